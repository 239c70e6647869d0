package app.enums;

import app.dex.util.access.FlagSet;

/**
 * Keyword type that the handler registry keys its parser by.
 */
public final class IsolationValue extends FlagSet<IsolationValue> {

    protected IsolationValue() {
    }

    /**
     * Values follow the order of the handler's keywords.
     */
    public static final IsolationValue
    AUTO = new IsolationValue(0),
    ISOLATE = new IsolationValue(1);

    static {
        FlagSet.initNames(IsolationValue.class);
    }

    private IsolationValue(int value) {
        super(value);
    }
}
