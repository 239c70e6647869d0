package codec.state;

import app.exceptions.ArgumentOutOfRangeException;

/**
 * The values array is stored by reference, and format is 0 until set.
 */
public final class MaxpTable extends BoolDecoder {
	private short format;
	private int[] values;

	/**
	 * The palette entries, as getValues gives them.
	 */
	public final int[] getPixels() {
		return values;
	}

	public final void setPixels(int[] value) {
		values = value;
	}

	public final short getFormat() {
		return format;
	}

	public final void setValues(int[] values) {
		this.values = values;
	}

	public final int[] getValues() {
		return values;
	}

	public final void setFormat(short value) {
		// Rejects anything but 768, leaving the old format in place.
		if (value != 768) throw new ArgumentOutOfRangeException("value");
		format = value;
	}

	/**
	 * The id of a block read as is; unlike setFormat, any value is taken.
	 */
	public final short getId() {
		return format;
	}

	public final void setId(short value) {
		format = value;
	}
}
