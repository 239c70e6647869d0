/*
 * A DrawCommand that accepts an IntValue and turns its number into a Point2 with Point2.ofValue.
 * When the draw flag is true, the point goes to the color source's handler; otherwise it becomes
 * the converter's point. Any other value raises an ArgumentRangeException.
 */
package app.render.commands;

import lib.common.model.BaseValue;
import lib.common.model.IntValue;
import lib.common.geometry.Point2;
import app.arrays.dynamic.ObjectChecks;
import app.arrays.dynamic.SystemStrings;
import app.color.input.ColorSource;
import app.dex.util.access.TypeUtil;
import app.exceptions.ArgumentRangeException;

public class ObjectRenderer extends DrawCommand {

    public ObjectRenderer() {
    }

    @Override
    public void apply(final BaseValue value,
            boolean draw,
            final ColorSource colorSource) {
        final IntValue item2 = TypeUtil.getAs(value,
                IntValue.class);
        if (item2 == null) {
            throw new ArgumentRangeException(SystemStrings.concatAll(ObjectChecks.classOf(ObjectRenderer.this).getName(),
                    " don't render object ",
                    ObjectChecks.classOf(value).getName()));
        }

        final int v0 = item2.getNumber();

        if (draw) {
            colorSource.setHandler(Point2.ofValue(v0));
        }
        else {
            colorSource.getConverter().setPoint(Point2.ofValue(v0));
        }
    }
}
