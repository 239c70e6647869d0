package app.forms.widget.model.shapes.transform.rotation;

/**
 * Matrices that turn a page box by its rotation.
 */
public final class Rotation {

    private Rotation() {
    }

    /**
     * The matrix {a, b, c, d, e, f} (x' = a*x + c*y + e, y' = b*x + d*y + f) that turns a box of
     * the given width and height clockwise by the given degrees, as a page's Rotate entry turns
     * it for display, and moves the turned box back to the origin. For 90 degrees the point (x, y)
     * goes to (y, width - x). Turning by the negative angle with the turned box's size undoes it.
     */
    public static double[] rotationMatrix(int degrees, float width, float height) {
        int turn = degrees % 360;
        if (turn < 0) {
            turn += 360;
        }
        double cos;
        double sin;
        // Quarter turns use exact values so the corners land on whole coordinates.
        switch (turn) {
            case 0:
                cos = 1;
                sin = 0;
                break;
            case 90:
                cos = 0;
                sin = 1;
                break;
            case 180:
                cos = -1;
                sin = 0;
                break;
            case 270:
                cos = 0;
                sin = -1;
                break;
            default:
                cos = Math.cos(Math.toRadians(turn));
                sin = Math.sin(Math.toRadians(turn));
                break;
        }
        // Clockwise in y-up page space: x' = x cos + y sin, y' = -x sin + y cos.
        double a = cos;
        double b = 0.0 - sin;
        double c = sin;
        double d = cos;
        // The box corners after turning; the smallest coordinates are moved to zero.
        double[] xs = {0, a * width, c * height, a * width + c * height};
        double[] ys = {0, b * width, d * height, b * width + d * height};
        double minX = Math.min(Math.min(xs[0], xs[1]), Math.min(xs[2], xs[3]));
        double minY = Math.min(Math.min(ys[0], ys[1]), Math.min(ys[2], ys[3]));
        return new double[] {a, b, c, d, 0.0 - minX, 0.0 - minY};
    }
}
