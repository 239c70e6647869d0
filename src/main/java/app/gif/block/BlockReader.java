/*
 * Base for the GIF block readers, acting as both source provider and renderer. getSource is final
 * and returns the private context field.
 */
package app.gif.block;

import lib.common.geometry.ShapeProcessor;
import imaging.engine.core.internal.image.processing.progress.SourceProvider;
import app.render.api.Renderer;

public abstract class BlockReader implements SourceProvider, Renderer {

    private ShapeProcessor private_context;

    @Override
    public final ShapeProcessor getSource() {
        return private_context;
    }

}
