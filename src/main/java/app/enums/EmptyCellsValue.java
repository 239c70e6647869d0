package app.enums;

import app.dex.util.access.FlagSet;

/**
 * Keyword type that the handler registry keys its parser by.
 */
public final class EmptyCellsValue extends FlagSet<EmptyCellsValue> {

    protected EmptyCellsValue() {
    }

    /**
     * Values follow the order of the handler's keywords.
     */
    public static final EmptyCellsValue
    SHOW = new EmptyCellsValue(0),
    HIDE = new EmptyCellsValue(1);

    static {
        FlagSet.initNames(EmptyCellsValue.class);
    }

    private EmptyCellsValue(int value) {
        super(value);
    }
}
