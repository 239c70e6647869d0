/*
 * Sets the map view origin back to the settings location on every visit, whatever the node.
 */
package app.drawing.tools;

import app.scene.walk.SceneState;
import app.scene.walk.TreeWalker;
import tree.node.TreeNode;

/**
 * 위치 재설정
 */
public class ResetPositionAction extends TreeWalker {
    /**
     * {@inheritDoc}
     */
    @Override
    protected final void onVisit(final SceneState context, final TreeNode node) {
        context.getTraverser().getMapView().setOrigin(context.getSettings().getLocation());
    }
}
