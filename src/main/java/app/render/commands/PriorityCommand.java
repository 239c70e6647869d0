/*
 * Finds the PriorityRecord in the given value and sets the painter canvas layout mode to its
 * priority. There is no hit-test branch, so the layout mode changes in either case.
 */
package app.render.commands;

import lib.common.model.BaseValue;
import lib.common.model.PriorityRecord;
import app.color.input.ColorSource;
import app.exceptions.ArgumentRangeException;
import app.arrays.dynamic.ObjectChecks;
import app.arrays.dynamic.SystemStrings;
import app.dex.util.access.TypeUtil;
import app.graphics.emf.PrintLayout;

/**
 * Sets the canvas layout mode from a PriorityRecord.
 */

public class PriorityCommand extends DrawCommand{

    public PriorityCommand() {
        super();
    }
    
    @Override
    public void apply(BaseValue b, boolean ishittest, ColorSource graphic) {
        PriorityRecord t=TypeUtil.findOfType(b, PriorityRecord.class);
        // A value without a PriorityRecord is rejected with ArgumentRangeException and the canvas
        // is left alone.
        if (t==null){
            throw new ArgumentRangeException(SystemStrings.concatAll(ObjectChecks.classOf(this).getName()," don't render object ",ObjectChecks.classOf(b).getName()));
        }
        PrintLayout canvas=graphic.getConverter().getCanvas();
        canvas.setLayoutMode(t.getPriority());
    }
    
}
