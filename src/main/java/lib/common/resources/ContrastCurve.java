/*
 * AngleRange preset with its four angles 30 degrees apart, from 135 to 225.
 */
package lib.common.resources;

final class ContrastCurve extends AngleRange {
    ContrastCurve(Hue2Resource context) {
        this.setStartAngle((short) 135);
        this.setAngle1((short) 165);
        this.setAngle2((short) 195);
        this.setEndAngle((short) 225);
    }
}
