package app.drawing.tools;

import app.dex.util.access.TypeUtil;
import app.scene.walk.SceneState;
import lib.common.geometry.FloatRectangle;
import lib.common.geometry.SizeF;
import app.model.node.StyledNode;
import tree.node.TreeNode;

/**
 * {@link StyledTool} that computes a layout rectangle for drawable shapes. Applies the insets from the
 * node's style to position shapes within their bounding box, then delegates range-specific processing
 * to subclasses.
 *
 * @see StyledTool
 */
abstract class BoundedShapeTool extends StyledTool {

	/**
	 * Computes the inset rectangle from the node's style, sets it on the scene and opens the
	 * layout scope (beginLayout), then calls {@link #applyFinishing}.
	 *
	 * @param state     the scene state
	 * @param treeNode  the node being visited
	 */
	@Override
	protected final void applyTool(final SceneState state, final TreeNode treeNode) {

		// Non-styled nodes are skipped entirely, including applyFinishing.
		final StyledNode styledNode = TypeUtil.castTo(treeNode, StyledNode.class);

		if(styledNode != null) {
			if(styledNode.getInfo() != null) {
				this.applyStart(state, treeNode);

				// Insets are read as top, left, right and bottom from these style getters. With
				// left 10, width 100 and insets 5 and 5, the rectangle starts at 15 and is 90
				// wide.
				final float top = styledNode.getInfo().getLetterSpacing();
				final float left = styledNode.getInfo().getAscent();
				final float right = styledNode.getInfo().getFontSize();
				final float bottom = styledNode.getInfo().getStrokeWidth();
				final FloatRectangle bounds = new FloatRectangle(
					styledNode.getSettings().getLeft() + left,
					styledNode.getSettings().getTop() + top,
					styledNode.getSettings().getWidth() - (left + right),
					styledNode.getSettings().getHeight() - (top + bottom));

				// The bounds, origin and zero options are set before the layout scope and
				// applyFinishing, which draw against them.
				state.setSettings(bounds);
				state.getTraverser().getMapView().setPosition(styledNode.getSettings().getLocation());
				state.setOptions(SizeF.zero());
				state.getTraverser().beginLayout(styledNode.getSettings(), bounds, styledNode.getInfo().getFlags(),
					styledNode.getInfo().getTransform());
			}

			// Runs for every styled node, even without style info; no bounds are set in that case.
			this.applyFinishing(state, treeNode);
		}
	}

	/**
	 * Runs first for styled nodes with style info, before the bounds are computed; does nothing
	 * by default.
	 *
	 * @param state     the scene state
	 * @param treeNode  the node being visited
	 */
	protected void applyStart(final SceneState state, final TreeNode treeNode) {
	}

	/**
	 * Applies subclass-specific processing once the bounds are set.
	 *
	 * @param state     the scene state with bounds already set
	 * @param treeNode  the node being visited
	 */
	protected abstract void applyFinishing(final SceneState state, final TreeNode treeNode);

	/** Closes the layout scope (reset3) on exit for styled nodes. */
	@Override
	protected final void prepareNode(final SceneState state, final TreeNode treeNode) {

		final StyledNode styledNode = TypeUtil.castTo(treeNode, StyledNode.class);

		// Same condition as applyTool, so the scope is closed only where one was opened.
		if((styledNode != null) && (styledNode.getInfo() != null)) {
			state.getTraverser().reset3();
		}
	}
}
