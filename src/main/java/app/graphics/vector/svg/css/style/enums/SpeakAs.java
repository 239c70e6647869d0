package app.graphics.vector.svg.css.style.enums;

import app.dex.util.access.FlagSet;

public final class SpeakAs extends FlagSet<SpeakAs> {

    public static final SpeakAs

    NONE = new SpeakAs(0),

    NORMAL = new SpeakAs(1),

    SPELL_OUT = new SpeakAs(2);

    static {
        // Follows the constants, because static initialisation runs in source order.
        FlagSet.initNames(SpeakAs.class);
    }

    private SpeakAs(int value) {
        super(value);
    }
}
