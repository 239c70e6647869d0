package app.drawing.tools;

import app.scene.walk.SceneState;
import app.scene.walk.TreeWalker;
import tree.node.TreeNode;

/**
 * Tree walker that clears the scene state's dirty flag when visiting a node.
 *
 * @see TreeWalker
 */
public class UnmarkTool extends TreeWalker {

	/**
	 * Clears the dirty flag of the scene state.
	 *
	 * @param state     the scene state being walked
	 * @param treeNode  the node currently being visited
	 */
	@Override
	protected final void onVisit(final SceneState state, final TreeNode treeNode) {

		// Only the flag is cleared. Unlike MarkTool, the traverser's groups are left alone.
		state.setDirty(false);
	}
}
