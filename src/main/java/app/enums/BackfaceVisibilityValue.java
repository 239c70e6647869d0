package app.enums;

import app.dex.util.access.FlagSet;

/**
 * Keyword type that the handler registry keys its parser by.
 */
public final class BackfaceVisibilityValue extends FlagSet<BackfaceVisibilityValue> {

    protected BackfaceVisibilityValue() {
    }

    /**
     * Values follow the order of the handler's keywords.
     */
    public static final BackfaceVisibilityValue
    VISIBLE = new BackfaceVisibilityValue(0),
    HIDDEN = new BackfaceVisibilityValue(1);

    static {
        FlagSet.initNames(BackfaceVisibilityValue.class);
    }

    private BackfaceVisibilityValue(int value) {
        super(value);
    }
}
