package app.model.observable;

/**
 * Series.setElements passes arrays of this type to its delegate.
 */
public interface Measured
{
	/**
	 * @return particular numeric component measured.
	 */
	public double getNumComponents();

	public int getDictionary();

	/**
	 * @return Location of this object
	 */
	public int getLocation();
}
