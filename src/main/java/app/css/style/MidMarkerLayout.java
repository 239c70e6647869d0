package app.css.style;

import app.arrays.dynamic.Maths;
import app.arrays.dynamic.SystemStrings;
import app.chart.model.HyperlinkedShape;
import app.exceptions.ArgumentRangeException;
import app.graphics.geometry.PointF;
import app.graphics.text.Matrix2;
import app.mapping.GenericList;

/**
 * This class represents an mid marker list layout.
 */
final class MidMarkerLayout extends MarkerRenderer
{
    /**
     * Prepares the marker layout.
     * @param rootGroup The marker group.
     * @param pathPoints The array of points which
     * defines marker positions.
     * @param writeLists An array containing
     * a list for writing the entire marker
     * set into.
     * @param matrixLists An array containing
     * a list for the transform matrices of
     * the created markers.
     */
    @Override protected final void prepareMarkers(HyperlinkedShape rootGroup, PointF[] pathPoints, GenericList<HyperlinkedShape>[] writeLists, GenericList<Matrix2>[] matrixLists)
    {
        // Creates one marker per path point minus three, so fewer than four points create none.
        // Only the first write list and the first matrix list are filled, in the same order as the
        // markers are added.
        int pathPointCount = pathPoints.length;
        int markerCount = pathPointCount - 3;

        if (markerCount > 0)
        {
            for (int i = 0; i < markerCount; i++)
            {
                HyperlinkedShape marker = new HyperlinkedShape();
                marker.setTransform(new Matrix2());

                writeLists[0].add_6(marker);
                // Each transform's index in the matrix list matches its marker's index in the
                // write list.
                matrixLists[0].add_6(marker.getTransform());

                rootGroup.addChild(marker);
            }
        }
    }

    /**
     * Returns the marker property name.
     */
    @Override protected final String getMarkerId()
    {
        return "marker-mid";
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
        int pathPointCount = pathPoints.length;
        int matrixCount = matrixList.size();
        int markerCount = pathPointCount - 2;
        // This check runs before the matrix count check, so fewer than three points always reports
        // the point error.
        if (pathPointCount < 3)
        {
            throw new ArgumentRangeException("Invalid count of path points. Must be at least 3 points.");
        }

        if (matrixCount < markerCount)
        {
            throw new ArgumentRangeException(SystemStrings.formatString("Invalid count of transform matrices. " + "The count of transform matrices must be equal to {0}.", markerCount));
        }

        // Only interior points get a marker, and point i uses matrix i - 1. Five points place
        // three markers using matrices 0 to 2. Any extra matrices are left untouched.
        for (int i = 1; i <= markerCount; i++)
        {
            Matrix2 matrix2 = matrixList.get_7(i - 1);
            PointF previousPoint = pathPoints[i - 1];
            PointF currentPoint = pathPoints[i];
            PointF nextPoint = pathPoints[i + 1];

            float currentRotation = markerRotation;

            if (autoOrient)
            {
                // This is the angle in degrees of the outgoing segment. The next line replaces it
                // with half of outgoing minus incoming: incoming 0° and outgoing 90° give 45°.
                currentRotation = (float) (Maths.arcTangent2(nextPoint.getY() - currentPoint.getY(), nextPoint.getX() - currentPoint.getX()) * 180.0 / Math.PI);
                currentRotation = 0.5f * (currentRotation - (float) (Maths.arcTangent2(currentPoint.getY() - previousPoint.getY(), currentPoint.getX() - previousPoint.getX()) * 180.0 / Math.PI));
            }

            matrix2.translate(currentPoint.getX(), currentPoint.getY());
            matrix2.rotate(currentRotation);
            matrix2.scale(scale, scale);

            // The offset is applied after rotation and scaling.
            matrix2.translate(x, y);
        }
    }
}
