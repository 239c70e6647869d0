package app.drawing.tools;

import app.scene.walk.SceneState;
import app.scene.walk.TreeWalker;
import tree.node.TreeNode;

/**
 * Tree walker that sets the scene state's dirty flag and closes the traverser's flagged group
 * when visiting a node.
 *
 * @see TreeWalker
 */
public class MarkTool extends TreeWalker {

	/**
	 * Marks {@link SceneState} dirty and closes the traverser's flagged group.
	 *
	 * @param state     the scene state being walked
	 * @param treeNode  the node currently being visited
	 */
	@Override
	protected final void onVisit(final SceneState state, final TreeNode treeNode) {

		// ArrowHeadTool reads this flag after its batch to choose between commitCurrent and
		// commitPending.
		state.setDirty(true);
		state.getTraverser().closeFlaggedGroup();
	}
}
