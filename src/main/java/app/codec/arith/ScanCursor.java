package app.codec.arith;

import app.image.gray.GrayBitmap;

/**
 * An integer value together with an optional bitmap.
 */
public class ScanCursor
    extends EmptyMarker {
  private int value;
  private GrayBitmap child;

  /**
   * Create a cursor with value zero and no bitmap.
   */
  public ScanCursor() {
    // The child stays null until initWithValue is called.
    setValue(0);
    child = null;
  }

  /**
   * Set the value and attach a new empty bitmap.
   *
   * @param value The value to set
   *
   * @return This cursor
   */
  public ScanCursor initWithValue(final int value) {
    // Any bitmap already attached is replaced by a new empty one.
    setValue(value);
    child = new GrayBitmap();
    return this;
  }

  public int getValue() {
    return value;
  }

  /**
   * Set the value.
   *
   * @param value The value to set
   */
  public void setValue(final int value) {
    if (this.value != value) {
      this.value = value;
    }

  }

  public GrayBitmap getChild() {
    return child;
  }

}
