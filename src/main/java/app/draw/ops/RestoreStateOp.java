package app.draw.ops;

import lookup.exception.ChainedException;
import render.graphics.GraphicsRenderer;
import app.image.metafile.Metafile;

/**
 * Strokes the renderer's current path. The record carries only the 16-byte bounds it inherits.
 */
public final class RestoreStateOp extends AbstractBoundsOp {
    @Override
    protected final void apply(GraphicsRenderer renderer, Metafile doc, int options) throws ChainedException {
        renderer.strokeCurrentPath();
    }

    @Override
    public final int getType() {
        return 62;
    }
}
