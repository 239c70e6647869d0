/*
 * Converts meters to inches by dividing by 0.0254, so 1 meter gives about 39.37.
 */
package app.buffer.view;

public final class UnitConverter {
    public static double metersToInches(double m) {
        return m / 0.0254d;
    }
}
