package app.enums;

import app.dex.util.access.FlagSet;

/**
 * Keyword type that the handler registry keys its parser by.
 */
public final class TextRenderingValue extends FlagSet<TextRenderingValue> {

    protected TextRenderingValue() {
    }

    /**
     * Values follow the order of the handler's keywords.
     */
    public static final TextRenderingValue
    AUTO = new TextRenderingValue(0),
    OPTIMIZE_SPEED = new TextRenderingValue(1),
    OPTIMIZE_LEGIBILITY = new TextRenderingValue(2),
    GEOMETRIC_PRECISION = new TextRenderingValue(3);

    static {
        FlagSet.initNames(TextRenderingValue.class);
    }

    private TextRenderingValue(int value) {
        super(value);
    }
}
