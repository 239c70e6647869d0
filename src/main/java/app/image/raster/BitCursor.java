package app.image.raster;

// Reads and writes single bits, most significant bit first.
public class BitCursor extends ByteCursor {
	private int bitIndex = 7;

	public BitCursor(int width, int stride, byte[] data) {
		super(width, stride, data);
	}

	@Override
	public void nextRow() {
		bitIndex = 7;
		// rows whose width is not a multiple of 8 end in a partly used byte
		offset += width % 8 == 0 ? stride : stride + 1;
	}

	/**
	 * The offset moves on only after the eighth bit.
	 */
	@Override
	public byte readByte() {
		byte value = data[offset];
		byte bit = (byte) ((value >> bitIndex) & 0x1);
		bitIndex--;
		if (bitIndex == -1) {
			bitIndex = 7;
			offset++;
		}
		return bit;
	}

	/**
	 * Bits are only ORed in, so writing 0 leaves an already set bit set. Bit must be 0 or 1.
	 */
	@Override
	public void writeByte(byte bit) {
		data[offset] |= (byte) (bit << bitIndex);
		bitIndex--;
		if (bitIndex == -1) {
			bitIndex = 7;
			offset++;
		}
	}
}
