package app.drawing.tools;

import odf.mapping.ElementHandlerMap;
import app.convert.ShapeConverter;
import app.dex.util.access.TypeUtil;
import app.scene.walk.SceneState;
import lib.common.geometry.Point3;
import app.model.node.BaseNode;
import app.model.node.RangeNode;
import app.model.node.ArrayHolder;
import app.model.node.Toggle;
import tree.node.TreeNode;

/**
 * {@link BoundedShapeTool} that draws the children of a {@link RangeNode} in a single batch and adds
 * arrow heads at the first and last shape.
 * <p>
 * Supports {@link Toggle} (line arrow) and {@link ArrayHolder} (polygon arrow) children. Delegates to
 * {@link ShapeConverter#addEdgeLabel} with values resolved from the range's style. Respects dirty state
 * when ending the batch.
 * </p>
 *
 * @see RangeNode
 * @see BoundedShapeTool
 */
public class ArrowHeadTool extends BoundedShapeTool {

	/**
	 * Draws the range children, adds the arrow heads and commits or pending-commits the traverser.
	 */
	@Override
	protected final void applyFinishing(final SceneState state, final TreeNode treeNode) {

		final RangeNode rangeNode = TypeUtil.castTo(treeNode, RangeNode.class);

		if(rangeNode != null) {
			// A null or empty child array draws nothing and opens no batch.
			if((rangeNode.getChildNodes() != null) && (rangeNode.getChildNodes().length != 0)) {

				boolean arrowDrawn;
				int rowIndex;
				final int lastIndex;
				BaseNode firstRow;

				// Dirty is cleared inside the batch, so only children's handlers can set it before
				// the commit choice below.
				state.getTraverser().beginBatch();
				state.setDirty(false);
				lastIndex = rangeNode.getChildNodes().length - 1;
				firstRow = null;
				rowIndex = 0;
				arrowDrawn = false;

				for(final BaseNode child : rangeNode.getChildNodes()) {
					// positions before and after drawing the child
					final Point3 lastPos = state.getTraverser().getMapView().getPosition();
					ElementHandlerMap.findHandler(child).walk(state, child);
					final Point3 tailPoint = state.getTraverser().getMapView().getPosition();

					// Despite its name, this holds the most recent Toggle or ArrayHolder child, which
					// decides the end arrow.
					if(TypeUtil.isInstanceOf(child, Toggle.class) || TypeUtil.isInstanceOf(child, ArrayHolder.class)) {
						firstRow = child;
					}

					// The start arrow is drawn once, for the first line child, at the position
					// before it was drawn. 180 minus the angle turns it to face backward.
					if(!arrowDrawn && TypeUtil.isInstanceOf(child, Toggle.class) && (rangeNode.getInfo().getPaint() != null)) {
						final float ang = 180.0F - ShapeConverter.angleDegrees(tailPoint, lastPos);
						ShapeConverter.addEdgeLabel(state, ang, lastPos, rangeNode.getInfo().getPaint(), rangeNode.getInfo()
							.getShadowOffsetX());
						arrowDrawn = true;
					}

					// arrowDrawn is set even when there are fewer than two items, so no later
					// child gets a start arrow.
					if(!arrowDrawn && TypeUtil.isInstanceOf(child, ArrayHolder.class) && (rangeNode.getInfo().getPaint() != null)) {
						final Point3[] items = state.getItems();

						if(items.length > 1) {
							items[0].copyTo(lastPos);
							items[1].copyTo(tailPoint);
							final float ang = 180.0F - ShapeConverter.angleDegrees(tailPoint, lastPos);
							ShapeConverter.addEdgeLabel(state, ang, lastPos, rangeNode.getInfo().getPaint(), rangeNode.getInfo()
								.getShadowOffsetX());
						}

						arrowDrawn = true;
					}

					// The end arrow is added only at the last child and uses the typeface and line
					// spacing instead of paint.
					if((rowIndex == lastIndex) && (rangeNode.getInfo().getTypeface() != null)) {

						if(TypeUtil.isInstanceOf(firstRow, Toggle.class)) {
							// Arguments are swapped relative to the start arrow, so this arrow
							// points the other way at tailPoint.
							final float ang = 180.0F - ShapeConverter.angleDegrees(lastPos, tailPoint);
							ShapeConverter.addEdgeLabel(state, ang, tailPoint, rangeNode.getInfo().getTypeface(), rangeNode.getInfo()
								.getLineSpacing());
						}

						if(TypeUtil.isInstanceOf(firstRow, ArrayHolder.class)) {
							final Point3[] items = state.getItems();

							// Needs more than two items, whereas the start arrow needs more than
							// one.
							if(items.length > 2) {
								items[items.length - 1].copyTo(lastPos);
								items[items.length - 2].copyTo(tailPoint);
								final float ang = 180.0F - ShapeConverter.angleDegrees(tailPoint, lastPos);
								ShapeConverter.addEdgeLabel(state, ang, lastPos, rangeNode.getInfo().getTypeface(), rangeNode.getInfo()
									.getLineSpacing());
							}
						}
					}

					++rowIndex;
				}

				// The batch must end before committing; dirty state from the children picks
				// commitCurrent or commitPending.
				state.getTraverser().endBatch();

				if(state.isDirty()) {
					state.getTraverser().commitCurrent();
				} else {
					state.getTraverser().commitPending();
				}
			}
		}
	}
}
