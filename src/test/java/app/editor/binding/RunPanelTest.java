package app.editor.binding;

import app.mapping.GenericList;
import app.mapping.IntMap;
import org.junit.Test;

public class RunPanelTest {

    /** A stored paragraph run array that holds a run loads without an error. */
    @Test
    public void loadsStoredParagraphRuns() {
        GenericList<Object> runs = new GenericList<>();
        runs.add6(new ParagraphPanel().getValues());
        IntMap<String, Object> data = new IntMap<>();
        data.put("DefaultRunData", new ParagraphPanel().getValues());
        data.put("RunArray", runs);
        new RunPanel(data);
    }
}
