package app.lib.render.text.style.css.values;

import app.dex.util.access.FlagSet;

/**
 * The keywords of the font-variant-ligatures property, in the order LigatureMapper lists them.
 */
public final class LigatureKeyword extends FlagSet<LigatureKeyword> {

    protected LigatureKeyword() {
    }

    public static final LigatureKeyword

    NORMAL = new LigatureKeyword(0),

    NONE = new LigatureKeyword(1),

    COMMON_LIGATURES = new LigatureKeyword(2),

    NO_COMMON_LIGATURES = new LigatureKeyword(3),

    DISCRETIONARY_LIGATURES = new LigatureKeyword(4),

    NO_DISCRETIONARY_LIGATURES = new LigatureKeyword(5),

    HISTORICAL_LIGATURES = new LigatureKeyword(6),

    NO_HISTORICAL_LIGATURES = new LigatureKeyword(7),

    CONTEXTUAL = new LigatureKeyword(8),

    NO_CONTEXTUAL = new LigatureKeyword(9);

    static {
        // Follows the constants, because static initialisation runs in source order.
        FlagSet.initNames(LigatureKeyword.class);
    }

    private LigatureKeyword(int value) {
        super(value);
    }
}
