/*
 * Reads the canvas base size, rescales width and height, and passes the size to fitToBaseSize;
 * hit-test mode takes the same path.
 */
package app.render.commands;

import lib.common.model.BaseValue;
import lib.common.model.ShortRecord2;
import app.color.input.ColorSource;
import app.exceptions.ArgumentRangeException;
import app.arrays.dynamic.ObjectChecks;
import app.arrays.dynamic.SystemStrings;
import app.dex.util.access.TypeUtil;
import app.graphics.emf.PrintLayout;
import app.graphics.geometry.ArgumentException2;

/**
 * Scales the canvas base size by the record's source to target ratios.
 */

public class ScaleCommand extends DrawCommand {

    @Override
    public void apply(BaseValue b, boolean ishittest, ColorSource graphic) {
        ShortRecord2 t=TypeUtil.findOfType(b, ShortRecord2.class);
        if (t==null){
            throw new ArgumentRangeException(SystemStrings.concatAll(ObjectChecks.classOf(this)
                    .getName()," don't render object ",ObjectChecks.classOf(b).getName()));
        }
        PrintLayout canvas=graphic.getConverter().getCanvas();
        ArgumentException2 sz=canvas.getBaseSize();
        // Each side is multiplied before dividing: a width of 800 with source width 1 and target
        // width 2 becomes 800*1/2 = 400, and height is handled the same way with its own pair.
        sz.setWidth(sz.getWidth()*t.getSourceWidth()/t.getTargetWidth());
        sz.setHeight(sz.getHeight()*t.getSourceHeight()/t.getTargetHeight());
        canvas.fitToBaseSize(sz);
    }
}
