package app.codec;

import lib.graphics.imaging.metafile.data.Point;
import app.dex.io.BinaryReader;

public final class PointCodec {
	public static Point decodePoint(BinaryReader reader) {
		Point point = new Point();
		point.setX(reader.readInt32());
		point.setY(reader.readInt32());
		return point;
	}
}
