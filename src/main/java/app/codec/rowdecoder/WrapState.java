package app.codec.rowdecoder;

import app.mapping.GenericList;

public class WrapState {

	private int start;

	private int end;

	private int offset;

	private int limit;

	private int width;

	private int height;

	private int capacity;

	private int padding;

	private int maxWidth;

	private int maxHeight;

	private int flags;

	private GenericList<TextRun> items;

	/**
	 * limit, maxWidth and maxHeight are set only here and survive reset.
	 */
	public WrapState(int height, int width, int limit) {
		(maxHeight) = height;
		(maxWidth) = width;
		(items) = new GenericList<TextRun>();
		this.limit = limit;
	}

	public int getCount() {
		int result = (capacity);
		return result;
	}

	public GenericList<TextRun> getItems() {
		GenericList<TextRun> result = (items);
		return result;
	}

	public void setWidth(int value) {
		(width) = value;
	}

	public void setHeight(int value) {
		(height) = value;
	}

	/**
	 * Returns the value given to setWidth.
	 */
	public int getLineCount() {
		int result = (width);
		return result;
	}

	public int getMaxWidth() {
		int result = (maxWidth);
		return result;
	}

	/**
	 * Returns the value given to setHeight, not maxHeight.
	 */
	public int getMaxHeight() {
		int result = (height);
		return result;
	}

	public void setOffset(int value) {
		(offset) = value;
	}

	public int getMinHeight() {
		int result = (end);
		return result;
	}

	public int getMinWidth() {
		int result = (start);
		return result;
	}

	public void setStart(int value) {
		(start) = value;
	}

	public void setCapacity(int value) {
		(capacity) = value;
	}

	public int getFlags() {
		int result = (flags);
		return result;
	}

	public void setPadding(int value) {
		(padding) = value;
	}

	public void setEnd(int value) {
		(end) = value;
	}

	public int getOffset() {
		int result = (offset);
		return result;
	}

	public void setFlags(int value) {
		(flags) = value;
	}

	/**
	 * Clears the per-pass fields and replaces items with a new list. Lists taken earlier from
	 * getItems stop reflecting this state.
	 */
	final void reset() {
		(height) = 0;
		(capacity) = 0;
		(width) = 0;
		(start) = 0;
		(flags) = 0;
		(end) = 0;
		(padding) = 0;
		(offset) = 0;
		(items) = new GenericList<TextRun>();
	}

	final public int getRemaining() {
		// Negative once offset passes limit. Example: limit 100, offset 30 gives 70.
		int result = (limit) - (offset);
		return result;
	}

	public int getPadding() {
		int result = (padding);
		return result;
	}

}
