package app.render.commands;

import lib.common.model.BaseValue;
import lib.common.model.ShortCell;
import app.arrays.dynamic.ObjectChecks;
import app.arrays.dynamic.SystemStrings;
import app.color.input.ColorSource;
import app.dex.util.access.TypeUtil;
import app.exceptions.ArgumentRangeException;
import app.image.codec2.StyleCodes;

public class ShapeRenderer extends DrawCommand {

    public ShapeRenderer() {
    }

    @Override
    public void apply(final BaseValue vb,
            boolean id,
            final ColorSource colorSource) {
        // Only ShortCell is accepted. The flag argument is ignored, and the fill mode is mapped
        // through StyleCodes before it becomes the winding rule.
        final ShortCell item2 = TypeUtil.getAs(vb,
                ShortCell.class);
        if (item2 == null) {
            throw new ArgumentRangeException(SystemStrings.concatAll(ObjectChecks.classOf(ShapeRenderer.this).getName(),
                    " don't render object ",
                    ObjectChecks.classOf(vb).getName()));
        }

        colorSource.getConverter().getLayout().setWindingRule(StyleCodes.toFlag(item2.getValue()));
    }
}
