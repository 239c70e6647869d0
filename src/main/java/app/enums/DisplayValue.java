package app.enums;

import app.dex.util.access.FlagSet;

/**
 * Keyword type that the handler registry keys its parser by.
 */
public final class DisplayValue extends FlagSet<DisplayValue> {

    protected DisplayValue() {
    }

    /**
     * Values follow the order of the handler's keywords.
     */
    public static final DisplayValue
    INLINE = new DisplayValue(0),
    BLOCK = new DisplayValue(1),
    LIST_ITEM = new DisplayValue(2),
    INLINE_BLOCK = new DisplayValue(3),
    TABLE = new DisplayValue(4),
    INLINE_TABLE = new DisplayValue(5),
    TABLE_ROW_GROUP = new DisplayValue(6),
    TABLE_HEADER_GROUP = new DisplayValue(7),
    TABLE_FOOTER_GROUP = new DisplayValue(8),
    TABLE_ROW = new DisplayValue(9),
    TABLE_COLUMN_GROUP = new DisplayValue(10),
    TABLE_COLUMN = new DisplayValue(11),
    TABLE_CELL = new DisplayValue(12),
    TABLE_CAPTION = new DisplayValue(13),
    NONE = new DisplayValue(14),
    FLEX = new DisplayValue(15),
    INLINE_FLEX = new DisplayValue(16),
    GRID = new DisplayValue(17),
    INLINE_GRID = new DisplayValue(18),
    RUN_IN = new DisplayValue(19),
    CONTENTS = new DisplayValue(20);

    static {
        FlagSet.initNames(DisplayValue.class);
    }

    private DisplayValue(int value) {
        super(value);
    }
}
