package app.enums;

import app.dex.util.access.FlagSet;

/**
 * Keyword type that the handler registry keys its parser by.
 */
public final class CaptionSideValue extends FlagSet<CaptionSideValue> {

    protected CaptionSideValue() {
    }

    /**
     * Values follow the order of the handler's keywords.
     */
    public static final CaptionSideValue
    TOP = new CaptionSideValue(0),
    BOTTOM = new CaptionSideValue(1);

    static {
        FlagSet.initNames(CaptionSideValue.class);
    }

    private CaptionSideValue(int value) {
        super(value);
    }
}
