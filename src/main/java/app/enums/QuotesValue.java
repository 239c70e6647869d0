package app.enums;

import app.dex.util.access.FlagSet;

/**
 * Keyword type that the handler registry keys its parser by.
 */
public final class QuotesValue extends FlagSet<QuotesValue> {

    protected QuotesValue() {
    }

    /**
     * Values follow the order of the handler's keywords.
     */
    public static final QuotesValue
    NONE = new QuotesValue(0),
    AUTO = new QuotesValue(1);

    static {
        FlagSet.initNames(QuotesValue.class);
    }

    private QuotesValue(int value) {
        super(value);
    }
}
