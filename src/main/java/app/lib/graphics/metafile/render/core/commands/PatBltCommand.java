/*
 * Handles a MixedRecord value and rejects other value types with ArgumentRangeException. When
 * onlyCalculateBounds is set, it reports the record's rectangle to the renderer's options and
 * returns early.
 */
package app.lib.graphics.metafile.render.core.commands;

public class PatBltCommand extends DrawCommand {
    @Override
    public void apply(lib.common.model.BaseValue value, boolean onlyCalculateBounds, app.color.input.ColorSource renderer) {
        lib.common.model.MixedRecord pbto = (app.dex.util.access.TypeUtil.asType(value, lib.common.model.MixedRecord.class));
        if (pbto == null) {
            throw new app.exceptions.ArgumentRangeException(app.arrays.dynamic.SystemStrings.concatAll(app.arrays.dynamic.ObjectChecks.classOf(this).getName(), " don't render object ", app.arrays.dynamic.ObjectChecks.classOf(value).getName()));
        }

        if (onlyCalculateBounds) {
            // The rectangle is the origin corner plus the width and height. For example, origin
            // (4, 8), width 10 and height 6 give a rectangle at x 4, y 8 that spans 10 by 6.
            renderer.setOptions(new lib.common.geometry.IntRectangle(pbto.getOrigin().getX(), pbto.getOrigin().getY(), pbto.getWidth(), pbto.getHeight()));
            // Returning here keeps a bounds pass from reaching the steps below.
            return;
        }

        app.net.log.Log2.info("render WmfPatBlt not implemented");
    }
}
