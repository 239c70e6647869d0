package wmf.records;

import app.graphics.text.DrawColor;
import app.graphics.text.Matrix2;
import app.graphics.geometry.FloatDimension;
import app.graphics.geometry.FloatRectangle;
import app.graphics.geometry.PointF;
import app.dex.io.BinaryReader;
import encoding.charset.CodePage;
import app.io.streams.AsyncStream;

/*
	This class acts as a container for some methods that are used to read specific records.
*/

final class MetafileRecordReader extends BinaryReader {
	
	// This method allows the reading of an array of 32-bit integers.
	private int[] readIntArray(int count) {
		int[] returnVal = new int[count];
		for(int i = 0; i < count; i++) returnVal[i] = readInt32();
		return returnVal;
	}
	
	MetafileRecordReader(AsyncStream baseStream) {
		super(baseStream);
	}
	
	// This method reads a 32-bit record field; the fields of these records are DWORDs.
	final int readWord() {
		return readInt32();
	}
	
	// This method reads a point from a stream.
	final PointF readPoint() {
		int x = readInt32();
		int y = readInt32();
		return new PointF(x, y);
	}
	
	// This method will read a two dimension Matrix from the stream.
	final Matrix2 readMatrix() {
		float m11 = readSingle();
		float m12 = readSingle();
		float m21 = readSingle();
		float m22 = readSingle();
		float dx = readSingle();
		float dy = readSingle();
		return new Matrix2(m11, m12, m21, m22, dx, dy);
	}
	
	// This method is used to read a rectangle.
	final FloatRectangle readRect() {
		int left = readInt32();
		int top = readInt32();
		int right = readInt32();
		int bottom = readInt32();
		return FloatRectangle.fromCorners(left, top, right, bottom);
	}
	
	// This method reads an array of points from the stream.
	final PointF[] readCountedPoints() {
		int count = readInt32();
		return readPointsInt(count);
	}
	
	// This method is used to read an int array with a counter.
	final int[] readCountedIntArray() {
		int count = readInt32();
		return readIntArray(count);
	}
	
	// This method reads a string of the given number of 2-byte characters, stopping at the first zero character.
	final String readString(int Length) {
		int strLength = (Length << 1);
		byte[] chars = readBytes(strLength);
		int offset = 0;
		
		while (offset < strLength) {
			if ((chars[offset] & 255) == 0 && (chars[offset + 1] & 255) == 0) {
				break;
			}
			offset = offset + 2;
		}
		
		return CodePage.getUTF16LE().decodeToString(chars, 0, offset);
	}
	
	// This method will read a count of array of points at 16 bits from the stream.
	final PointF[] readCountedShortPoints() {
		int count = readInt32();
		return readPointsShort(count);
	}
	
	// This method is used to read an array of points with 16 bit coordinates.
	final PointF[] readPointsShort(int count) {
		PointF[] returnVal = new PointF[count];
		for(int i = 0; i < count; i++) {
			short x = readInt16();
			short y = readInt16();
			PointF point = new PointF(x, y);
			returnVal[i] = point;
		}
		return returnVal;
	}
	
	// This method is used to read an array of 16 bit int.
	final int[] readShortArray(int count) {
		int[] returnVal = new int[count];
		for(int i = 0; i < count; i++) returnVal[i] = readInt16();
		return returnVal;
	}
	
	// This method is used to read an array of 32 bit points.
	final PointF[] readPointsInt(int count) {
		PointF[] returnVal = new PointF[count];
		for(int i = 0; i < count; i++) {
			int x = readInt32();
			int y = readInt32();
			PointF point = new PointF(x, y);
			returnVal[i] = point;
		}
		return returnVal;
	}
	
	// This method is used to read an array of 16 bits points from stream.
	final PointF[][] readPolyPolygonsShort() {
		int addedPolygons = readInt32();		
		readInt32(); // Total points
		
		PointF[][] returnVal = new PointF[addedPolygons][];
		
		// Read pointsInCount
		int[] pointCounts = readIntArray(addedPolygons);
		
		for(int i = 0; i < addedPolygons; i++) returnVal[i] = readPointsShort(pointCounts[i]);
		
		return returnVal;
	}
	
	// The same as above, but with 32 bit points.
	final PointF[][] readPolyPolygonsInt() {
		int addedPolygons = readInt32();
		readInt32(); // Total points
		
		PointF[][] returnVal = new PointF[addedPolygons][];
		
		// Read pointsInCount
		int[] pointCounts = readIntArray(addedPolygons);
		
		for(int i = 0; i < addedPolygons; i++) returnVal[i] = readPointsInt(pointCounts[i]);
		
		return returnVal;
	}
	
	// This method is used to read a size (width and height).
	final FloatDimension readSize() {
		int width = readInt32();
		int height = readInt32();
		return new FloatDimension(width, height);
	}
	
	// This method will read an array of unsigned 8-bit values from the stream.
	final int[] readByteArray(int count)
	{
		int[] returnVal = new int[count];
		for(int i = 0; i < count; i++) returnVal[i] = readByte() & 255;
		return returnVal;
	}
	
	// This method is used to read a color.
	final DrawColor readColor() {
		int r = readByte() & 255;
		int g = readByte() & 255;
		int b = readByte() & 255;
		readByte();
		return new DrawColor(r, g, b);
	}
}
