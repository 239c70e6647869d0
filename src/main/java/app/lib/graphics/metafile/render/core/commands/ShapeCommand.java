/*
 * Draws a bitmap described by a Cell value. The tail point is the position, the fifth and third
 * values are the width and height, and the stream's payload is the image. When onlyCalculateBounds
 * is set, it reports that rectangle instead of drawing. Other value types raise
 * ArgumentRangeException.
 */
package app.lib.graphics.metafile.render.core.commands;

import lib.common.model.Cell;

public class ShapeCommand extends DrawCommand {
    @Override
    public void apply(lib.common.model.BaseValue value, boolean onlyCalculateBounds, app.color.input.ColorSource renderer) {
        Cell eto = (app.dex.util.access.TypeUtil.asType(value, Cell.class));
        if (eto == null) {
            throw new app.exceptions.ArgumentRangeException(app.arrays.dynamic.SystemStrings.concatAll(app.arrays.dynamic.ObjectChecks.classOf(this).getName(), " don't render object ", app.arrays.dynamic.ObjectChecks.classOf(value).getName()));
        }

        if (onlyCalculateBounds) {
            // The same tail point and the same fifth-by-third size are used for the drawn bitmap
            // below, so the reported bounds match the area that is drawn.
            renderer.setOptions(new lib.common.geometry.IntRectangle(eto.getTail(), new lib.common.geometry.Size(eto.getFifth(), eto.getThird())));
            return;
        }

        // drawBitmap takes a Frame, so a new Frame is made to carry the stream's payload.
        lib.common.model.Frame frame = new lib.common.model.Frame();
        frame.setPayload(eto.getStream().getPayload());
        // The tail point is turned into a three-part point and back into a point, and the size
        // becomes a float pair. The cell's capacity is passed as the last argument.
        renderer.getConverter().drawBitmap(
                frame,
                app.graphics.metrics.PointArrays.toPoint(lib.common.geometry.Point2.toPoint3(eto.getTail())),
                app.image.codec2.PointConverter.toFloatPair(new lib.common.geometry.Size(eto.getFifth(), eto.getThird())),
                eto.getCapacity());
    }
}
