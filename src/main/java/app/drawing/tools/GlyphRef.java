/*
 * Lays out wrapped text for a node with Empty info, through two StyledTool hooks. prepareNode
 * resets the traverser's layout and moves the path position down by the line offset. applyTool
 * wraps text at the current position using the node's wrap width and count, then moves down by the
 * line offset again. Both hooks return early when the node has no Empty info.
 */
package app.drawing.tools;

import app.dex.util.access.TypeUtil;
import app.model.node.Empty;
import app.scene.walk.SceneState;
import app.lib.core.drawing.export.vector.layout.ChunkBase;
import lib.common.geometry.Point3;
import tree.node.TreeNode;

public class GlyphRef extends StyledTool {
    @Override
    protected final void applyTool(SceneState state, TreeNode node) {
        Empty empty = TypeUtil.findOfType(node, Empty.class);
        if (empty == null) {
            return;
        }
        // The text is wrapped at the position before the line offset is added, so only what
        // follows is moved down.
        state.getTraverser().wrapText(state.getTraverser().getPath().getPosition(),
                empty.getInfo().getWrapWidth(), empty.getInfo().getWrapCount());

        ChunkBase tracer = state.getTraverser();
        Point3 currentPos = tracer.getPath().getPosition();
        // X is kept and Y grows by the line offset; for example, (4,10) with offset 12 becomes
        // (4,22).
        tracer.getPath().setPosition(new Point3(currentPos.getX(),
                currentPos.getY() + empty.getInfo().getLineOffset()));
    }

    @Override
    protected final void prepareNode(SceneState state, TreeNode node) {
        Empty empty = TypeUtil.findOfType(node, Empty.class);
        if (empty == null) {
            return;
        }

        ChunkBase traverser = state.getTraverser();
        traverser.resetLayout();

        Point3 currentPos = traverser.getPath().getPosition();
        traverser.getPath().setPosition(new Point3(currentPos.getX(),
                currentPos.getY() + empty.getInfo().getLineOffset()));
    }
    
}
