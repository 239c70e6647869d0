package app.codec.ops;

import app.codec.frame2.BaseNode2;
import app.codec.frame2.ByteArrayValue;
import app.dex.io.BinaryReader;

import java.util.Arrays;

public final class IntHeaderWriter {

	private static final int READ_CHUNK = 65536;

	public static boolean writeHeaderWord(BaseNode2[] slot, BinaryReader src2, int size, int code) {
		if (size < 4) {
			throw new IllegalArgumentException("Record size out of range: " + size);
		}
		ByteArrayValue r = new ByteArrayValue(slot[0]);
		r.setSize(size);
		byte[] data = new byte[Math.min(size, 4 + READ_CHUNK)];
		// the already consumed code becomes the first four bytes, little-endian
		data[0] = (byte) code;
		data[1] = (byte) (code >> 8);
		data[2] = (byte) (code >> 16);
		data[3] = (byte) (code >> 24);
		// the remaining bytes are read in chunks so the buffer only grows as data arrives
		int filled = 4;
		while (filled < size) {
			int count = Math.min(size - filled, READ_CHUNK);
			if (filled + count > data.length) {
				int capacity = (int) Math.min(size, Math.max((long) data.length * 2, (long) filled + count));
				data = Arrays.copyOf(data, capacity);
			}
			int n = src2.getBaseStream().read(data, filled, count);
			if (n <= 0) {
				return false;
			}
			filled += n;
		}
		r.setBytes(data);
		slot[0] = r;
		return true;
	}
}
