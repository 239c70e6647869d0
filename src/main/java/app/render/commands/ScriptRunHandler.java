package app.render.commands;

import app.arrays.dynamic.ObjectChecks;
import app.arrays.dynamic.SystemStrings;
import app.color.input.ColorSource;
import app.color.input.SegmentSequenceFactory;
import app.dex.util.access.TypeUtil;
import app.exceptions.ArgumentRangeException;
import codec.state.BlockWriter;
import lib.common.model.BaseValue;
import lib.common.model.IntHolder;

/**
 * Paints a region of the object table with the current brush.
 */
public class ScriptRunHandler extends DrawCommand {
    @Override
    public void apply(BaseValue rawData, boolean finalPhase, ColorSource view) {
        IntHolder holder = TypeUtil.tryCast(rawData, IntHolder.class);
        if (holder == null)
            throw new ArgumentRangeException(SystemStrings.concat(ObjectChecks.classOf(this).getName(), " don't render object ", ObjectChecks.classOf(rawData).getName()));

        BlockWriter region = SegmentSequenceFactory.createSequence(holder.getValue(), view);
        if (region != null) {
            view.getConverter().appendPolyline(region);
        }
    }
}
