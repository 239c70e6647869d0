package app.graphics.vector.svg.css.style.enums;

import app.dex.util.access.FlagSet;

public final class Marks extends FlagSet<Marks> {

    public static final Marks

    CROP = new Marks(0),

    CROSS = new Marks(1),

    NONE = new Marks(2);

    static {
        // Follows the constants, because static initialisation runs in source order.
        FlagSet.initNames(Marks.class);
    }

    private Marks(int value) {
        super(value);
    }
}
