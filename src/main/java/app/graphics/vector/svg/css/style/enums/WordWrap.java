package app.graphics.vector.svg.css.style.enums;

import app.dex.util.access.FlagSet;

public final class WordWrap extends FlagSet<WordWrap> {

    public static final WordWrap

    NORMAL = new WordWrap(0),

    BREAK_WORD = new WordWrap(1);

    static {
        // Follows the constants, because static initialisation runs in source order.
        FlagSet.initNames(WordWrap.class);
    }

    private WordWrap(int value) {
        super(value);
    }
}
