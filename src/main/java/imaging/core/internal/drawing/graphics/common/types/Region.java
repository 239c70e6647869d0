package imaging.core.internal.drawing.graphics.common.types;

import app.graphics.geom.AffineMatrix;
import app.graphics.geom.GlyphPath;
import app.graphics.geometry.FloatRectangle;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A geometric region: the union of the rectangles and shapes added to it. It is itself a shape,
 * so it can be filled or rasterised as a whole.
 */
public final class Region implements Shape {

	private final List<FloatRectangle> rects = new ArrayList<FloatRectangle>();

	private final List<Shape> shapes = new ArrayList<Shape>();

	public Region() {
	}

	/** A region covering the path's outline. */
	public Region(GlyphPath path) {
		shapes.add(new Area(path.getPath()));
	}

	/** A region covering the shape's area (for example a graphics region's path data). */
	public Region(Shape shape) {
		shapes.add(new Area(shape));
	}

	/** Makes the region empty. */
	public void reset() {
		rects.clear();
		shapes.clear();
	}

	public void addIntRect(Rectangle rect) {
		rects.add(new FloatRectangle(rect.x, rect.y, rect.width, rect.height));
	}

	public void addFloatRect(FloatRectangle rect) {
		rects.add(new FloatRectangle(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight()));
	}

	/**
	 * The region's rectangles mapped through the matrix (each as the bounds of its mapped
	 * corners). A region that also holds shapes is not a plain set of rectangles and gives none.
	 */
	public FloatRectangle[] getRegions(AffineMatrix matrix) {
		if (!shapes.isEmpty()) {
			return new FloatRectangle[0];
		}
		AffineTransform transform = matrix == null ? new AffineTransform() : matrix.getTransform();
		FloatRectangle[] result = new FloatRectangle[rects.size()];
		for (int i = 0; i < result.length; i++) {
			FloatRectangle r = rects.get(i);
			Rectangle2D mapped = transform.createTransformedShape(
				new Rectangle2D.Float(r.getX(), r.getY(), r.getWidth(), r.getHeight())).getBounds2D();
			result[i] = new FloatRectangle((float) mapped.getX(), (float) mapped.getY(),
				(float) mapped.getWidth(), (float) mapped.getHeight());
		}
		return result;
	}

	public List<Shape> getShapes() {
		return Collections.unmodifiableList(shapes);
	}

	private Area toArea() {
		Area area = new Area();
		for (FloatRectangle r : rects) {
			area.add(new Area(new Rectangle2D.Float(r.getX(), r.getY(), r.getWidth(), r.getHeight())));
		}
		for (Shape s : shapes) {
			area.add(new Area(s));
		}
		return area;
	}

	@Override
	public Rectangle getBounds() {
		return toArea().getBounds();
	}

	@Override
	public Rectangle2D getBounds2D() {
		return toArea().getBounds2D();
	}

	@Override
	public boolean contains(double x, double y) {
		return toArea().contains(x, y);
	}

	@Override
	public boolean contains(Point2D p) {
		return toArea().contains(p);
	}

	@Override
	public boolean intersects(double x, double y, double w, double h) {
		return toArea().intersects(x, y, w, h);
	}

	@Override
	public boolean intersects(Rectangle2D r) {
		return toArea().intersects(r);
	}

	@Override
	public boolean contains(double x, double y, double w, double h) {
		return toArea().contains(x, y, w, h);
	}

	@Override
	public boolean contains(Rectangle2D r) {
		return toArea().contains(r);
	}

	@Override
	public PathIterator getPathIterator(AffineTransform at) {
		return toArea().getPathIterator(at);
	}

	@Override
	public PathIterator getPathIterator(AffineTransform at, double flatness) {
		return toArea().getPathIterator(at, flatness);
	}
}
