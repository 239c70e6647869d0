package app.buffer.view;

import lib.common.geometry.Path;
import lib.common.geometry.ShapeGroup;
import app.dex.util.access.TypeUtil;
import app.jpeg.convert.Converters;
import app.graphics.geometry.PointF;
import app.chart.model.CubicCurve;
import app.chart.model.GlyphGroup;
import app.chart.model.Node2;
import app.chart.model.PathNode;
import app.chart.model.PolyPath;
import app.geometry.shape.BezierPath;
import app.geometry.shape.Polyline;

/**
 * Converter for common model components.
 * 
 */
public final class ModelConverter {

	/**
	 * Convert the glyph path to the shape group.
	 * 
	 * @param node
	 *            the node to convert.
	 * @return the converted model to shape group.
	 */
	public static ShapeGroup convertNode(PathNode node) {

		ShapeGroup group = new ShapeGroup();

		// The closed flag is copied from the node. Children become shapes in child index order.
		group.setClosed(node.isClosed());

		int childCount = node.getChildCount();
		
		/**
		 * loop all child node and add the converted value to the shape group.
		 */
		for (int i = 0; i < childCount; i++) {
			// get the child object.
			Node2 child = node.getChild(i);
			// get the actual child node.
			PolyPath poly = TypeUtil.tryCast(child, PolyPath.class);

			// convert the child model.
			Polyline shape = null;

			// if the current child is a poly path.
			if (poly != null) {
				// PolyPath is tried first. Its points become an open polyline (false).
				shape = new Polyline(Converters.toPointArray(poly.getPoints().toArray(new PointF[0])), false);
			} else {
				// get the current model as curve.
				CubicCurve curve = TypeUtil.tryCast(child, CubicCurve.class);

				// if it is a curve.
				if (curve != null) {
					// The curve becomes four points in the order start, first control, second
					// control, end, passed as an open path.
					shape = new BezierPath(
							Converters.toPointArray(new PointF[] { curve.getPoints().getStart(), curve.getPoints().getControl1(),
									curve.getPoints().getControl2(), curve.getPoints().getEnd() }),
							false);
				}
			}

			// add the shape to the group.
			group.addShape(shape);
		}

		return group;
	}

	/**
	 * Convert the root node to path.
	 * 
	 * @param root
	 *            the root to convert.
	 * @return the converted value.
	 */
	public static Path convertRoot(GlyphGroup root) {

		// The new path takes the root's level.
		Path path = new Path(root.getLevel());

		int childCount = root.getChildCount();

		/**
		 * loop all child node and attach them to the path.
		 */
		for (int i = 0; i < childCount; i++) {
			// get the child object.
			Node2 child = root.getChild(i);

			// get the child node as path node.
			PathNode pathNode = TypeUtil.tryCast(child, PathNode.class);

			// Path nodes become figures, and nested GlyphGroups are converted recursively and
			// added as sub-paths. Children of any other type are skipped. Recursion depth follows
			// the nesting depth of the tree.
			if (pathNode != null) {
				// convert the node and add the converted value to the base
				// path.
				path.addFigure(convertNode(pathNode));
			} else {
				// get the child node as root.
				GlyphGroup group = TypeUtil.tryCast(child, GlyphGroup.class);

				// if the child is a root.
				if (group != null) {
					// attach the child root node to the path instance.
					path.addPath(convertRoot(group));
				}
			}
		}

		return path;
	}
}
