package app.enums;

import app.dex.util.access.FlagSet;

/**
 * Keyword type that the handler registry keys its parser by.
 */
public final class CaretShapeValue extends FlagSet<CaretShapeValue> {

    protected CaretShapeValue() {
    }

    /**
     * Values follow the order of the handler's keywords.
     */
    public static final CaretShapeValue
    AUTO = new CaretShapeValue(0),
    BAR = new CaretShapeValue(1),
    BLOCK = new CaretShapeValue(2),
    UNDERSCORE = new CaretShapeValue(3);

    static {
        FlagSet.initNames(CaretShapeValue.class);
    }

    private CaretShapeValue(int value) {
        super(value);
    }
}
