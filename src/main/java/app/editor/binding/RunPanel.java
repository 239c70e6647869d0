package app.editor.binding;

import app.arrays.dynamic.Sentinel2;
import app.mapping.GenericList;
import app.mapping.IntMap;
import app.model.binding.Model;
import app.model.binding.ModelList;

public class RunPanel extends Model {

    private ByteAccumulator defaultRunData;
    private ModelList<ByteAccumulator> runArray;

    /**
     * The list wraps each stored run in a ByteAccumulator, as DefaultRunData is. Both children sit
     * on the "DefaultRunData" and "RunArray" entries of this model, and a change in either raises
     * notifyChanged.
     */
    public RunPanel(IntMap<String, Object> d) {
        super(d);
        defaultRunData = new ByteAccumulator(this.getOrCreate(IntMap.class, "DefaultRunData"));
        runArray = new ModelList<>(ByteAccumulator.class, this.getOrCreate(GenericList.class, "RunArray"));

        bindListeners();
    }

    // Change callbacks used by the listeners bound in bindListeners()
    static void access$7600(RunPanel panel, Object arg, Sentinel2 e) {
        panel.notifyChanged();
    }

    private void bindListeners() {
        defaultRunData.broadcaster.add(new IpAddress(this));
        runArray.broadcaster.add(new ParagraphRunListener(this));
    }

    static void access$7700(RunPanel panel, Object arg, Sentinel2 e) {
        panel.notifyChanged();
    }
}
