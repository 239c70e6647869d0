/*
 * A DrawCommand that reads a ShortRecord3. Depending on the flag, it either sets the color
 * source's options rectangle or draws the record's header as a bitmap through the converter. In
 * both branches, size and kind give the position, and type and tag give the extent.
 */
package app.render.commands;

import lib.common.model.BaseValue;
import lib.common.model.ShortRecord3;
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

public class TextRenderer extends DrawCommand {

    public TextRenderer() {
    }

    @Override
    public void apply(final BaseValue value,
            boolean to,
            final ColorSource colorSource) {
        final ShortRecord3 value0 = TypeUtil.getAs(value,
                ShortRecord3.class);
        if (value0 == null) {
            throw new ArgumentRangeException(SystemStrings.concatAll(ObjectChecks.classOf(TextRenderer.this).getName(),
                    " don't render object ",
                    ObjectChecks.classOf(value).getName()));
        }
        // When set, the record only defines the options rectangle. Otherwise the bitmap is drawn at
        // that point with a float size and the record's offset.
        if (to) {
            // For example, size 10, kind 20, type 30 and tag 40 give a rectangle at (10, 20) that
            // is 30 wide and 40 high.
            colorSource.setOptions(new IntRectangle(new Point2(value0.getSize(),
                    value0.getKind()),
                    new Size(value0.getType(),
                            value0.getTag())));
        }
        else {
            // The same four fields are used, but the point goes through Point3 and
            // PointArrays.toPoint and the extent through PointConverter.toFloatPair; header and
            // offset are read only in this branch.
            colorSource.getConverter().drawBitmap(value0.getHeader(),
                    PointArrays.toPoint(new Point3(value0.getSize(),
                            value0.getKind())),
                    PointConverter.toFloatPair(new Size(value0.getType(),
                            value0.getTag())),
                    value0.getOffset());
        }
    }
}
