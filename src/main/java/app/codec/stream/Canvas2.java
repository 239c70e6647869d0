/*
 * Holds a rectangle's two corners as long x0, y0, x1, y1 values plus a list of ListNode entries.
 * The accessors only store and return values, with no ordering or null checks, and setEntries
 * keeps the caller's list itself.
 */
package app.codec.stream;

import app.mapping.GenericList;

public class Canvas2 {

	private long y0;
	private long x0;
	private long x1;
	private long y1;
	private GenericList<ListNode> entries;

	public void setEntries(GenericList<ListNode> e) {
		this.entries = e;
	}

	public long getX0() {
		return x0;
	}

	public void setX0(long x0) {
		this.x0 = x0;
	}

	public void setX1(long x1) {
		this.x1 = x1;
	}

	public long getX1() {
		return x1;
	}

	public GenericList<ListNode> getEntries() {
		return entries;
	}

	public void setY1(long y1) {
		this.y1 = y1;
	}

	public void setY0(long y0) {
		this.y0 = y0;
	}

	public long getY0() {
		return y0;
	}

	public long getY1() {
		return y1;
	}

}
