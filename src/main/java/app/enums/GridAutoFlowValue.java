package app.enums;

import app.dex.util.access.FlagSet;

/**
 * Keyword type that the handler registry keys its parser by.
 */
public final class GridAutoFlowValue extends FlagSet<GridAutoFlowValue> {

    protected GridAutoFlowValue() {
    }

    /**
     * Values follow the order of the handler's keywords.
     */
    public static final GridAutoFlowValue
    ROW = new GridAutoFlowValue(0),
    COLUMN = new GridAutoFlowValue(1),
    DENSE = new GridAutoFlowValue(2);

    static {
        FlagSet.initNames(GridAutoFlowValue.class);
    }

    private GridAutoFlowValue(int value) {
        super(value);
    }
}
