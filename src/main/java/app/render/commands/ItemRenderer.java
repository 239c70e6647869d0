/*
 * A DrawCommand that accepts a ValueCounter and sets the converter's character spacing to its
 * value, ignoring the draw flag. Any other value raises an ArgumentRangeException whose message
 * names this class and the value's class.
 */
package app.render.commands;

import lib.common.model.BaseValue;
import lib.common.model.ValueCounter;
import app.arrays.dynamic.ObjectChecks;
import app.arrays.dynamic.SystemStrings;
import app.color.input.ColorSource;
import app.dex.util.access.TypeUtil;
import app.exceptions.ArgumentRangeException;

public class ItemRenderer extends DrawCommand {

    public ItemRenderer() {
    }

    @Override
    public void apply(final BaseValue value,
            boolean draw,
            final ColorSource colorSource) {
        final ValueCounter item2 = TypeUtil.getAs(value,
                ValueCounter.class);
        if (item2 == null) {
            throw new ArgumentRangeException(SystemStrings.concatAll(ObjectChecks.classOf(ItemRenderer.this).getName(),
                    " don't render object ",
                    ObjectChecks.classOf(value).getName()));
        }

        colorSource.getConverter().setCharSpacing(item2.getValue());
    }
}
