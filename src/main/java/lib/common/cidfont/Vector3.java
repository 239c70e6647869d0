/*
 * Holds a mutable triple of doubles with exact component-wise equality. The methods copy, clone,
 * getValue3 and toVector each return a new instance filled through copyTo, so the returned value
 * never aliases the receiver.
 */
package lib.common.cidfont;

import app.array.TypeHelper;

class Vector3 extends app.collect.ItemSet<Vector3>
{
	/**
	 * One mutable shared instance, also referenced by Y, so writing its components changes the
	 * value both fields give.
	 */
	public static Vector3 ORIGIN = new Vector3(0.0, 0.0, 0.0);

	/**
	 * The zero vector given for codes outside a range; the same shared instance as ORIGIN.
	 */
	public static Vector3 Y = ORIGIN;

	public double xComponent;

	public double yComponent;

	public double zComponent;

	public Vector3()
	{
	}

	public Vector3(double x, double y, double z)
	{
		xComponent = x;
		yComponent = y;
		zComponent = z;
	}

	public final void copyTo(Vector3 target)
	{
		target.xComponent = xComponent;
		target.yComponent = yComponent;
		target.zComponent = zComponent;
	}

	public final Vector3 copy()
	{
		Vector3 result = new Vector3();
		copyTo(result);
		return result;
	}

	@Override
	public Object clone()
	{
		return copy();
	}

	@Override
	public boolean equals(Object o)
	{
		if (TypeHelper.referenceEquals(null, o))
			return false;
		if (TypeHelper.referenceEquals(this, o))
			return true;
		if (!(o instanceof Vector3))
			return false;
		Vector3 other = (Vector3)o;
		// Uses ==, so 0.0 and -0.0 match, while a NaN component makes a vector unequal to its own
		// copy.
		return other.xComponent == xComponent && other.yComponent == yComponent && other.zComponent == zComponent;
	}

	@Override
	public Object getValue3()
	{
		return copy();
	}

	/**
	 * A fresh copy, as copy gives it.
	 */
	public final Vector3 toVector()
	{
		return copy();
	}
}
