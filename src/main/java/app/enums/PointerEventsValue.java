package app.enums;

import app.dex.util.access.FlagSet;

/**
 * Keyword type that the handler registry keys its parser by.
 */
public final class PointerEventsValue extends FlagSet<PointerEventsValue> {

    protected PointerEventsValue() {
    }

    /**
     * Values follow the order of the handler's keywords.
     */
    public static final PointerEventsValue
    AUTO = new PointerEventsValue(0),
    NONE = new PointerEventsValue(1),
    VISIBLE_PAINTED = new PointerEventsValue(2),
    VISIBLE_FILL = new PointerEventsValue(3),
    VISIBLE_STROKE = new PointerEventsValue(4),
    VISIBLE = new PointerEventsValue(5),
    PAINTED = new PointerEventsValue(6),
    FILL = new PointerEventsValue(7),
    STROKE = new PointerEventsValue(8),
    ALL = new PointerEventsValue(9);

    static {
        FlagSet.initNames(PointerEventsValue.class);
    }

    private PointerEventsValue(int value) {
        super(value);
    }
}
