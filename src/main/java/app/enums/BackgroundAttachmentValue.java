package app.enums;

import app.dex.util.access.FlagSet;

/**
 * Keyword type that the handler registry keys its parser by.
 */
public final class BackgroundAttachmentValue extends FlagSet<BackgroundAttachmentValue> {

    protected BackgroundAttachmentValue() {
    }

    /**
     * Values follow the order of the handler's keywords.
     */
    public static final BackgroundAttachmentValue
    SCROLL = new BackgroundAttachmentValue(0),
    FIXED = new BackgroundAttachmentValue(1),
    LOCAL = new BackgroundAttachmentValue(2);

    static {
        FlagSet.initNames(BackgroundAttachmentValue.class);
    }

    private BackgroundAttachmentValue(int value) {
        super(value);
    }
}
