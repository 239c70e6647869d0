package app.jpeg.convert;

import lib.common.geometry.FloatRectangle;
import lib.common.geometry.Point3;
import app.arrays.dynamic.Maths;

public final class ArcMeasure {
    // Start angle and sweep (degrees) of the arc between two points around the rectangle's centre.
    // Direction 1 yields a negative sweep, any other value a positive one.
    public static void measureArc(FloatRectangle rect, Point3 start, Point3 end, int direction, float[] startAngle, float[] sweepAngle) {
        // Angles are taken at the rectangle centre, not at its top-left corner.
        float centerX = rect.getLeft() + rect.getWidth() / 2.0F;
        float centerY = rect.getTop() + rect.getHeight() / 2.0F;
        startAngle[0] = (float)(Maths.arcTangent2(start.getY() - centerY, start.getX() - centerX) * 180.0D / Math.PI);
        sweepAngle[0] = (float)(Maths.arcTangent2(end.getY() - centerY, end.getX() - centerX) * 180.0D / Math.PI) - startAngle[0];
        // This gives the sweep a sign that matches the direction. For example, a raw -90 becomes
        // 270 for any direction but 1, and a raw 90 becomes -270 for direction 1.
        switch(direction) {
            case 1:
                if (sweepAngle[0] > 0.0F) {
                    sweepAngle[0] -= 360.0F;
                }
                break;
            default:
                if (sweepAngle[0] < 0.0F) {
                    sweepAngle[0] += 360.0F;
                }
        }

    }
}
