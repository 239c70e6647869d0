/*
 * AngleRange preset with its four angles 30 degrees apart, from 195 to 285.
 */
package lib.common.resources;

final class GammaCurve extends AngleRange {
    GammaCurve(Hue2Resource context) {
        this.setStartAngle((short) 195);
        this.setAngle1((short) 225);
        this.setAngle2((short) 255);
        this.setEndAngle((short) 285);
    }
}
