package app.enums;

import app.dex.util.access.FlagSet;

/**
 * Keyword type that the handler registry keys its parser by.
 */
public final class AlignSelfValue extends FlagSet<AlignSelfValue> {

    protected AlignSelfValue() {
    }

    /**
     * Values follow the order of the handler's keywords.
     */
    public static final AlignSelfValue
    AUTO = new AlignSelfValue(0),
    FLEX_START = new AlignSelfValue(1),
    FLEX_END = new AlignSelfValue(2),
    CENTER = new AlignSelfValue(3),
    BASELINE = new AlignSelfValue(4),
    STRETCH = new AlignSelfValue(5);

    static {
        FlagSet.initNames(AlignSelfValue.class);
    }

    private AlignSelfValue(int value) {
        super(value);
    }
}
