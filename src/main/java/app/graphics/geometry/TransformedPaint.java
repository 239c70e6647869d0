package app.graphics.geometry;

import app.arrays.dynamic.Copyable;
import app.arrays.dynamic.Disposable2;
import app.exceptions.ArgumentNullException;
import app.exceptions.ArgumentRangeException;
import app.graphics.geom.AffineMatrix;

import java.awt.Paint;
import java.awt.PaintContext;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.ColorModel;

/**
 * Represents a TransformedPaint.
 */
public abstract class TransformedPaint implements Copyable, Disposable2, Paint, Cloneable
{
	/**
	 * Object.clone cannot throw here because the class implements Cloneable, so the checked
	 * exception is wrapped as unchecked.
	 */
	private Object cloneObject()
	{
		try
		{
			return clone();
		}
		catch (CloneNotSupportedException e)
		{
			// This shouldn't happen
			throw new IllegalStateException(e);
		}
	}
	
	/**
	 * Builds the Paint used to draw content.
	 * 
	 * @return A Paint object.
	 */
	protected abstract Paint buildPaint();

	/**
	 * Java 2D draws with the Paint that buildPaint gives.
	 */
	@Override
	public PaintContext createContext(ColorModel cm, Rectangle deviceBounds, Rectangle2D userBounds, AffineTransform xform, RenderingHints hints)
	{
		return buildPaint().createContext(cm, deviceBounds, userBounds, xform, hints);
	}

	@Override
	public int getTransparency()
	{
		return buildPaint().getTransparency();
	}
	
	/**
	 * Seal TransformedPaint.
	 */
	protected final void seal()
	{
		this.sealed = true;
	}
	
	/**
	 * Order 0 yields matrix × current, so the current transform acts on points first and the
	 * argument after. Any other order yields current × matrix, where the argument acts first.
	 * Singular matrices are rejected so the stored transform always stays invertible.
	 */
	protected final void applyMatrix(AffineMatrix matrix, int order)
	{
		if (matrix == null)
		{
			throw new ArgumentNullException("Value of 'matrix' cannot be null");
		}
		if (!matrix.isInvertible())
		{
			throw new ArgumentRangeException("Value of 'matrix' is invalid");
		}
		
		// Concatenation is done on a copy so the caller's matrix is not the object modified.
		matrix = matrix.copy();
		
		if (order == 0)
		{
			matrix.getTransform().concatenate(this.matrix.getTransform());
			this.matrix.getTransform().setTransform(matrix.getTransform());
		}
		else
		{
			this.matrix.getTransform().concatenate(matrix.getTransform());
		}
	}
	
	/**
	 * Applies an appending transformation to the current Paint.
	 * @param matrix The transformation to apply.
	 */
	protected final void appendMatrix(AffineMatrix matrix)
	{
		applyMatrix(matrix, 0);
	}
	
	/**
	 * Overwrites this paint's matrix with the given transform instead of combining them, and
	 * rejects a singular one.
	 */
	public void appendTo(AffineMatrix transform)
	{
		if (transform == null)
		{
			throw new ArgumentNullException("Value cannot be null");
		}
		if (!transform.isInvertible())
		{
			throw new ArgumentRangeException("Value is not valid");
		}
		
		transform.copyTo(matrix);
	}
	
	/**
	 * Replaces this paint's transform, as appendTo does.
	 */
	public void setTransform(AffineMatrix transform)
	{
		appendTo(transform);
	}
	
	public void prependTransform(AffineMatrix transform)
	{
		applyMatrix(transform, 0);
	}
	
	public void translate3(float x, float y)
	{
		translateWith(x, y, 0);
	}
	
	public void scaleBy(float x, float y, int transformOrder)
	{
		translateWith(x, y, transformOrder);
	}
	
	protected final void translate(float x, float y)
	{
		matrix.translateBy(x, y);
	}
	
	@Override
	public abstract Object copy();
	
	/**
	 * The clone is shallow, so it gets its own matrix. Otherwise both paints would share one
	 * transform and change each other.
	 */
	protected final TransformedPaint duplicate()
	{
		TransformedPaint clone = (TransformedPaint) cloneObject();
		clone.matrix = matrix.copy();
		return clone;
	}
	
	/**
	 * Applies a scaling to the current Paint with the specified transform order.
	 * @param x The scale factor on the x-axis.
	 * @param y The scale factor on the y-axis.
	 * @param transformOrder The TransformOrder.
	 */
	protected final void translateWith(float x, float y, int transformOrder)
	{
		matrix.scaleInOrder(x, y, transformOrder);
	}
	
	@Override
	public void dispose()
	{
		disposeResources(true);
	}
	
	/**
	 * Gets the transformation matrix for this TransformedPaint.
	 */
	public AffineMatrix getTransform()
	{
		// Returns a copy, so callers cannot alter this paint's transform through it.
		return matrix.copy();
	}
	
	/**
	 * Does nothing here. dispose always passes true.
	 */
	protected void disposeResources(boolean disposing)
	{
	}
	
	/**
	 * Gets a value indicating whether this Paint is sealed.
	 */
	protected final boolean isSealed()
	{
		return sealed;
	}
	
	private AffineMatrix matrix = new AffineMatrix();
	
	private boolean sealed = false;
	
}
