package app.enums;

import app.dex.util.access.FlagSet;

/**
 * Keyword type that the handler registry keys its parser by.
 */
public final class ImageRenderingValue extends FlagSet<ImageRenderingValue> {

    protected ImageRenderingValue() {
    }

    /**
     * Values follow the order of the handler's keywords.
     */
    public static final ImageRenderingValue
    AUTO = new ImageRenderingValue(0),
    OPTIMIZE_SPEED = new ImageRenderingValue(1),
    OPTIMIZE_QUALITY = new ImageRenderingValue(2),
    CRISP_EDGES = new ImageRenderingValue(3),
    PIXELATED = new ImageRenderingValue(4);

    static {
        FlagSet.initNames(ImageRenderingValue.class);
    }

    private ImageRenderingValue(int value) {
        super(value);
    }
}
