package app.enums;

import app.dex.util.access.FlagSet;

/**
 * Keyword type that the handler registry keys its parser by.
 */
public final class AlignItemsValue extends FlagSet<AlignItemsValue> {

    protected AlignItemsValue() {
    }

    /**
     * Values follow the order of the handler's keywords.
     */
    public static final AlignItemsValue
    FLEX_START = new AlignItemsValue(0),
    FLEX_END = new AlignItemsValue(1),
    CENTER = new AlignItemsValue(2),
    BASELINE = new AlignItemsValue(3),
    STRETCH = new AlignItemsValue(4);

    static {
        FlagSet.initNames(AlignItemsValue.class);
    }

    private AlignItemsValue(int value) {
        super(value);
    }
}
