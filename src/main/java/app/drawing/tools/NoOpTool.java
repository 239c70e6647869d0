package app.drawing.tools;

import app.scene.walk.SceneState;
import tree.node.TreeNode;

/**
 * {@link StyledTool} that applies only the node's style and adds no geometry.
 *
 * @see StyledTool
 */
public class NoOpTool extends StyledTool {

	/** Does nothing. */
	@Override
	protected final void applyTool(final SceneState state, final TreeNode treeNode) {
	}
}
