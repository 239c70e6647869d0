/*
 * Presets the inherited angle range to 255, 285, 315 and 345, evenly 30 apart.
 */
package lib.common.resources;

final class DefaultCurveTable
        extends AngleRange {
    DefaultCurveTable(Hue2Resource hue2ResourceIn) {

        setStartAngle((short) 255);
        setAngle1((short) 285);
        setAngle2((short) 315);
        setEndAngle((short) 345);
    }
}
