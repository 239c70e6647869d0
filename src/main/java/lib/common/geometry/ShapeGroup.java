package lib.common.geometry;

import app.mapping.GenericList;
import app.array.Disposable2;
import app.dex.util.access.TypeUtil;
import flags.Marker;

@Marker
public final class ShapeGroup extends PointVisitor {
	private boolean visible;
	private final GenericList<Shape2> shapes = new GenericList<Shape2>();

	public final void addShape(Shape2 shape) {
		shapes.add6(shape);
	}

	@Override
	public final void visit(Bounds bounds) {
		// Shapes are visited one by one, whatever their visible flag or this group's.
		GenericList.ListCursor<Shape2> shape = shapes.iterator();
		try {
			while (shape.hasNext()) {
				shape.next().visit(bounds);
			}
		} finally {
			// This runs even when a shape's visit throws, but only disposes cursors that are
			// Disposable2.
			if (TypeUtil.isInstanceOf(shape, Disposable2.class)) {
				shape.dispose();
			}
		}
	}

	public final boolean isVisible() {
		return visible;
	}

	public final void setVisible(boolean value) {
		visible = value;
	}

	public final Shape2[] getShapes() {
		return shapes.toArray(new Shape2[0]);
	}

	/**
	 * The figure's one flag, also read by isVisible.
	 */
	public final void setClosed(boolean value) {
		visible = value;
	}
}
