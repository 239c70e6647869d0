/*
 * Builds a smooth cubic curve in which each segment's first control point is not given but
 * mirrored from the segment before it. The output starts with the current position. Next comes a
 * control point reflected from the last two points of the previous curve in the scene state, or
 * the origin if there is none. Then come the input points, with one more reflected point after
 * each segment end. Relative input is offset from the start and rebased at each end, while
 * absolute input is copied. The result is stored as items, drawn, and its last point becomes the
 * position.
 */
package app.drawing.tools;

import app.arrays.dynamic.DynamicArray;
import app.dex.util.access.TypeUtil;
import app.jpeg.convert.BaseMapOverlay;
import app.jpeg.convert.PathBuilder;
import app.mapping.IndexedList;
import app.model.node.ArrayHolder;
import app.scene.walk.SceneState;
import app.scene.walk.TreeWalker;
import lib.common.geometry.Point3;
import tree.node.TreeNode;

public class BaseHeader extends TreeWalker {
	/**
	 * Returns p2 + (p2 - p1), where p1 is at baseIndex - 2 and p2 at baseIndex - 1, so callers
	 * pass the index just past the pair. For example, p1 (1,1) and p2 (3,2) give (5,3).
	 */
	private static Point3 reflectControlPoint(IndexedList<Point3> segment, int baseIndex) {
		Point3 p1 = segment.getAt(baseIndex - 2);
		Point3 p2 = segment.getAt(baseIndex - 1);
		float dx = p2.getX() - p1.getX();
		float dy = p2.getY() - p1.getY();
		return new Point3(p2.getX() + dx, p2.getY() + dy);
	}

	@Override
	protected final void onVisit(SceneState state, TreeNode node) {
		ArrayHolder rowInfo = TypeUtil.findOfType(node, ArrayHolder.class);
		if (rowInfo == null) {
			return;
		}

		Point3[] points = rowInfo.getPoints();
		BaseMapOverlay tracer = state.getTraverser();
		PathBuilder mapView = tracer.getMapView();
		Point3 currentPos = new Point3(mapView.getPosition().getX(), mapView.getPosition().getY());

		Point3[] curvePoints;
		if (!rowInfo.isEnabled()) {
			Point3[] previous = state.getItems();
			// The size n*3/2 + 1 leaves room for the start point and one reflected point per pair
			// of inputs. For example, 4 points give 7 slots: start, reflected, two inputs,
			// reflected, two inputs.
			curvePoints = (Point3[]) DynamicArray.getRawArray(DynamicArray.<Point3>createArray(
					TypeUtil.typeOf(Point3.class),
					(points.length * 3) / 2 + 1));

			currentPos.copyTo(curvePoints[0]);

			// Slots 0 and 1 already hold the start point and the first reflected control point, so
			// input points begin at slot 2.
			int j = 2;
			if (points.length != 0) {
				if (previous != null && previous.length > 1) {
					IndexedList<Point3> existingPoints = DynamicArray.asListOf(previous);
					Point3 reflected = reflectControlPoint(existingPoints, previous.length);
					reflected.copyTo(curvePoints[1]);
				} else {
					Point3.newOrigin().copyTo(curvePoints[1]);
				}

				Point3 offset = currentPos.copy();
				for (int i = 0; i < points.length; i++, j++) {
					Point3 tmp = points[i].copy();
					tmp = new Point3(tmp.getX() + offset.getX(), tmp.getY() + offset.getY());
					curvePoints[j] = tmp;
					// At a segment end, the offset is rebased and a reflected point is written
					// from the two points just placed. The extra j++ then skips past it. The bound
					// on j stops this after the final end point; with 4 points, j reaches 6 ==
					// length - 1 and no reflection is added.
					if (i > 0 && j % 3 == 0 && j < curvePoints.length - 1) {
						curvePoints[j].copyTo(offset);
						j++;
						IndexedList<Point3> existingPoints = DynamicArray.asListOf(curvePoints);
						Point3 reflected = reflectControlPoint(existingPoints, j);
						reflected.copyTo(curvePoints[j]);
					}
				}
			}
		} else {
			Point3[] previous = state.getItems();
			curvePoints = (Point3[]) DynamicArray.getRawArray(DynamicArray.<Point3>createArray(
					TypeUtil.typeOf(Point3.class),
					(points.length * 3) / 2 + 1));

			currentPos.copyTo(curvePoints[0]);

			int j = 2;
			if (previous != null && previous.length > 1) {
				IndexedList<Point3> existingPoints = DynamicArray.asListOf(previous);
				Point3 reflected = reflectControlPoint(existingPoints, previous.length);
				reflected.copyTo(curvePoints[1]);
			} else {
				Point3.newOrigin().copyTo(curvePoints[1]);
			}

			// Has the same layout and reflection steps as the relative branch, but the input
			// points are copied without any offset.
			for (int i = 0; i < points.length; i++, j++) {
				points[i].copyTo(curvePoints[j]);
				if (i > 0 && j % 3 == 0 && j < curvePoints.length - 1) {
					j++;
					IndexedList<Point3> existingPoints = DynamicArray.asListOf(curvePoints);
					Point3 reflected = reflectControlPoint(existingPoints, j);
					reflected.copyTo(curvePoints[j]);
				}
			}
		}

		if (curvePoints.length > 1) {
			state.setItems(curvePoints);
			tracer.addPoints(curvePoints);
			mapView.setPosition(curvePoints[curvePoints.length - 1]);
		}
	}
}
