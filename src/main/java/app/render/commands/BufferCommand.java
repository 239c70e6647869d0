/*
 * Finds the BufferHolder in the given value and stores its buffer in the painter state at its
 * offset through putObject. Nothing differs in hit-test mode, so the state is updated either way.
 */
package app.render.commands;

import lib.common.model.BaseValue;
import lib.common.model.BufferHolder;
import app.color.input.ColorSource;
import app.exceptions.ArgumentRangeException;
import app.arrays.dynamic.ObjectChecks;
import app.arrays.dynamic.SystemStrings;
import app.dex.util.access.TypeUtil;
import app.graphics.emf.PathPainter;

/**
 * Sets the state range from a BufferHolder.
 */

public class BufferCommand extends DrawCommand{
    public BufferCommand() {
        super();
    }
    @Override
    public void apply(BaseValue b, boolean ishittest, ColorSource graphic) {
        BufferHolder t=TypeUtil.findOfType(b, BufferHolder.class);
        // Without a BufferHolder an ArgumentRangeException names both classes and the state stays
        // unchanged.
        if (t==null){
            throw new ArgumentRangeException(SystemStrings.concatAll(ObjectChecks.classOf(this).getName(),
                    " don't render object ",ObjectChecks.classOf(b).getName()));
        }
        PathPainter base = graphic.getConverter();
        base.getState().putObject(t.getOffset(), t.getBuffer());
            
    }
}
