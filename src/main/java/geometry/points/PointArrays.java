/*
 * Converts point data into arrays of graphics PointF. It accepts Point2 arrays, app.geom2.PointF
 * arrays, or a DynamicArray wrapping either type. fromBuffer inspects the buffer's backing array
 * and hands it to fromFloatPoints or fromPoints. Those two methods share the same rules: they
 * check the range, allocate the result, optionally shift each point by the previous one, and
 * optionally append a closing point.
 */
package geometry.points;

import app.arrays.dynamic.DynamicArray;
import app.arrays.dynamic.SystemStrings;
import app.dex.util.access.TypeUtil;
import app.exceptions.ArgumentNullException;
import app.exceptions.ArgumentRangeException;
import app.geom2.Point2;
import app.graphics.geometry.PointF;

/** Converts {@link Point2} arrays, the other source point arrays
 * and dynamic point buffers into {@link PointF} arrays. */
public class PointArrays
{
	/** With <code>isRelativeArray</code>, every point after the first
	 * is shifted by the coordinates of the preceding source point.
	 * If <code>isClosed</code> is indicated, the result gets one more
	 * element, into which the first point is copied.*/
	public static PointF[] fromFloatPoints(
			Point2[]  pointsArray  , int offset, int length,
			boolean isRelativeArray, boolean isClosed      ){
		
		// The offset must index an existing element, so an empty source array always throws, even
		// when length is zero. Both range checks throw ArgumentNullException, carrying the
		// parameter name.
		if( offset < 0 || offset > pointsArray.length -1)
			throw new ArgumentNullException( "offset");
		if( offset + length > pointsArray.length)
			throw new ArgumentNullException( "count");
		
		// When isClosed is set, the array is sized one larger to hold the closing copy of the
		// first point.
		PointF[] raw = (PointF[])DynamicArray.getRawArray(
			DynamicArray.createArray(TypeUtil.typeOf( PointF.class),
			length + (isClosed ? 1 : 0)));
		
		if( isRelativeArray )
		{
			// These hold the previous source point; they start at zero, so the first output point
			// equals the first source point.
			float x = 0, y = 0;
			
			for( int i = 0; i < length; i++){			
				// For example, source points (1,1), (2,3), (5,5) produce (1,1), (3,4), (7,8).
				raw[i] = new PointF(x+pointsArray[i+offset].getX() ,
						                 y+pointsArray[i+offset].getY() );
				// The unshifted source coordinates are stored here, not the result, so the shifts
				// never accumulate across points.
				x = pointsArray[i+offset].getX();
				y = pointsArray[i+offset].getY();
			}
		}
		else
		{
			for( int i = 0; i < length; i++)			
				raw[i] = new PointF(pointsArray[i+offset].getX(),
						                 pointsArray[i+offset].getY() );
		}
		if( isClosed)
		{
			// The first result point's coordinates go into the extra last slot, so the sequence
			// ends where it starts.
			raw[0].copyTo(raw[raw.length-1]);
		}
		return raw;
	}
	
	/**
	 * Converts a single app.geom2.PointF by copying its X and Y into a new graphics PointF.
	 */
	public static PointF fromPoint(app.geom2.PointF p) {
		return new PointF( p.getX(), p.getY());
	}
	
	public static PointF[] fromBuffer(
		DynamicArray pointsArray, boolean isRelativeArray, boolean isClosed
	) {
		// A Point2 backing array is tried first; a null cast result means the element type did not
		// match.
		Point2[] a2 = TypeUtil.cast(
			DynamicArray.getRawArray( pointsArray), Point2[].class
		);
		if (a2 != null)
			return fromFloatPoints(a2, 0, pointsArray.getLength(), isRelativeArray, isClosed );
		app.geom2.PointF[] a3
			 = TypeUtil.cast(
				DynamicArray.getRawArray( pointsArray), app.geom2.PointF[].class
			 );
		// Neither supported element type matched, so the exception message names both accepted
		// types.
		if ( a3 == null)
			throw new ArgumentRangeException(
				SystemStrings.formatString(	"Support only {0} or {1} arrays.",
					TypeUtil.typeOf( Point2.class).getName(),
					TypeUtil.typeOf( app.geom2.PointF.class).getName()),
			"pointsArray");
		return fromPoints( a3,
			0, pointsArray.getLength(), isRelativeArray, isClosed);
	}
	
	/**
	 * Applies the same range checks, relative shifting and closing rules as fromFloatPoints, but
	 * reads app.geom2.PointF sources.
	 */
	public static PointF[] fromPoints(
		app.geom2.PointF[] pointsArray,
		int offset, int length,
		boolean isRelativeArray,boolean isClosed
	) {
		if( offset < 0 || offset > pointsArray.length -1)
			throw new ArgumentNullException( "offset");
		if( offset + length > pointsArray.length)
			throw new ArgumentNullException( "count");
		
		PointF[] raw = (PointF[])DynamicArray.getRawArray(
			DynamicArray.createArray(
				TypeUtil.typeOf( PointF.class), length + (isClosed ? 1 : 0)));
		
		if( isRelativeArray )
		{
			float x = 0, y = 0;
			
			for( int i = 0; i < length; i++){			
				raw[i] = new PointF(x+pointsArray[i+offset].getX() ,
						                 y+pointsArray[i+offset].getY() );
				x = pointsArray[i+offset].getX();
				y = pointsArray[i+offset].getY();
			}
		}
		else
		{
			for( int i = 0; i < length; i++)
				raw[i] = new PointF(pointsArray[i+offset].getX(),
						                 pointsArray[i+offset].getY() );
		}
		if( isClosed)
		{
			raw[0].copyTo(raw[raw.length-1]);
		}
		return raw;
	}
}
