package lib.common.resources;

import app.arrays.dynamic.DynamicArray;

public abstract class Codec {

	private int count;

	public Codec(int tableCount) {
		this.count = tableCount;
	}

	public static boolean testBit(int mask, int index) {
		int bitmask = (byte) (1 << index) & 0xFF;
		return (mask & bitmask) == bitmask;
	}

	public static byte[][] createTables(int count) {
		byte[][] tables = new byte[count][];
		byte[] sample = new byte[256];
		for (int i = 0; i < 256; i++) {
			sample[i] = (byte) i;
		}
		for (int i = 0; i < count; i++) {
			tables[i] = sample.clone();
		}
		return tables;
	}

	public abstract byte[] getBody();

	public abstract void setData(byte[] body);

	public abstract byte[] getHeader();

	public final int getActiveMask() {
		int mask = 0;
		for (int i = 0; i < getBitCount(); i++) {
			if (getBit(i)) {
				mask |= (byte) (1 << i) & 0xFF;
			}
		}
		return mask;
	}

	protected abstract boolean getBit(int index);

	protected abstract int getBitCount();

	public abstract byte[][] getTables();

	public final byte[] toBytes() {
		byte[] header = getHeader();
		byte[] body = getBody();
		byte[] result = new byte[header.length + body.length];
		DynamicArray.copyRaw(header, 0, result, 0, header.length);
		DynamicArray.copyRaw(body, 0, result, header.length, body.length);
		return result;
	}

	public final int getCount() {
		return count;
	}

	/**
	 * The number of channel tables, as {@link #getCount()}.
	 */
	public final int getLength() {
		return count;
	}

	/**
	 * Same as {@link #getActiveMask()}.
	 */
	public final int getMask() {
		return getActiveMask();
	}
}
