package app.geometry.shape;

import lib.common.geometry.Point3;
import lib.common.geometry.PointPair;
import flags.HeaderInfo;
import app.pair.Pair;

@HeaderInfo
public final class BezierPath extends Polyline
{
	public BezierPath()
	{

	}

	public BezierPath(final Point3[] points)
	{
		super(points);
	}

	public BezierPath(final Point3[] points, final boolean closed)
	{
		super(points, closed);
	}

	@Override
	public final boolean isVisible()
	{
		// One cubic segment needs at least four points.
		return getPoints().length > 3;
	}

	public final PointPair[] toSegments()
	{
		PointPair[] array;
		Point3[] points = getPoints();
		int length = points.length;
		if (length > 3)
		{
			int num2;
			// Each cubic segment uses four points and shares its end point with the next one
			int num3 = ((points.length - 1) / 3);
			// Example: 7 points give 2 segments and num 6; with 8 points, point 7 is left unused.
			int num = num3 * 3;
			// A closed path whose last point is not the first one gets a closing segment
			if (isClosed() && Point3.notEqual(points[num], points[0]))
			{
				// The extra slot is a straight closing segment from points[num] back to points[0].
				num2 = num3 + 1;
				array = new PointPair[num2];
				array[num3] = new PointPair(points[num].copy(), points[0].copy());
			}
			else
			{
				array = new PointPair[num3];
			}
			for (int k = 0; k < num3; k++)
			{
				int i = k * 3;
				// Copies keep segments from sharing Point3 instances with the path.
				array[k] = new Pair(points[i].copy(), points[i + 1].copy(), points[i + 2].copy(), points[i + 3].copy());
			}
		}
		else
		{
			array = new PointPair[0];
		}
		return array;
	}
}
