package app.codec.arith;

/**
 * A base value and two coordinates, each coordinate kept as a
 * 16-bit value.
 */
public class Window {
  private int base;
  private int top;
  private int bottom;

  /**
   * @return The bottom coordinate as an unsigned 16-bit value
   */
  public int getBottom() {
    // Masking the sign-extended short yields a value in 0..65535.
    return bottom & 0xffff;
  }

  /**
   * @return The top coordinate as an unsigned 16-bit value
   */
  public int getTop() {
    return top & 0xffff;
  }

  /**
   * Set the top coordinate, truncated to 16 bits.
   *
   * @param top The new top coordinate
   */
  public void setTop(final int top) {
    if (getTop() != top) {
      // The comparison is against the masked value. For example, -1 is stored as -1 and read back
      // as 65535, and 70000 is read back as 4464.
      this.top = (short) top;
    }

  }

  /**
   * @return The base value
   */
  public int getBase() {
    return base;
  }

  /**
   * Set the bottom coordinate, truncated to 16 bits.
   *
   * @param bottom The new bottom coordinate
   */
  public void setBottom(final int bottom) {
    if (getBottom() != bottom) {
      this.bottom = (short) bottom;
    }

  }

  /**
   * Set the base value.
   *
   * @param base The new base value
   */
  public void setBase(final int base) {
    if (this.base != base) {
      this.base = base;
    }

  }

  /**
   * The horizontal position is kept in bottom, which the decoder shifts by a bounds' left.
   */
  public void setLeft(final int left) {
    this.bottom = left;
  }

  /**
   * The index of the symbol placed, kept in base.
   */
  public int getSymbolIndex() {
    return base;
  }
}
