/*
 * Declares in-place transform, table-driven encode, reset and table access for byte data.
 */
package app.buffer;

public interface ByteTransform {
	void transform(byte[] data, int offset, int length, int value);

	byte[] encode(byte[] data, int[] table);

	void reset();

	int[] getTable();
}
