package app.enums;

import app.dex.util.access.FlagSet;

/**
 * Keyword type that the handler registry keys its parser by.
 */
public final class BorderImageRepeatValue extends FlagSet<BorderImageRepeatValue> {

    protected BorderImageRepeatValue() {
    }

    /**
     * Values follow the order of the handler's keywords.
     */
    public static final BorderImageRepeatValue
    STRETCH = new BorderImageRepeatValue(0),
    REPEAT = new BorderImageRepeatValue(1),
    ROUND = new BorderImageRepeatValue(2),
    SPACE = new BorderImageRepeatValue(3);

    static {
        FlagSet.initNames(BorderImageRepeatValue.class);
    }

    private BorderImageRepeatValue(int value) {
        super(value);
    }
}
