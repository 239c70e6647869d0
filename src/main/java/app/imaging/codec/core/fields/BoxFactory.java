package app.imaging.codec.core.fields;

import app.math.fraction.TiffField;

/**
 * A factory interface that provides a method for creating fields of one data type.
 * 
 */
public interface BoxFactory
{
	/**
	 * Gets the instance for a data type.
	 * 
	 * @param info The type specific information to create the final {@link TiffField} with.
	 * @return The created {@link TiffField}
	 */
	TiffField forType(int info);
}
