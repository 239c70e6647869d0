package lib.common.internal.imaging;

import app.arrays.dynamic.Maths;
import app.graphics.text.Matrix2;
import lib.common.geometry.Bounds;
import lib.common.geometry.Point3;

public final class Geometry
{
	
	/**
	* Converts the affine transformation matrix to a Matrix2.
	*/
	public static Matrix2 toMatrix(Bounds matrix) {
		// The six components are passed in the same order, a to f.
		return new Matrix2(matrix.getA(), matrix.getB(), matrix.getC(), matrix.getD(), matrix.getE(), matrix.getF());
	}
	
	/**
	* Returns the horizontal and vertical distance between the transformed
	* origin and the transformed point (1, 1).
	*/
	public static void measure(Bounds matrix, float[] width, float[] height)
	{
		Point3[] points = { Point3.newOrigin(), new Point3(1.0F, 1.0F) };
		matrix.transform(points);
		// Absolute values keep mirrored axes positive.
		width[0] = Maths.absFloat(points[1].getX() - points[0].getX());
		height[0] = Maths.absFloat(points[1].getY() - points[0].getY());
	}
	
	/**
	* Returns the horizontal and vertical scale of the matrix, as measure does.
	*/
	public static void computeScale(Bounds matrix, float[] scaleX, float[] scaleY)
	{
		measure(matrix, scaleX, scaleY);
	}
	
}
