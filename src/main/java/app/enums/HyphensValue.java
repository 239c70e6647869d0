package app.enums;

import app.dex.util.access.FlagSet;

/**
 * Keyword type that the handler registry keys its parser by.
 */
public final class HyphensValue extends FlagSet<HyphensValue> {

    protected HyphensValue() {
    }

    /**
     * Values follow the order of the handler's keywords.
     */
    public static final HyphensValue
    NONE = new HyphensValue(0),
    MANUAL = new HyphensValue(1),
    AUTO = new HyphensValue(2);

    static {
        FlagSet.initNames(HyphensValue.class);
    }

    private HyphensValue(int value) {
        super(value);
    }
}
