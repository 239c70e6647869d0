package app.enums;

import app.dex.util.access.FlagSet;

/**
 * Keyword type that the handler registry keys its parser by.
 */
public final class AlignContentValue extends FlagSet<AlignContentValue> {

    protected AlignContentValue() {
    }

    /**
     * Values follow the order of the handler's keywords.
     */
    public static final AlignContentValue
    FLEX_START = new AlignContentValue(0),
    FLEX_END = new AlignContentValue(1),
    CENTER = new AlignContentValue(2),
    SPACE_BETWEEN = new AlignContentValue(3),
    SPACE_AROUND = new AlignContentValue(4),
    STRETCH = new AlignContentValue(5);

    static {
        FlagSet.initNames(AlignContentValue.class);
    }

    private AlignContentValue(int value) {
        super(value);
    }
}
