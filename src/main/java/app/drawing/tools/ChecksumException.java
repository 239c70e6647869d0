package app.drawing.tools;

import app.scene.walk.SceneState;
import app.scene.walk.TreeWalker;
import tree.node.TreeNode;

/**
 * Visiting this node draws nothing and leaves the scene state unchanged.
 */
public class ChecksumException extends TreeWalker {
    @Override
    protected final void onVisit(SceneState state, TreeNode node) {
        // Nothing to do for this node
    }
}
