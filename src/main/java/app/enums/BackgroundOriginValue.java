package app.enums;

import app.dex.util.access.FlagSet;

/**
 * Keyword type that the handler registry keys its parser by.
 */
public final class BackgroundOriginValue extends FlagSet<BackgroundOriginValue> {

    protected BackgroundOriginValue() {
    }

    /**
     * Values follow the order of the handler's keywords.
     */
    public static final BackgroundOriginValue
    PADDING_BOX = new BackgroundOriginValue(0),
    BORDER_BOX = new BackgroundOriginValue(1),
    CONTENT_BOX = new BackgroundOriginValue(2);

    static {
        FlagSet.initNames(BackgroundOriginValue.class);
    }

    private BackgroundOriginValue(int value) {
        super(value);
    }
}
