/*
 * Moves the map view origin to a Handle's position and updates the view there. A handle that is
 * not fixed counts as an offset from the current origin, so successive visits add up.
 */
package app.drawing.tools;

import app.dex.util.access.TypeUtil;
import app.scene.walk.SceneState;
import app.scene.walk.TreeWalker;
import lib.common.geometry.Point3;
import app.model.node.Handle;
import tree.node.TreeNode;

/**
 * 위치 따라가는 동작
 */
public class OffsetFollowAction extends TreeWalker {
    /**
     * {@inheritDoc}
     */
    @Override
    protected final void onVisit(final SceneState context, final TreeNode node) {
        final Handle handle = TypeUtil.findOfType(node, Handle.class);

        if (handle != null) {
            final Point3 delegatePosition = handle.getPosition();

            // With origin (10, 5), a handle at (3, 4) that is not fixed gives a new origin of (13,
            // 9). A fixed handle at (3, 4) sets the origin to (3, 4).
            if (!handle.isFixed()) {
                delegatePosition.setX(
                        delegatePosition.getX() + context.getTraverser().getMapView().getOrigin().getX());

                delegatePosition.setY(
                        delegatePosition.getY() + context.getTraverser().getMapView().getOrigin().getY());
            }

            context.getTraverser().getMapView().setOrigin(delegatePosition);
            context.getTraverser().updateView(delegatePosition);
        }
    }
}
