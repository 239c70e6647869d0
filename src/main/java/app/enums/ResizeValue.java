package app.enums;

import app.dex.util.access.FlagSet;

/**
 * Keyword type that the handler registry keys its parser by.
 */
public final class ResizeValue extends FlagSet<ResizeValue> {

    protected ResizeValue() {
    }

    /**
     * Values follow the order of the handler's keywords.
     */
    public static final ResizeValue
    NONE = new ResizeValue(0),
    BOTH = new ResizeValue(1),
    HORIZONTAL = new ResizeValue(2),
    VERTICAL = new ResizeValue(3);

    static {
        FlagSet.initNames(ResizeValue.class);
    }

    private ResizeValue(int value) {
        super(value);
    }
}
