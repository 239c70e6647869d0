/*
 * Finds the Entity2 record in the given value and puts its buffer into the painter state at its
 * offset, the same state call BufferCommand makes. Hit-test mode takes the same path.
 */
package app.render.commands;

import lib.common.model.BaseValue;
import lib.common.model.Entity2;
import app.color.input.ColorSource;
import app.exceptions.ArgumentRangeException;
import app.arrays.dynamic.ObjectChecks;
import app.arrays.dynamic.SystemStrings;
import app.dex.util.access.TypeUtil;
import app.graphics.emf.PathPainter;

/**
 * Sets the state range from an Entity2 record.
 */

public class EntityCommand extends DrawCommand{
    public EntityCommand() {
        super();
    }
    
    @Override
    public void apply(BaseValue b,  boolean ishittest, ColorSource graphic) {
        Entity2 t=TypeUtil.findOfType(b, Entity2.class);
        // A value lacking an Entity2 record fails with ArgumentRangeException before any state
        // change.
        if (t==null){
            throw new ArgumentRangeException(SystemStrings.concatAll(ObjectChecks.classOf(this).getName(),
                    " don't render object ",ObjectChecks.classOf(b).getName()));
        }
        PathPainter base = graphic.getConverter();
        base.getState().putObject(t.getOffset(), t.getBuffer());
    }
    
}
