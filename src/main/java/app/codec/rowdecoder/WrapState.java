/*
 * Mutable record of one wrapping pass. Maximum height, maximum width and a limit are fixed at
 * construction, while the position, size, padding, flag and capacity counters and the TextRun list
 * are set by callers as wrapping proceeds.
 */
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
	 * Every counter not assigned here starts at zero by field default, which matches the state
	 * that reset produces.
	 */
	public WrapState(int height, int width, int limit) {
		(maxHeight) = height;
		(maxWidth) = width;
		(items) = new GenericList<TextRun>();
		this.limit = limit;
	}

	public int getCapacity() {
		return capacity;
	}

	public GenericList<TextRun> getItems() {
		return items;
	}

	public void setWidth(int value) {
		(width) = value;
	}

	public void setHeight(int value) {
		(height) = value;
	}

	public int getWidth() {
		return width;
	}

	public int getMaxWidth() {
		return maxWidth;
	}

	public int getHeight() {
		return height;
	}

	public void setOffset(int value) {
		(offset) = value;
	}

	public int getEnd() {
		return end;
	}

	public int getStart() {
		return start;
	}

	public void setStart(int value) {
		(start) = value;
	}

	public void setCapacity(int value) {
		(capacity) = value;
	}

	public int getFlags() {
		return flags;
	}

	public void setPadding(int value) {
		(padding) = value;
	}

	public void setEnd(int value) {
		(end) = value;
	}

	public int getOffset() {
		return offset;
	}

	public void setFlags(int value) {
		(flags) = value;
	}

	/**
	 * Zeroes all counters and replaces the item list with a new empty one, leaving maxHeight,
	 * maxWidth and limit unchanged; lists obtained earlier from getItems keep their contents.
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

	/**
	 * Not clamped: limit 100 with offset 30 gives 70, and an offset past the limit gives a
	 * negative value.
	 */
	final public int getRemaining() {
		return (limit) - (offset);
	}

	public int getPadding() {
		return padding;
	}

}
