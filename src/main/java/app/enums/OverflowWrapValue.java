package app.enums;

import app.dex.util.access.FlagSet;

/**
 * Keyword type that the handler registry keys its parser by.
 */
public final class OverflowWrapValue extends FlagSet<OverflowWrapValue> {

    protected OverflowWrapValue() {
    }

    /**
     * Values follow the order of the handler's keywords.
     */
    public static final OverflowWrapValue
    NORMAL = new OverflowWrapValue(0),
    BREAK_WORD = new OverflowWrapValue(1),
    ANYWHERE = new OverflowWrapValue(2);

    static {
        FlagSet.initNames(OverflowWrapValue.class);
    }

    private OverflowWrapValue(int value) {
        super(value);
    }
}
