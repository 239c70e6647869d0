package app.render.commands;

import app.arrays.dynamic.ObjectChecks;
import app.arrays.dynamic.SystemStrings;
import app.color.input.ColorSource;
import app.color.input.SegmentSequenceFactory;
import app.dex.util.access.TypeUtil;
import app.exceptions.ArgumentRangeException;
import codec.state.BlockWriter;
import lib.common.model.BaseValue;
import lib.common.model.IntRange;

/**
 * Fills a region of the object table with a brush of the object table.
 */
public class ResourceLoadHandler extends DrawCommand {
    @Override
    public void apply(BaseValue rawData, boolean finalPhase, ColorSource view) {
        IntRange range = TypeUtil.tryCast(rawData, IntRange.class);
        if (range == null)
            throw new ArgumentRangeException(SystemStrings.concat(ObjectChecks.classOf(this).getName(), " don't render object ", ObjectChecks.classOf(rawData).getName()));

        // The region index is read first, into end; the brush index follows, into start.
        BlockWriter region = SegmentSequenceFactory.createSequence(range.getEnd(), view);
        if (region != null) {
            view.getConverter().drawPath(region, range.getStart());
        }
    }
}
