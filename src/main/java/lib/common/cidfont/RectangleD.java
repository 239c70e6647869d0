package lib.common.cidfont;

import app.array.TypeHelper;
import app.collect.ItemSet;

/**
 * Custom implementation for a rectangle.
 * 
 */
public class RectangleD extends ItemSet<RectangleD> {

	/**
	 * Shared instance with all four coordinates zero.
	 */
	public static RectangleD ZERO = new RectangleD(0, 0);

	/**
	 * X1 position of coordinates.
	 */
	public double x1;

	/**
	 * Y1 position of coordinates.
	 */
	public double y1;

	/**
	 * Y2 position of coordinates.
	 */
	public double y2;

	/**
	 * X2 position of coordinates.
	 */
	public double x2;

	public RectangleD() {
		super();
	}

	public RectangleD(final double x1, final double y1, final double x2, final double y2) {
		super();
		this.x1 = x1;
		this.y1 = y1;
		this.x2 = x2;
		this.y2 = y2;
	}

	/**
	 * Sets only the first corner; new RectangleD(3, 4) gives (3, 4) to (0, 0).
	 */
	public RectangleD(final double x, final double y) {
		super();
		this.x1 = x;
		this.y1 = y;
		this.x2 = 0;
		this.y2 = 0;
	}

	/**
	 * Assigns the points of this instance of {@link RectangleD} to
	 * the given one.
	 * @param r - the rectangle to be copied to
	 */
	public final void copyTo(final RectangleD r) {
		r.x1 = this.x1;
		r.y1 = this.y1;
		r.y2 = this.y2;
		r.x2 = this.x2;
	}
	
	/**
	 * Returns a new instance with same values as this.
	 */
	public final RectangleD copy() {
		// clone and cloneValue both return this field-by-field copy.
		final RectangleD r = new RectangleD();
		copyTo(r);
		return r;
	}

	@Override
	public Object clone() {
		return copy();
	}

	@Override
	public boolean equals(final Object obj) {
		if (TypeHelper.referenceEquals(null, obj)) {
			return false;
		} else 	if (TypeHelper.referenceEquals(this, obj)) {
			return true;
		} else if (!(obj instanceof RectangleD)) {
			return false;
		} else {
			final RectangleD r = (RectangleD) obj;
			// Exact double comparison: a NaN coordinate makes two distinct instances unequal.
			return (r.x1 == this.x1) && (r.y1 == this.y1) && (r.y2 == this.y2) && (r.x2 == this.x2);
		}
	}


	@Override
	public int hashCode() {
		// Folds y1, y2, x2 and x1 in that order with multiplier 31, each 64-bit pattern reduced by
		// XOR of its two halves.
		int hashCode = 1;
		final long longHelper1 = Double.doubleToLongBits(this.y1);
		hashCode = (hashCode * 31) + (int) (longHelper1 ^ (longHelper1 >>> 32));
		final long longHelper2 = Double.doubleToLongBits(this.y2);
		hashCode = (hashCode * 31) + (int) (longHelper2 ^ (longHelper2 >>> 32));
		final long longHelper3 = Double.doubleToLongBits(this.x2);
		hashCode = (hashCode * 31) + (int) (longHelper3 ^ (longHelper3 >>> 32));
		final long longHelper4 = Double.doubleToLongBits(this.x1);
		hashCode = (hashCode * 31) + (int) ((longHelper4 >>> 32) ^ longHelper4);
		return hashCode;
	}

	@Override
	public Object cloneValue() {
		return this.copy();
	}
}
