package app.geometry.core;

/**
 * Static degree/radian conversions with no range reduction, so 540 degrees gives about 9.42
 * radians rather than pi.
 */
public final class Angles {

    /***************************
     * PUBLIC METHODS
     **************************/

    /**
     * Angle to radian. Degree divided by 180 times 3.141592653589793.<br/>
     *
     * @param angDegree Degree angle to convert.
     * @return Returns the Radian numeric value.
     */
    public static double toRadians(double angDegree) {
        // Example: 90 * (pi / 180) = 1.5707963...
        return angDegree * (Math.PI / 180);
    }

    /**
     * Radian to Degree. Radian times 57.2957795130823 or rad * (180 / PI).<br/>
     *
     * @param angRadian Radian angle to convert.
     * @return Returns the Degree numeric value.
     */
    public static double toDegrees(double angRadian) {
        return angRadian * (180 / Math.PI);
    }

}
