package app.imaging.core.engine.internal.common.rendering;

import lib.common.geometry.BaseImage;
import app.path.op.ParamDecoder;

/**
 * The rendering status of an image: the licence code of the value it carries.
 */
public final class RenderStatus {

    private RenderStatus() {
    }

    /**
     * The value the image carries (see ParamDecoder.findRootValue).
     */
    public static Object getState(BaseImage image) {
        return ParamDecoder.findRootValue(image);
    }

    /**
     * The licence code of that value (see ParamDecoder.decodeParams): 0 lets the licence mode
     * decide.
     */
    public static int getStatus(Object state) {
        return ParamDecoder.decodeParams(state);
    }
}
