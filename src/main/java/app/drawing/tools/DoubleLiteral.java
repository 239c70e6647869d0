/*
 * Draws a straight line from the current map-view position to a target taken from a Toggle node's
 * offset, and moves the position to that target. The offset is edited in place. If it is not
 * marked relative, the current position is added to it. Either axis can then be pinned to the
 * current position.
 */
package app.drawing.tools;

import app.dex.util.access.TypeUtil;
import app.jpeg.convert.BaseMapOverlay;
import app.jpeg.convert.PathBuilder;
import app.model.node.Toggle;
import app.scene.walk.SceneState;
import app.scene.walk.TreeWalker;
import lib.common.geometry.Point3;
import tree.node.TreeNode;

public class DoubleLiteral extends TreeWalker {
    @Override
    protected final void onVisit(SceneState state, TreeNode node) {
        Toggle mover = TypeUtil.findOfType(node, Toggle.class);
        if (mover == null) {
            return;
        }

        BaseMapOverlay tracer = state.getTraverser();
        Point3 targetPos = mover.getOffset();

        PathBuilder mapView = tracer.getMapView();

        // Handle relative/absolute positioning
        if (!mover.isRelative()) {
            // For example, position (10,5) and offset (2,3) give the target (12,8). If isAlignY is
            // also set, the Y check below turns it into (12,5).
            targetPos.setX(targetPos.getX() + mapView.getPosition().getX());
            targetPos.setY(targetPos.getY() + mapView.getPosition().getY());
        }

        // Handle axis locking
        if (mover.isAlignY()) {
            targetPos.setY(mapView.getPosition().getY()); // Horizontal movement only
        }
        if (mover.isAlignX()) {
            targetPos.setX(mapView.getPosition().getX()); // Vertical movement only
        }

        // Draw line to the target position
        tracer.addLine(mapView.getPosition(), targetPos);
        mapView.setPosition(targetPos);
    }
    
}
