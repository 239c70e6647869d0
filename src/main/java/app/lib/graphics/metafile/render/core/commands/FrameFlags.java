/*
 * Builds a BlockWriter from a NestedValue's inner value through the segment sequence factory and
 * clips the converter's region with it. Other value types raise ArgumentRangeException.
 */
package app.lib.graphics.metafile.render.core.commands;

public class FrameFlags extends DrawCommand {
    @Override
    public void apply(lib.common.model.BaseValue value, boolean onlyCalculateBounds, app.color.input.ColorSource renderer) {
        lib.common.model.NestedValue dto = (app.dex.util.access.TypeUtil.asType(value, lib.common.model.NestedValue.class));
        if (dto == null) {
            throw new app.exceptions.ArgumentRangeException(app.arrays.dynamic.SystemStrings.concatAll(app.arrays.dynamic.ObjectChecks.classOf(this).getName(), " don't render object ", app.arrays.dynamic.ObjectChecks.classOf(value).getName()));
        }

        codec.state.BlockWriter parser = app.color.input.SegmentSequenceFactory.createSequence(dto.getValue(), renderer);
        // When the factory yields null, no clipping happens and the call ends without error. Both
        // passes reach this point, because onlyCalculateBounds is not checked.
        if (parser != null) {
            renderer.getConverter().clipRegion(5, parser);
        }
    }
}
