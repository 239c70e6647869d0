package geometry.points;

import app.arrays.dynamic.DynamicArray;
import app.arrays.dynamic.SystemStrings;
import app.dex.util.access.TypeUtil;
import app.exceptions.ArgumentRangeException;
import app.geom2.Rectangle2;
import app.geom2.Rectangle3;
import app.graphics.geometry.FloatRectangle;

/**
 * Converts Rectangle2 and Rectangle3 values into FloatRectangle by passing each rectangle's
 * top-left and far corners to FloatRectangle.fromCorners. fromBuffer dispatches on the backing
 * array's element type, trying Rectangle2 first and then Rectangle3.
 */
public class PointConverter
{
	/**
	 * For Rectangle2, the far corner comes from getRight and getBottom.
	 */
	public static FloatRectangle[]	copyAll( Rectangle2[] rects)
	{
		FloatRectangle[] result = (FloatRectangle[])DynamicArray.getRawArray(
			DynamicArray.createArray(
				TypeUtil.typeOf( FloatRectangle.class),  rects.length));
		
		for(int i = 0; i < rects.length; i++) {
			// Each new rectangle is copied into the element already held at result[i]; the array
			// slot itself is not reassigned.
			FloatRectangle.fromCorners(
				rects[i].getX(), rects[i].getY(),
				rects[i].getRight(), rects[i].getBottom()
			).copyInto( result[i]);
		}
		return result;
	}
	
	public static FloatRectangle fromSource( Rectangle3 r) {
		// For Rectangle3, the far corner comes from getMaxX and getMaxY.
		return FloatRectangle.fromCorners( r.getX(), r.getY(), r.getMaxX(), r.getMaxY());
	}
	
	public static FloatRectangle[] fromBuffer( DynamicArray rectangles)
	{
		Rectangle2[] r2 = TypeUtil.cast(
			DynamicArray.getRawArray( rectangles), Rectangle2[].class);
		if (r2 != null) {
			return copyAll( r2);
		}
		Rectangle3[] r3 = TypeUtil.cast(
				DynamicArray.getRawArray( rectangles), Rectangle3[].class);
		
		// The exception names both accepted types and reports the argument as "pointsArray".
		if ( r3 == null)
		{
			throw new ArgumentRangeException( SystemStrings.formatString(
				"Support only {0} or {1} arrays.",
				TypeUtil.typeOf( Rectangle2.class).getName(),
				TypeUtil.typeOf( Rectangle3.class).getName()),
				"pointsArray");
		}
		return fromArray( r3);
	}
	
	public static FloatRectangle[] fromArray(
		Rectangle3[] pointsArray ) {
		
		// The result has exactly one slot per source rectangle, and an empty input yields an empty
		// result.
		FloatRectangle[] raw = (FloatRectangle[])DynamicArray.getRawArray(
			DynamicArray.createArray(TypeUtil.typeOf( FloatRectangle.class),
			pointsArray.length));
		
		for(int i = 0; i < pointsArray.length; i++)
		{
			FloatRectangle.fromCorners(
				pointsArray[i].getX(), pointsArray[i].getY(),
				pointsArray[i].getMaxX(), pointsArray[i].getMaxY()
			).copyInto(raw[i]);
		}
		return raw;
	}
}
