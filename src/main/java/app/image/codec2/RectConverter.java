package app.image.codec2;

import app.drawing.DoubleRectangle;
import lib.common.geometry.IntRectangle;
import app.graphics.geometry.FloatRectangle;
import app.graphics.geometry.PointF;
import app.dex.util.access.TypeUtil;
import app.graphics.text.Matrix2;

public final class RectConverter {

    /**
     * Transforms the corners of an <code>IntRectangle</code> and returns them as a {@link FloatRectangle}.
     * 
     * @param intRectangle the rectangle
     * @param ofDet2 the transform applied to the corners
     * @return the corresponding {@link FloatRectangle}
     */
    public static FloatRectangle toFloatRect(IntRectangle intRectangle, Matrix2 ofDet2) {
        // Only the min and max corners are transformed. Under rotation or shear the result spans
        // these two points, not the bounds of all four corners.
        PointF[] points = new PointF[] {
            new PointF(intRectangle.getMinX(), intRectangle.getMinY()),
            new PointF(intRectangle.getMaxX(), intRectangle.getMaxY())
        };
        // The transformed coordinates are read back from the same array.
        ofDet2.transformPoints(points);
        return FloatRectangle.fromCorners(points[0].getX(), points[0].getY(), points[1].getX(), points[1].getY());
    }

    /**
     * Converts a {@code DoubleRectangle} to an {@code IntRectangle}.
     * 
     * @param rect the rectangle
     * @return the corresponding {@code IntRectangle}
     */
    public static IntRectangle toRectSource(DoubleRectangle rect) {
        // Each edge is converted on its own, so the size follows from the converted edges, not
        // from converting the double width and height.
        return IntRectangle.fromCorners(TypeUtil.toInt(rect.getLeft()), TypeUtil.toInt(rect.getTop()), TypeUtil.toInt(rect.getMaxX()), TypeUtil.toInt(rect.getMaxY()));
    }
}
