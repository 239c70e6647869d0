package app.lib.graphics.metafile.render.core.commands;

import ILil.IL1Iii.IL1Iii.u4e28lilI.model.Cell;

public class ShapeCommand extends DrawCommand {
    @Override
    public void apply(ILil.IL1Iii.IL1Iii.u4e28lilI.model.BaseValue value, boolean onlyCalculateBounds, app.color.input.ColorSource renderer) {
        // A null result from asType means the value is not a Cell. It stops with
        // ArgumentRangeException before any bounds or drawing.
        Cell eto = (app.dex.util.access.TypeUtil.asType(value, Cell.class));
        if (eto == null) {
            throw new app.exceptions.ArgumentRangeException(app.arrays.dynamic.SystemStrings.concatAll(app.arrays.dynamic.ObjectChecks.classOf(this).getName(), " don't render object ", app.arrays.dynamic.ObjectChecks.classOf(value).getName()));
        }

        // The bounds pass only reports the rectangle at getTail, sized getFifth by getThird, and
        // returns without drawing.
        if (onlyCalculateBounds) {
            renderer.setOptions(new ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.IntRectangle(eto.getTail(), new ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.Size(eto.getFifth(), eto.getThird())));
            return;
        }

        ILil.IL1Iii.IL1Iii.u4e28lilI.model.Frame frame = new ILil.IL1Iii.IL1Iii.u4e28lilI.model.Frame();
        frame.setPayload(eto.getStream().getPayload());
        // Position and size reuse the tail, fifth and third from the bounds pass, so both passes
        // agree.
        renderer.getConverter().drawBitmap(
                frame,
                app.graphics.metrics.PointArrays.toPoint(ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.Point2.toPoint3(eto.getTail())),
                app.image.codec2.PointConverter.toFloatPair(new ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.Size(eto.getFifth(), eto.getThird())),
                eto.getCapacity());
    }
}
