package app.image.raster;

// Reads and writes 4-bit values, high nibble first.
public class NibbleCursor extends ByteCursor {
	private boolean isHigh = true;

	public NibbleCursor(int width, int stride, byte[] data) {
		super(width, stride, data);
	}

	@Override
	public void nextRow() {
		// a row ending on a high nibble leaves a partly used byte behind
		offset += !isHigh ? stride + 1 : stride;
		isHigh = true;
	}

	/**
	 * The offset only moves on after the low nibble, so 0xA7 reads as 10 and then 7.
	 */
	@Override
	public byte readByte() {
		byte value = data[offset];
		if (isHigh) {
			value = (byte) ((value >> 4) & 0x0F);
		} else {
			value &= 0x0F;
			offset++;
		}
		isHigh = !isHigh;
		return value;
	}

	/**
	 * A high write replaces the whole byte and clears its low nibble, and the low write ORs into
	 * it. Nibbles therefore go in pairs, high first.
	 */
	@Override
	public void writeByte(byte number) {
		if (isHigh) {
			data[offset] = (byte) ((number & 0x0F) << 4);
		} else {
			data[offset] |= (byte) (number & 0x0F);
			offset++;
		}
		isHigh = !isHigh;
	}
}
