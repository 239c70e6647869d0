package app.graphics.vector.svg.css.style.enums;

import app.dex.util.access.FlagSet;

public final class LengthUnit extends FlagSet<LengthUnit> {

    public static final LengthUnit

    NONE = new LengthUnit(0),

    PERCENT = new LengthUnit(1),

    EM = new LengthUnit(2),

    EX = new LengthUnit(3),

    PX = new LengthUnit(4),

    CM = new LengthUnit(5),

    MM = new LengthUnit(6),

    IN = new LengthUnit(7),

    PT = new LengthUnit(8),

    PC = new LengthUnit(9),

    DEG = new LengthUnit(10),

    RAD = new LengthUnit(11),

    GRAD = new LengthUnit(12),

    MS = new LengthUnit(13),

    S = new LengthUnit(14),

    HZ = new LengthUnit(15),

    KHZ = new LengthUnit(16),

    DPI = new LengthUnit(17),

    DPCM = new LengthUnit(18),

    DPPX = new LengthUnit(19);

    static {
        // Follows the constants, because static initialisation runs in source order.
        FlagSet.initNames(LengthUnit.class);
    }

    private LengthUnit(int value) {
        super(value);
    }
}
