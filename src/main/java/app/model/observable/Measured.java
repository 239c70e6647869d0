package app.model.observable;

/**
 * Series.setElements passes arrays of this type to its delegate.
 */
public interface Measured
{
	/**
	 * @return the opacity.
	 */
	public double getOpacity();

	public int getBlendMode();

	/**
	 * @return Location of this object
	 */
	public int getLocation();
}
