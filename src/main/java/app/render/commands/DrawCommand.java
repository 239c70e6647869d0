package app.render.commands;

import lib.common.model.BaseValue;
import app.color.input.ColorSource;

/**
 * Applies a decoded record to the renderer. The flag selects hit-test mode, in
 * which the command reports its regions or points to the given source.
 */

public abstract class DrawCommand {
    /**
     * Subclasses act on graphic's converter, most after finding their own record type in b.
     */
    public abstract void apply(BaseValue b, boolean ishittest, ColorSource graphic);    

    public final void process(BaseValue b, boolean ishittest, ColorSource graphic) {
        apply(b, ishittest, graphic);
    }
}
