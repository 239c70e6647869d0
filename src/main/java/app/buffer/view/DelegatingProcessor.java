package app.buffer.view;

import lib.common.geometry.BaseRasterImage;
import lib.common.geometry.Disposable2;
import lib.common.geometry.DrawingContext;
import lib.common.geometry.ImageSettings;
import lib.common.geometry.IntRectangle;
import lib.common.geometry.PixelDecoder;
import lib.common.geometry.ShapeMapper;

/**
 * A disposable map processor that delegates functionality to another map processor.
 */
public class DelegatingProcessor extends Disposable2
		implements
			DrawingContext {

	/**
	 * Disposes the instance.
	 */
	@Override
	protected final void onDispose() {

		// The delegate is disposed only when closeDelegate is set. Otherwise whoever created it
		// stays responsible for disposing it.
		if (this.closeDelegate) {
			this.delegate.dispose();
		}

		// Base disposal runs after the delegate has been released.
		super.onDispose();
	}

	/**
	 * Represents the delegate disposing behavior. 
	 */
	private boolean closeDelegate;

	/**
	 * Drawing calls and state queries pass straight to the delegate with no checks of their own.
	 */
	@Override
	public void applyTo (IntRectangle rectangle, ImageSettings color,
			 PixelDecoder pixel) {
		this.delegate.applyTo (rectangle, color, pixel);
	}

	@Override
	public void drawShape (IntRectangle rectangle, ShapeMapper builder) {
		this.delegate.drawShape (rectangle, builder);
	}

	/**
	 * Gets the delegate instance.
	 * 
	 * @return The delegate.
	 */
	public BaseRasterImage getDelegate() {
		return this.delegate;
	}

	@Override
	public ImageSettings getTransform() {
		return this.delegate.getTransform();

	}

	@Override
	public boolean isDirty() {
		return this.delegate.isDirty();
	}

	/**
	 * Represents the delegate.
	 */
	private BaseRasterImage delegate;
}
