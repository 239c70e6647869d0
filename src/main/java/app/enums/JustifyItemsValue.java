package app.enums;

import app.dex.util.access.FlagSet;

/**
 * Keyword type that the handler registry keys its parser by.
 */
public final class JustifyItemsValue extends FlagSet<JustifyItemsValue> {

    protected JustifyItemsValue() {
    }

    /**
     * Values follow the order of the handler's keywords.
     */
    public static final JustifyItemsValue
    AUTO = new JustifyItemsValue(0),
    NORMAL = new JustifyItemsValue(1),
    STRETCH = new JustifyItemsValue(2),
    CENTER = new JustifyItemsValue(3),
    START = new JustifyItemsValue(4),
    END = new JustifyItemsValue(5),
    FLEX_START = new JustifyItemsValue(6),
    FLEX_END = new JustifyItemsValue(7),
    SELF_START = new JustifyItemsValue(8),
    SELF_END = new JustifyItemsValue(9),
    LEFT = new JustifyItemsValue(10),
    RIGHT = new JustifyItemsValue(11),
    BASELINE = new JustifyItemsValue(12),
    LEGACY = new JustifyItemsValue(13);

    static {
        FlagSet.initNames(JustifyItemsValue.class);
    }

    private JustifyItemsValue(int value) {
        super(value);
    }
}
