/*
 * Gives, for a direction vector, a perpendicular offset of magnitude twice the stored length,
 * placed in a Box's left and bottom fields with top and right left at zero.
 */
package lib.common.internal.pathalignment;

import app.path.geometry.Box;

public class CurveAlignment extends PathAlignment {

	private float length;
	private boolean reversed;

	public CurveAlignment(float length, boolean reversed) {
		this.length = length;
		this.reversed = reversed;
	}

	@Override
	public Box forward(float x, float y) {
		Box result = new Box();
		final float length = x*x + y*y;
		if (length == 0) {
			result.top = 0;
			result.right = 0;
			result.left = 0;
			result.bottom = 0;
		}
		else {
			final float d = (float)Math.sqrt(length);
			result.top = 0;
			result.right = 0;
			// Example: with length 1, the vector (3, 4) gives d 5, mx 1.6 and my -1.2, so when not
			// reversed the offset is (-1.6, 1.2).
			float mx = 2*this.length*y/d;
			float my = -2*this.length*x/d;
			result.left = reversed ? mx : -mx;
			result.bottom = reversed ? my : -my;
		}
		return result;
	}

	@Override
	public boolean isInvertible() {
		return true;
	}
}
