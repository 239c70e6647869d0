package app.graphics.vector.svg.css.style.enums;

import app.dex.util.access.FlagSet;

public final class ObjectFit extends FlagSet<ObjectFit> {

    public static final ObjectFit

    FILL = new ObjectFit(0),

    HIDDEN = new ObjectFit(1),

    MEET = new ObjectFit(2),

    SLICE = new ObjectFit(3);

    static {
        // Follows the constants, because static initialisation runs in source order.
        FlagSet.initNames(ObjectFit.class);
    }

    private ObjectFit(int value) {
        super(value);
    }
}
