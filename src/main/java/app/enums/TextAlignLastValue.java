package app.enums;

import app.dex.util.access.FlagSet;

/**
 * Keyword type that the handler registry keys its parser by.
 */
public final class TextAlignLastValue extends FlagSet<TextAlignLastValue> {

    protected TextAlignLastValue() {
    }

    /**
     * Values follow the order of the handler's keywords.
     */
    public static final TextAlignLastValue
    AUTO = new TextAlignLastValue(0),
    START = new TextAlignLastValue(1),
    END = new TextAlignLastValue(2),
    LEFT = new TextAlignLastValue(3),
    RIGHT = new TextAlignLastValue(4),
    CENTER = new TextAlignLastValue(5),
    JUSTIFY = new TextAlignLastValue(6);

    static {
        FlagSet.initNames(TextAlignLastValue.class);
    }

    private TextAlignLastValue(int value) {
        super(value);
    }
}
