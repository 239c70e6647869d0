package app.enums;

import app.dex.util.access.FlagSet;

/**
 * Unit of a length value. A new instance (the default) is NUMBER, a plain number with no unit.
 */
public final class SvgElement extends FlagSet<SvgElement> {

    public SvgElement() {
    }

    public static final SvgElement
    NUMBER = new SvgElement(0),
    PT = new SvgElement(1),
    PC = new SvgElement(2),
    IN = new SvgElement(3),
    CM = new SvgElement(4),
    MM = new SvgElement(5),
    Q = new SvgElement(6),
    EM = new SvgElement(7),
    EX = new SvgElement(8),
    REM = new SvgElement(9),
    VW = new SvgElement(10),
    VH = new SvgElement(11),
    VMIN = new SvgElement(12),
    VMAX = new SvgElement(13),
    DEG = new SvgElement(14),
    RAD = new SvgElement(15),
    GRAD = new SvgElement(16),
    PERCENT = new SvgElement(17),
    TURN = new SvgElement(18),
    HZ = new SvgElement(19);

    static {
        FlagSet.initNames(SvgElement.class);
    }

    private SvgElement(int value) {
        super(value);
    }
}
