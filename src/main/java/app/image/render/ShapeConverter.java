/*
 * Turns Point2 values into PointF, and builds a Point3 array that starts with a copy of the frame
 * point, followed by each border point in order.
 */
package app.image.render;

import app.graphics.geometry.PointF;
import lib.common.geometry.Point2;
import lib.common.geometry.Point3;

public final class ShapeConverter {
	public static PointF toPoint(Point2 value) {
		return new PointF(value.getX(), value.getY());
	}

	public static Point3[] toShapeArray(Point2[] border, Point3 frame) {
		Point3[] array = new Point3[border.length + 1];
		array[0] = frame.copy();
		for (int i = 0; i < border.length; ++i)
			array[i + 1] = new Point3(border[i].getX(), border[i].getY());
		return array;
	}
}
