/*
 * Maps a direction (x, y) to its perpendicular of length offset, stretching the two components by
 * scaleX and scaleY, with the negation in left/bottom; a zero direction gives zero vectors.
 */
package lib.common.internal.pathalignment;

import app.path.geometry.Box;

public class ScaledOffsetTransform extends PathAlignment 
{
	private float offset;
	private float scaleX;
	private float scaleY;

	public ScaledOffsetTransform(float param, float param1, float param2)
	{
		this.offset = param;
		this.scaleX = param1;
		this.scaleY = param2;
	}

	@Override
	public Box forward(float x, float y)
	{
		Box result = new Box();
		float f2 = x * x + y * y;
		if (f2 == 0.0f)
		{
			result.top = 0.0f;
			result.right = 0.0f;
		} else
		{
			float mag = (float)Math.sqrt(f2);
			float o = offset;
			// Offset 2, scales (3, 1) and direction (0, 5) give top 6 and right 0.
			result.top = (o * y * scaleX) / mag;
			result.right = (-o * x * scaleY) / mag;
		}

		result.left = -result.top;
		result.bottom = -result.right;
		return result;
	}

}
