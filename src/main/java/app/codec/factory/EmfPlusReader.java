/*
 * Reads n points, each as two 32-bit integers (x, then y), into an array created through the
 * dynamic-array helper.
 */
package app.codec.factory;

import app.dex.io.BinaryReader;
import app.dex.util.access.TypeUtil;
import app.geom2.Point2;
import app.arrays.dynamic.DynamicArray;

public class EmfPlusReader {
	public static Point2[] readObjects(final int n, final BinaryReader binaryReader) {
		final Point2[] array = ((Point2[]) DynamicArray.getRawArray(DynamicArray.createArray(TypeUtil.getType(Point2.class), n)));
		for (int i = 0; i < array.length; ++i) {
			// Each slot is filled by copying into the element already there, not by storing the
			// new point. An n of 0 reads nothing.
			new Point2(binaryReader.readInt32(), binaryReader.readInt32()).copyTo(array[i]);
		}
		return array;
	}
}
