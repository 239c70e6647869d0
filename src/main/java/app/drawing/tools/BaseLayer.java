/*
 * Closes the current batch when a node has a Holder, and then picks a commit from the dirty and
 * ready flags. Dirty and ready commits current, dirty alone flushes to active, ready alone commits
 * pending, and neither commits nothing. The flags are then reset and a new batch begins.
 */
package app.drawing.tools;

import app.dex.util.access.TypeUtil;
import app.model.node.Holder;
import app.scene.walk.SceneState;
import app.scene.walk.TreeWalker;
import tree.node.TreeNode;

public class BaseLayer extends TreeWalker {
    @Override
    protected final void onVisit(SceneState state, TreeNode node) {
        Holder holder = TypeUtil.findOfType(node, Holder.class);
        if (holder == null) {
            return;
        }

        // End current batch
        state.getTraverser().endBatch();

        // Commit based on state
        if (state.isDirty()) {
            if (state.isReady()) {
                state.getTraverser().commitCurrent();
            } else {
                state.getTraverser().flushToActive();
            }
        } else if (state.isReady()) {
            state.getTraverser().commitPending();
        }

        // Reset state for next batch
        state.setDirty(false);
        state.setReady(true);
        state.getTraverser().beginBatch();
    }
}
