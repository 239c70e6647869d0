package app.icc;

import app.arrays.dynamic.ObjectChecks;
import app.dex.util.access.TypeUtil;
import app.dex.util.access.ValueBase;
import encoding.charset.TextBuilder;

/**
 * Class representing X,Y,Z coordinates.
 */
public class CieXyz extends ValueBase<CieXyz> {
	/**
	 X coordinate.
	 */
	public float x;
	/**
	 Y coordinate.
	 */
	public float y;
	/**
	 Z coordinate.
	 */
	public float z;
	/**
	 Compares two color representations.
	 @param c1 first color to compare
	 @param c2 second color to compare
	 @return true if the colors are equal, false otherwise
	 */
	public static boolean isEqual(CieXyz c1, CieXyz c2)
	{
	    return c1.x == c2.x && c1.y == c2.y && c1.z == c2.z;
	}
	/**
	 Compare two CieXyz objects for inequality.
	 @param c1 first object to compare
	 @param c2 second object to compare
	 @return true if objects don't match, false otherwise
	 */
	public static boolean isNotEqual(CieXyz c1, CieXyz c2)
	{
	    return !isEqual(c1, c2);
	}

	public static boolean differs(CieXyz c1, CieXyz c2)
	{
	    return isNotEqual(c1, c2);
	}

	@Override
	public void accept(Object other) {
		copyTo((CieXyz) other);
	}

	@Override
	public boolean equals(Object other) {
		return ObjectChecks.isSame(null, other) ? false : (TypeUtil.isInstance(other, CieXyz.class) ? isEqual(TypeUtil.castTo(other, CieXyz.class), this) : false);
	}

	@Override
	public int hashCode() {
		return super.hashCode();
	}

	@Override
	public String toString() {
		TextBuilder sb = new TextBuilder();
	    sb.appendFormat("[X={0:F4};", x);
		sb.appendFormat(" Y={0:F4};", y);
		sb.appendFormat(" Z={0:F4}]", z);
		return sb.toString();
	}

	@Override
	public Object get() {
		return copy();
	}

	public CieXyz copy() {
		CieXyz rc = new CieXyz();
		copyTo(rc);
		return rc;
	}

	public void copyTo(CieXyz other) {
		other.x = x;
		other.y = y;
		other.z = z;
	}

}
