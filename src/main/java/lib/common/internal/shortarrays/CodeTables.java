package lib.common.internal.shortarrays;

import java.util.Arrays;

/**
 * Factories for prebuilt lookup tables.
 */
public final class CodeTables {

	/**
	 * Table with byte entries, of size 256.
	 * 
	 * @return Fully initialized table.
	 */
	public static ShortTable createByteTable() {
		ShortTable table = new ShortTable();

		// After filling, indices 256-511 hold 0..255, indices 512-895 hold 0xFF, and the rest stay
		// zero.
		byte[] bytes = new byte[1408];

		table.setSize(256);

		for (int i = 0; i <= 255; i++) {
			bytes[256 + i] = (byte) i;
		}

		for (int i = 128; i < 512; i++) {
			bytes[384 + i] = (byte) 0xFF;
		}

		Arrays.fill(bytes, 896, 1280, (byte) 0x00);

		table.setBytes(bytes);

		table.setValues(null);

		return table;
	}

	/**
	 * Table with short entries, of size 4096.
	 * 
	 * @return Fully initialized table.
	 */
	public static ShortTable createShortTable() {
		ShortTable table = new ShortTable();

		table.setSize(4096);

		// After filling, indices 4096-8191 hold 0..4095, indices 8192-14335 hold 4095, and the
		// rest stay zero.
		short[] values = new short[22528];

		for (int i = 0; i <= 4095; i++) {
			values[4096 + i] = (short) i;
		}

		for (int i = 2048; i < 8192; i++) {
			values[6144 + i] = 4095;
		}

		Arrays.fill(values, 14336, 20480, (short) 0);

		table.setBytes(null);

		table.setValues(values);

		return table;
	}
}
