package codec.state;

import lib.common.geometry.IntRectangle;
import app.exceptions.ArgumentOutOfRangeException;

/**
 * The type and size setters accept one value each; other fields are unchecked.
 */
public final class SizedTable extends BoolDecoder {
	private IntRectangle bounds = new IntRectangle();
	private int flags;
	private int size;
	private int type;
	private int extra;

	public final IntRectangle getBounds() {
		return bounds;
	}

	public final void setType(int value) {
		// Rejects anything but 1, leaving the old type, which starts at 0.
		if (value != 1) throw new ArgumentOutOfRangeException("value");
		type = value;
	}

	public final int getFlags() {
		return flags;
	}

	public final void copyBoundsTo(IntRectangle other) {
		other.copyTo(bounds);
	}

	public final void setFlags(int value) {
		flags = value;
	}

	public final void setExtra(int value) {
		extra = value;
	}

	public final int getSize() {
		return size;
	}

	public final int getType() {
		return type;
	}

	public final int getExtra() {
		return extra;
	}

	public final void setSize(int value) {
		// Rejects anything but 32, so getSize is 0 until a valid setSize call.
		if (value != 32) throw new ArgumentOutOfRangeException("value");
		size = value;
	}

	/**
	 * The count read with the header is kept as the extra value.
	 */
	public final int getCount() {
		return extra;
	}

	public final void setCount(int value) {
		extra = value;
	}

	/**
	 * The region data type (1 for rectangles), as setType sets it.
	 */
	public final void setMode(int value) {
		setType(value);
	}

	public final IntRectangle getBox() {
		return bounds;
	}

	public final void setBox(IntRectangle value) {
		value.copyTo(bounds);
	}

	/**
	 * The bounding rectangle of the region, as setBox.
	 */
	public final void setInventory(IntRectangle value) {
		setBox(value);
	}
}
