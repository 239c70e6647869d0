/*
 * Computes the standard CRC-32 with the reflected polynomial 0xEDB88320 and a 256-entry lookup
 * table. It works either in one call through computeCrc or incrementally through update and
 * getValue, and it also counts the bytes fed in.
 */
package lib.common.internal.bitwriter;

import app.codec.exception.UnsupportedException;

public class Crc32 {
	private static final long[] crcTable = new long[256];
	private long crc;
	private long totalBytes;

	static {
		// Each entry is byte i shifted right eight times, with the polynomial XORed in whenever
		// the dropped bit is one.
		for (long i = 0L; (i & 0xFFFFFFFFL) < 256L; ++i) {
			long value = i;

			for (long bit = 8L; (bit & 0xFFFFFFFFL) > 0L; --bit) {
				if ((value & 1L & 0xFFFFFFFFL) == 1L) {
					value = (value >> 1 & 0xFFFFFFFFL ^ 0xEDB88320L) & 0xFFFFFFFFL;
				} else {
					value = (value >> 1 & 0xFFFFFFFFL) & 0xFFFFFFFFL;
				}
			}

			crcTable[(int) i] = value;
		}

	}

	public static int computeCrc(byte[] data, int length) {
		long value = 4294967295L;

		for (int i = 0; i < length; ++i) {
			int tableIndex = (int) ((value & 255L) ^ (long) (data[i] & 255));
			value = crcTable[tableIndex] ^ value >> 8;
		}

		// Flipping all 64 bits equals a 32-bit final XOR once the value is cast, so a length of
		// zero returns 0.
		value ^= -1L;
		return (int) value;
	}

	public Crc32() {
		this.crc = 4294967295L;
	}

	public void update(byte[] buffer, int offset, int count) {
		if (buffer == null) {
			throw new UnsupportedException("The data buffer must not be null.");
		} else {
			long value = this.crc;

			for (int i = 0; i < count; ++i) {
				byte current = buffer[offset + i];
				int tableIndex = (int) ((value & 255L & 0xFFFFFFFFL
						^ (long) (current & 255) & 0xFFFFFFFFL) & 0xFFFFFFFFL);
				value = (crcTable[tableIndex] & 0xFFFFFFFFL ^ value >> 8 & 0xFFFFFFFFL) & 0xFFFFFFFFL;
			}

			this.crc = value;
			this.totalBytes += (long) count;
		}
	}

	public int getValue() {
		// The & binds before the ^, so this XORs with 0xFFFFFFFF, and a fresh instance yields 0.
		long value = this.crc ^ 4294967295L & 0xFFFFFFFFL;
		return (int) value;
	}

	public long getTotalBytes() {
		return this.totalBytes;
	}
}
