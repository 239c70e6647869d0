package app.css.style;

import app.arrays.dynamic.Maths;
import app.graphics.geometry.PointF;
import app.graphics.text.Matrix2;
import app.mapping.GenericList;

/**
 * This class represents an end marker list layout.
 */
final class EndMarkerLayout extends MarkerRenderer
{
    /**
     * Returns the marker property name.
     */
    @Override protected final String getMarkerId()
    {
        return "marker-end";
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
        // Only the first matrix is used. nextPoint holds the second-to-last point, so at least two
        // path points are required.
        Matrix2 matrix2 = matrixList.get_7(0);
        PointF currentPoint = pathPoints[pathPoints.length - 1].duplicate();
        PointF nextPoint = pathPoints[pathPoints.length - 2].duplicate();

        if (autoOrient)
        {
            // This is the direction of the final segment, toward the last point: (10,0) to (0,0)
            // gives 180°. Without auto-orientation the given rotation is kept.
            markerRotation = (float) (Maths.arcTangent2(currentPoint.getY() - nextPoint.getY(), currentPoint.getX() - nextPoint.getX()) * 180.0 / Math.PI);
        }

        matrix2.translate(currentPoint.getX(), currentPoint.getY());
        matrix2.rotate(markerRotation);
        matrix2.scale(scale, scale);

        // The offset is applied after rotation and scaling.
        matrix2.translate(x, y);
    }
}
