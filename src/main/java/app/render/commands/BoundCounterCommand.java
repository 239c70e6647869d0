/*
 * Looks up the BoundCounter in the given value and passes its value to the painter state's
 * selectObject; the hit-test flag is ignored, so the same state change happens in both modes.
 */
package app.render.commands;

import lib.common.model.BaseValue;
import lib.common.model.BoundCounter;
import app.color.input.ColorSource;
import app.exceptions.ArgumentRangeException;
import app.arrays.dynamic.ObjectChecks;
import app.arrays.dynamic.SystemStrings;
import app.dex.util.access.TypeUtil;
import app.graphics.emf.PathPainter;

/**
 * Sets the state counter from a BoundCounter.
 */

public class BoundCounterCommand extends DrawCommand{
    public BoundCounterCommand() {
        super();
    }    
    @Override
    public void apply(BaseValue b,  boolean ishittest, ColorSource graphic) {
        BoundCounter t=TypeUtil.findOfType(b, BoundCounter.class);
        // Any value without a BoundCounter raises ArgumentRangeException before the state is
        // touched.
        if (t==null){
            throw new ArgumentRangeException(SystemStrings.concatAll(ObjectChecks.classOf(this).getName(),
                    " don't render object ",ObjectChecks.classOf(b).getName()));
        }
        PathPainter base = graphic.getConverter();
        base.getState().selectObject(t.getValue());
    }    
}
