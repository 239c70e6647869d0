package font.opentype.table;

/**
 * 2D Vector structure.
 */
final class Vector2 implements EncodingMarker
{
	/**
	 * Initializes new instance of vector.
	 * 
	 * @param x The X coordinate of vector.
	 * @param y The Y coordinate of vector.
	 */
	public Vector2(double x, double y)
	{
	}
}
