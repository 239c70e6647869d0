package lib.common.internal.shortarrays;

import app.arrays.dynamic.ObjectChecks;
import app.dex.util.access.ValueBase;

/**
 * Lookup table holding byte or short entries.
 */
public class ShortTable extends ValueBase<ShortTable> {

	///// FIELDS,

	/** Short entries. */
	private short[] values;

	/** Table size, also used as hash code. */
	private int size;

	/** Byte entries. */
	private byte[] bytes;

	///// FUNCTIONS,

	/**
	 * Copy the fields of this table into the target table.
	 */
	public void copyTo(ShortTable target) {
		// The arrays are shared, not copied, so a later change to them shows in both tables.
		target.size = size;
		target.bytes = bytes;
		target.values = values;
	}

	@Override
	public int hashCode() {
		// Tables that are equal always have the same size, so this stays consistent with equals.
		return size;
	}

	@Override
	public boolean equals(Object obj) {
		if (ObjectChecks.isSame(null, obj)) {
			return false;
		}
		if (ObjectChecks.isSame(this, obj)) {
			return true;
		}
		if (!(obj instanceof ShortTable)) {
			return false;
		}

		ShortTable other = (ShortTable) obj;

		return other.size == size && ObjectChecks.isEqual(other.bytes, bytes) && ObjectChecks.isEqual(other.values, values);
	}

	/////// VALUE BASE.

	@Override
	public void accept(Object source) {
		// This table's fields are written into the given source, which must be a ShortTable.
		copyTo((ShortTable) source);
	}

	/**
	 * This is a shallow copy: the result shares this table's arrays.
	 */
	public ShortTable copy() {
		ShortTable result = new ShortTable();

		copyTo(result);

		return result;
	}

	@Override
	public Object get() {
		return copy();
	}

	/////// ACCESSORS.

	/** Short entries. */
	public void setValues(short[] values) {
		this.values = values;
	}

	/** Short entries. */
	public short[] getValues() {
		return values;
	}

	/** Byte entries. */
	public void setBytes(byte[] bytes) {
		this.bytes = bytes;
	}

	/** Byte entries. */
	public byte[] getBytes() {
		return bytes;
	}

	/**
	 * Table size.
	 * @param size
	 */
	public void setSize(int size) {
		this.size = size;
	}

	/** Table size. */
	public int getSize() {
		return size;
	}
}
