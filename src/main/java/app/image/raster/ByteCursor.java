/*
 * Steps through a byte array one byte per read or write, starting at offset 0.
 */
package app.image.raster;

public class ByteCursor {
	protected int offset;
	protected int width;
	protected int stride;
	protected byte[] data;

	public ByteCursor(int width, int stride, byte[] data) {
		this.width = width;
		this.stride = stride;
		this.data = data;
	}

	public void nextRow() {
		// Adds stride to wherever reads and writes left the offset, not to the row's start.
		offset += stride;
	}

	public byte readByte() {
		return data[offset++];
	}

	public void writeByte(byte number) {
		data[offset++] = number;
	}
}
