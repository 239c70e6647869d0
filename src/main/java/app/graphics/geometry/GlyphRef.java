package app.graphics.geometry;

import app.arrays.dynamic.Disposable2;

import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.PathIterator;
import java.awt.geom.Rectangle2D;

public abstract class GlyphRef implements Disposable2, Shape
{
	/**
	 * Every query method delegates to this shape, so a null shape makes them throw.
	 */
	protected GlyphRef(Shape shape)
	{
		this.shape = shape;
	}
	
	public Rectangle getIntBounds()
	{
		return shape.getBounds();
	}
	
	public PathIterator getShapePathIterator(AffineTransform transform)
	{
		return shape.getPathIterator(transform);
	}
	
	public Rectangle2D floatBounds()
	{
		return shape.getBounds2D();
	}
	
	protected final Shape getShape()
	{
		return shape;
	}
	
	protected final void setShape(Shape shape)
	{
		this.shape = shape;
	}
	
	/**
	 * Nothing to release here.
	 */
	@Override
	public void dispose()
	{
	}
	
	/**
	 * Shape.intersects may return true for regions it does not actually cover.
	 */
	public boolean overlaps(double x, double y, double width, double height)
	{
		return shape.intersects(x, y, width, height);
	}
	
	private Shape shape;
}
