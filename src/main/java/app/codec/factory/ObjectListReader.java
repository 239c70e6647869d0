/*
 * Reads a 32-bit record count, then that many records through the record codec.
 */
package app.codec.factory;

import app.dex.io.BinaryReader;
import app.crypto.model.Matrix2;
import font.codec.RecordCodec;

public class ObjectListReader {
	public static Matrix2 readObjectList(BinaryReader binaryReader) {
		Matrix2 matrix2 = new Matrix2();
		int n = binaryReader.readInt32();
		matrix2.setCount(n);
		// The count is read back from the matrix, so the records use the value as the setter
		// stored it.
		n = matrix2.getCount();
		matrix2.setRecords(RecordCodec.readRecords(n, binaryReader));
		return matrix2;
	}
}
