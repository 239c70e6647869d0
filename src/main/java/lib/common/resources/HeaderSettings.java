/*
 * Sets the four angles of an AngleRange to 315, 345, 15 and 45.
 */
package lib.common.resources;

final class HeaderSettings extends AngleRange {
    HeaderSettings(Hue2Resource resource) {
        setStartAngle((short) 315);
        setAngle1((short) 345);
        setAngle2((short) 15);
        setEndAngle((short) 45);
    }
}
