package app.imaging.core.engine.internal.impl.rendering;

import lib.common.geometry.BaseImage;
import app.path.op.ParamDecoder;

/**
 * The rendering mode of an image, read from its licence parameters.
 */
public final class RenderingModeSelector {

    private RenderingModeSelector() {
    }

    /**
     * The watermark mode the image's parameters carry (see ParamDecoder.decodeFromNode): 0 lets
     * the licence mode decide.
     */
    public static int getMode(BaseImage image) {
        return ParamDecoder.decodeFromNode(image);
    }
}
