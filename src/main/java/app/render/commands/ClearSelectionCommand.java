/*
 * Clears the selection on the painter's canvas; the record and the hit-test flag are not read, so
 * any value works.
 */
package app.render.commands;

import lib.common.model.BaseValue;
import app.color.input.ColorSource;
import app.graphics.emf.PrintLayout;

/**
 * Clears the canvas selection.
 */

public class ClearSelectionCommand extends DrawCommand{
    public ClearSelectionCommand() {
        super();
    }
    
    @Override
    public void apply(BaseValue b,  boolean ishittest, ColorSource graphic) {
        PrintLayout canvas=graphic.getConverter().getCanvas();
        canvas.clearSelection();
    }
    
}
