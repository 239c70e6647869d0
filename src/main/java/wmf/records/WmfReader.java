package wmf.records;

import app.arrays.dynamic.DynamicArray;
import encoding.charset.CodePage;
import app.graphics.geometry.FloatDimension;
import app.graphics.geometry.FloatRectangle;
import app.graphics.geometry.PointF;
import app.graphics.text.DrawColor;
import app.dex.io.BinaryReader;
import app.io.streams.AsyncStream;
import app.dex.util.access.TypeUtil;

/**
 * Reads metafile records.
 */
final class WmfReader extends BinaryReader {
	// Initialize a new instance of the WmfReader class.
	WmfReader(AsyncStream s) {
		super(s);
	}

	// Reads the given number of points.
	private PointF[] readPointArray(int c) {
		PointF[] i = (PointF[]) DynamicArray.getRawArray(DynamicArray.createArray(TypeUtil.toType(PointF.class), c));
		for (int a = 0; a < c; a++) {
			// Each point takes 4 bytes, x first.
			short x = super.readInt16();
			short y = super.readInt16();
			i[a] = new PointF(x, y);
		}
		return i;
	}

	// Reads a dimension stored as y, then x.
	final FloatDimension readPointShort() {
		short y = super.readInt16();
		short x = super.readInt16();
		return new FloatDimension(x, y);
	}

	// Reads four 16-bit values as a rectangle, last value first.
	final FloatRectangle readRectInt() {
		int[] array = readIntArray(4);
		// Stream values a, b, c, d become the arguments d, c, b, a.
		return new FloatRectangle(array[3], array[2], array[1], array[0]);
	}

	// Reads four 16-bit values as rectangle corners, last value first.
	final FloatRectangle readRectBounds() {
		int[] array = readIntArray(4);
		return FloatRectangle.fromCorners(array[3], array[2], array[1], array[0]);
	}

	// Reads a 16-bit count followed by that many points.
	final PointF[] readPoints() {
		// The count is 0 to 65535; zero yields an empty array.
		int c = super.readUInt16() & 0xFFFF;
		return readPointArray(c);
	}

	// Reads a 32-byte, zero-terminated string.
	final String readString(int s, CodePage e) {
		// Always consumes 32 bytes; without a zero byte all 32 are decoded.
		byte[] data = super.readBytes(32);
		int n = 0;
		for (int a = 0; a < 32; a++) {
			if (data[a] == 0) {
				break;
			}

			n++;
		}

		return e.decodeToString(data, 0, n);
	}

	// Reads an RGB color and skips the byte after it.
	final DrawColor readColor() {
		int r = super.readByte() & 0xFF;
		int g = super.readByte() & 0xFF;
		int b = super.readByte() & 0xFF;
		// Fourth byte is read and dropped so the next read starts after the 4-byte color.
		super.readByte();
		return new DrawColor(r, g, b);
	}

	// Reads the given number of 16-bit values.
	final int[] readIntArray(int l) {
		int[] i = new int[l];
		for (int a = 0; a < l; a++) {
			// Signed read: 0xFFFF becomes -1; callers that need counts mask it back to 65535.
			int b = super.readInt16();
			i[a] = b;
		}

		return i;
	}

	// Reads a count, the point count of each array and then the point arrays.
	final PointF[][] readPolyPolygons() {
		int c = super.readUInt16() & 0xFFFF;
		PointF[][] i = new PointF[c][];
		// All counts are read before any points, matching the stream order.
		int[] counters = readIntArray(c & 0xFFFF);
		for (int a = 0; a < c; a++) {
			i[a] = readPointArray(counters[a] & 0xFFFF);
		}

		return i;
	}

	// Reads a point stored as y, then x.
	final PointF readSwappedPoint() {
		short y = super.readInt16();
		short x = super.readInt16();
		return new PointF(x, y);
	}
}
