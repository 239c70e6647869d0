/*
 * Turns the point list of an ArrayHolder node into a curve that starts at the current map-view
 * position. The curve is added to the overlay, and the position moves to the curve's last point.
 * Relative points are shifted by an offset that moves forward at each segment end. Absolute points
 * are copied as given. The curve is also saved as the scene state's items, and BaseHeader reads it
 * from there to reflect a control point.
 */
package app.drawing.tools;

import app.dex.util.access.TypeUtil;
import app.jpeg.convert.BaseMapOverlay;
import app.jpeg.convert.PathBuilder;
import app.model.node.ArrayHolder;
import app.scene.walk.SceneState;
import app.scene.walk.TreeWalker;
import lib.common.geometry.Point3;
import tree.node.TreeNode;

public class ArgumentException extends TreeWalker {
    @Override
    protected final void onVisit(SceneState state, TreeNode node) {
        ArrayHolder rowInfo = TypeUtil.findOfType(node, ArrayHolder.class);
        if (rowInfo == null) {
            return;
        }

        Point3[] points = rowInfo.getPoints();
        BaseMapOverlay tracer = state.getTraverser();
        PathBuilder mapView = tracer.getMapView();
        Point3 currentPos = new Point3(mapView.getPosition().getX(), mapView.getPosition().getY());

        Point3[] curvePoints;
        if (!rowInfo.isEnabled()) {
            // Relative points: shift them by the current position
            curvePoints = new Point3[points.length + 1];
            curvePoints[0] = currentPos.copy();
            // Apply offset to control points
            Point3 offset = currentPos.copy();
            // j runs one ahead of i because slot 0 holds the start point. The offset resets at j =
            // 3, 6, and so on. For example, with six input points, outputs 1–3 are shifted by the
            // start position, and outputs 4–6 are shifted by output 3.
            for (int i = 0, j = 1; i < points.length; i++, j++) {
                Point3 p = points[i];
                curvePoints[j] = new Point3(p.getX() + offset.getX(), p.getY() + offset.getY());
                if (i > 0 && j % 3 == 0) {
                    curvePoints[j].copyTo(offset);
                }
            }
        } else {
            curvePoints = new Point3[points.length + 1];
            curvePoints[0] = currentPos.copy();
            // When isEnabled (an upper-case, absolute command) is true the points are copied as given, with no offset.
            for (int i = 0, j = 1; i < points.length; i++, j++) {
                curvePoints[j] = points[i].copy();
            }
        }

        // With no input points the array holds only the start point, so nothing is stored, drawn
        // or moved.
        if (curvePoints.length > 1) {
            state.setItems(curvePoints);
            tracer.addPoints(curvePoints);
            mapView.setPosition(curvePoints[curvePoints.length - 1].copy());
        }
    }
}
