/*
 * Walks each child of a NodeGroup inside one traverser batch, sending each child to the handler
 * that ElementHandlerMap finds for it. The dirty flag is cleared before the children run, so
 * afterwards it shows only whether one of them set it. That result decides whether the current or
 * the pending output is committed.
 */
package app.drawing.tools;

import odf.mapping.ElementHandlerMap;
import app.dex.util.access.TypeUtil;
import app.scene.walk.SceneState;
import app.scene.walk.TreeWalker;
import app.model.node.BaseNode;
import app.model.node.NodeGroup;
import tree.node.TreeNode;

/**
 * 자손 동작
 */
public class ChildrenAction extends TreeWalker {
    /**
     * {@inheritDoc}
     */
    @Override
    protected final void onVisit(final SceneState context, final TreeNode node) {
        final NodeGroup children = TypeUtil.findOfType(node, NodeGroup.class);

        if (children != null) {
            final BaseNode[] elements = children.getChildren2();

            // A null or empty child array skips the batch, and then neither commit runs.
            if (elements != null && elements.length != 0) {
                context.getTraverser().beginBatch();
                context.setDirty(false);

                for (final BaseNode leaf : elements) {
                    ElementHandlerMap.findHandler(leaf).walk(context, leaf);
                }

                context.getTraverser().endBatch();

                if (context.isDirty()) {
                    if (context.getTracker() != null && context.getTracker().getRoot() != null) {
                        // The tracker root's listener is attached only when both tracker and root
                        // exist; otherwise the traverser keeps its listener.
                        context.getTraverser().setListener(context.getTracker().getRoot().getListener());
                    }

                    context.getTraverser().commitCurrent();
                } else {
                    context.getTraverser().commitPending();
                }
            }
        }
    }
}
