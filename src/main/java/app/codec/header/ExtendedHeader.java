/*
 * Extends Header with ten plain mutable fields, each with a final getter and setter that only
 * stores or returns the value. No setter checks or relates values, so keeping offset, limit, count
 * and stride consistent with each other or with the buffer is up to callers.
 */
package app.codec.header;

public class ExtendedHeader extends Header {

  // #region Properties

  private int width;
  private int height;
  private int depth;
  private int offset;
  private int limit;
  private int count;
  private int stride;
  /**
   * The array reference is kept as passed, so later writes to the caller's array, or to the one
   * getBuffer returns, show up in this header.
   */
  private byte[] buffer;
  private int priority;
  private int mode;

  

  public final void setWidth(int value) {
		this.width = value;
	}
  public final void setHeight(int value) {
		this.height = value;
	}
	public final int getDepth() {
		return this.depth;
	}
	public final int getOffset() {
		return this.offset;
	}
	public final void setDepth(int value) {
		this.depth = value;
	}
	public final int getWidth() {
		return this.width;
	}
	public final int getCount() {
		return this.count;
	}
  public final void setBuffer(byte[] value) {
		this.buffer = value;
	}
  public final void setStride(int value) {
		this.stride = value;
	}
	public final int getStride() {
		return this.stride;
	}
  public final byte[] getBuffer() {
    return this.buffer;
	}
	public final int getHeight() {
		return this.height;
	}
	public final void setLimit(int value) {
		this.limit = value;
	}
	public final int getMode() {
		return this.mode;
	}
	public final void setCount(int value) {
		this.count = value;
	}
  public final int getPriority() {
		return this.priority;
	}
	public final int getLimit() {
		return this.limit;
	}
	public final void setOffset(int value) {
		this.offset = value;
	}
  public final void setPriority(int value) {
    this.priority = value;
  }
  public final void setMode(int value) {
		this.mode = value;
	}


 


  // #endregion Properties

}
