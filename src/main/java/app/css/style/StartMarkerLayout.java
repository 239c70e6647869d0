package app.css.style;

import app.arrays.dynamic.Maths;
import app.graphics.geometry.PointF;
import app.graphics.text.Matrix2;
import app.mapping.GenericList;

/**
 * This class represents an start marker list layout.
 */
final class StartMarkerLayout extends MarkerRenderer
{
    /**
     * Returns the marker property name.
     */
    @Override protected final String getMarkerId()
    {
        return "marker-start";
    }

    /**
     * Places the markers.
     * @param pathPoints The path points.
     * @param x The applied X-Offset.
     * @param y The applied Y-Offset
     * @param matrixList The transform matrix list
     * of the markers to move.
     * @param markerRotation The marker rotation
     * in degrees.
     * @param autoOrient A value indicating whether
     * auto-orientation is enabled.
     * @param scale The marker scale.
     */
    @Override protected final void placeMarkers(PointF[] pathPoints, float x, float y, GenericList<Matrix2> matrixList, float markerRotation, boolean autoOrient, float scale)
    {
        // Only the first matrix is used, and at least two path points are needed. The marker sits
        // on the first point.
        Matrix2 matrix2 = matrixList.get_7(0);
        PointF currentPoint = pathPoints[0].duplicate();
        PointF nextPoint = pathPoints[1].duplicate();

        // Auto-orientation points along the first segment: (0,0) to (0,10) gives 90°. Otherwise
        // the given rotation is used unchanged.
        if (autoOrient)
        {
            markerRotation = (float) (Maths.arcTangent2(nextPoint.getY() - currentPoint.getY(), nextPoint.getX() - currentPoint.getX()) * 180.0 / Math.PI);
        }

        matrix2.translate(currentPoint.getX(), currentPoint.getY());
        matrix2.rotate(markerRotation);
        matrix2.scale(scale, scale);

        // The offset is applied after rotation and scaling.
        matrix2.translate(x, y);
    }
}
