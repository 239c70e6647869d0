package app.editor.binding;

import app.mapping.GenericList;
import app.mapping.IntMap;
import org.junit.Test;

public class RunDataPanelTest {

    /** A stored style run array that holds a run loads without an error. */
    @Test
    public void loadsStoredStyleRuns() {
        GenericList<Object> runs = new GenericList<>();
        runs.add6(new IntMap<String, Object>());
        IntMap<String, Object> data = new IntMap<>();
        data.put("RunArray", runs);
        new RunDataPanel(data);
    }
}
