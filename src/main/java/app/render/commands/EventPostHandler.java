package app.render.commands;

import lib.common.model.BaseValue;
import lib.common.model.RecordData;
import lib.common.geometry.IntRectangle;
import lib.common.geometry.Point2;
import lib.common.geometry.Point3;
import lib.common.geometry.Size;
import app.arrays.dynamic.ObjectChecks;
import app.arrays.dynamic.SystemStrings;
import app.color.input.ColorSource;
import app.dex.util.access.TypeUtil;
import app.exceptions.ArgumentRangeException;
import app.graphics.metrics.PointArrays;
import app.image.codec2.PointConverter;

/**
 * Draws the stretched bitmap of the record into its destination rectangle; the type code holds
 * the destination x.
 */
public class EventPostHandler extends DrawCommand {

    @Override
    public void apply(final BaseValue value,
            boolean to,
            final ColorSource colorSource) {
        final RecordData data = TypeUtil.getAs(value,
                RecordData.class);
        if (data == null) {
            throw new ArgumentRangeException(SystemStrings.concatAll(ObjectChecks.classOf(EventPostHandler.this).getName(),
                    " don't render object ",
                    ObjectChecks.classOf(value).getName()));
        }
        // When set, the record only defines the options rectangle; otherwise the bitmap is drawn
        // at the destination point with the destination size.
        if (to) {
            colorSource.setOptions(new IntRectangle(new Point2(data.getTypeCode(),
                    data.getDstY()),
                    new Size(data.getDstWidth(),
                            data.getDstHeight())));
        }
        else {
            colorSource.getConverter().drawBitmap(data.getBuffer(),
                    PointArrays.toPoint(new Point3(data.getTypeCode(),
                            data.getDstY())),
                    PointConverter.toFloatPair(new Size(data.getDstWidth(),
                            data.getDstHeight())),
                    0);
        }
    }
}
