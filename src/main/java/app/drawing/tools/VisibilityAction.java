/*
 * Passes a Flag node's position to the traverser's bounds: a visible flag calls shrinkBounds and a
 * hidden one calls expandBounds.
 */
package app.drawing.tools;

import app.dex.util.access.TypeUtil;
import app.scene.walk.SceneState;
import app.lib.core.drawing.export.vector.layout.ChunkBase;
import app.scene.walk.TreeWalker;
import lib.common.geometry.Point3;
import app.model.node.Flag;
import tree.node.TreeNode;

/**
 * 가시성
 */
public class VisibilityAction extends TreeWalker {
    /**
     * {@inheritDoc}
     */
    @Override
    protected final void onVisit(final SceneState context, final TreeNode node) {
        final Flag flag = TypeUtil.findOfType(node, Flag.class);

        if (flag != null) {
            final boolean v = flag.isVisible();

            final ChunkBase pane = context.getTraverser();

            final Point3 position = flag.getPosition();
            // The same position is passed in both cases; only the visibility picks the call.
            if (v) {
                pane.shrinkBounds(position);
            } else {
                pane.expandBounds(position);
            }
        }
    }
}
