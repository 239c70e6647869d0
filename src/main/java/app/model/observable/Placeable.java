package app.model.observable;

import app.sdk.core.model.geometry.Color;

/**
 * The element type that Series.setPlacements passes to its delegate.
 */
public interface Placeable
{
	public int getSize();

	public Color getBounds();

	public int getLocation();
}
