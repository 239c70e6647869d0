/*
 * Reads a Point2 from two 32-bit integers, X first and then Y.
 */
package app.codec;

import lib.common.geometry.Point2;
import app.dex.io.BinaryReader;

public final class PointCodec {
	public static Point2 decodePoint(BinaryReader reader) {
		Point2 point = new Point2();
		point.setX(reader.readInt32());
		point.setY(reader.readInt32());
		return point;
	}
}
