package app.gif.block;

import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.ShapeProcessor;
import imaging.engine.core.internal.image.processing.progress.SourceProvider;
import app.render.api.Renderer;

/**
 * Base for readers that each recognise one GIF block type by its leading bytes.
 */
public abstract class BlockReader implements SourceProvider, Renderer {

    private ShapeProcessor private_context;

    @Override
    public final ShapeProcessor getSource() {
        return private_context;
    }

}
