package app.enums;

import app.dex.util.access.FlagSet;

/**
 * Keyword type that the handler registry keys its parser by.
 */
public final class ColumnSpanValue extends FlagSet<ColumnSpanValue> {

    protected ColumnSpanValue() {
    }

    /**
     * Values follow the order of the handler's keywords.
     */
    public static final ColumnSpanValue
    NONE = new ColumnSpanValue(0),
    ALL = new ColumnSpanValue(1);

    static {
        FlagSet.initNames(ColumnSpanValue.class);
    }

    private ColumnSpanValue(int value) {
        super(value);
    }
}
