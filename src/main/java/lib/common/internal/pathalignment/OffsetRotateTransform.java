/*
 * Maps a direction (x, y) to its perpendicular of length offset in top/right, with the opposite
 * vector in left/bottom; a zero direction gives zero vectors.
 */
package lib.common.internal.pathalignment;

import app.path.geometry.Box;

public class OffsetRotateTransform extends PathAlignment 
{
	private float offset;

	public OffsetRotateTransform(float param)
	{
		offset = param;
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
			// Offset 2 with direction (3, 4) gives top 1.6 and right -1.2.
			result.top = (o * y) / mag;
			result.right = (-o * x) / mag;
		}

		result.left = -result.top;
		result.bottom = -result.right;

		return result;
	}

}
