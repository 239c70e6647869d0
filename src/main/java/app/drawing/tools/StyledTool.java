package app.drawing.tools;

import app.dex.util.access.TypeUtil;
import app.scene.walk.SceneState;
import app.lib.core.drawing.export.vector.layout.ChunkBase;
import app.scene.walk.TreeWalker;
import app.model.node.StyledNode;
import ui.style.TextStyle;
import tree.node.TreeNode;

/**
 * Base tree walker that applies a node's {@link TextStyle} to the scene before delegating
 * geometry to {@link #applyTool}. Copies the style onto the {@link ChunkBase} and restores the
 * previous style on exit.
 */
abstract class StyledTool extends TreeWalker {

	/** Previous style, restored on exit. */
	private TextStyle style;

	/**
	 * Copies the style's settings onto the text block; does nothing for a {@code null} style.
	 *
	 * @param traverser the active {@link ChunkBase}
	 * @param style     source style or {@code null}
	 */
	private static void copyStyle(final ChunkBase traverser, final TextStyle style) {

		if(style != null) {
			traverser.setListener(style.getEffect());
			traverser.setContentBox(style.getShadow());
			traverser.setSource(style.getFont());
			traverser.setLineIndex(style.getColor());
		}
	}

	/** Calls {@link #prepareNode}, then restores the previous style. */
	@Override
	protected void onExit(final SceneState state, final TreeNode treeNode) {

		// Runs before the restore, so subclasses still see the node's own style.
		this.prepareNode(state, treeNode);

		// The field is never cleared. A later node without style info restores the style saved for
		// an earlier node.
		if(this.style != null) {
			StyledTool.copyStyle(state.getTraverser(), this.style);
			state.visitAll(this.style);
		}
	}

	/**
	 * Applies the node's style, remembering the previous one, and calls {@link #applyTool} for styled nodes.
	 *
	 * @param state     the scene state with styles on entry
	 * @param treeNode  the node being visited
	 */
	@Override
	protected final void onVisit(final SceneState state, final TreeNode treeNode) {

		final StyledNode styledNode = TypeUtil.castTo(treeNode, StyledNode.class);

		if(styledNode != null) {

			final TextStyle info = styledNode.getInfo();

			if(info != null) {
				// Saved before visitAll applies the node's style, so onExit can reapply it.
				this.style = state.getTracker();
				state.visitAll(info);
				StyledTool.copyStyle(state.getTraverser(), info);
			}

			// Called for every styled node, even when no style info was applied.
			this.applyTool(state, treeNode);
		}
	}

	/**
	 * Applies type-specific geometry; called with styles already set on the label traverser.
	 *
	 * @param state     the scene state
	 * @param treeNode  the node being visited
	 */
	protected abstract void applyTool(final SceneState state, final TreeNode treeNode);

	/** Hook invoked on exit before the previous style is restored; does nothing by default. */
	protected void prepareNode(final SceneState state, final TreeNode treeNode) {
	}
}
