package app.enums;

import app.dex.util.access.FlagSet;

/**
 * Keyword type that the handler registry keys its parser by.
 */
public final class ScrollBehaviorValue extends FlagSet<ScrollBehaviorValue> {

    protected ScrollBehaviorValue() {
    }

    /**
     * Values follow the order of the handler's keywords.
     */
    public static final ScrollBehaviorValue
    AUTO = new ScrollBehaviorValue(0),
    SMOOTH = new ScrollBehaviorValue(1);

    static {
        FlagSet.initNames(ScrollBehaviorValue.class);
    }

    private ScrollBehaviorValue(int value) {
        super(value);
    }
}
