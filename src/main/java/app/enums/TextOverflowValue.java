package app.enums;

import app.dex.util.access.FlagSet;

/**
 * Keyword type that the handler registry keys its parser by.
 */
public final class TextOverflowValue extends FlagSet<TextOverflowValue> {

    protected TextOverflowValue() {
    }

    /**
     * Values follow the order of the handler's keywords.
     */
    public static final TextOverflowValue
    CLIP = new TextOverflowValue(0),
    ELLIPSIS = new TextOverflowValue(1);

    static {
        FlagSet.initNames(TextOverflowValue.class);
    }

    private TextOverflowValue(int value) {
        super(value);
    }
}
