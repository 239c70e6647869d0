/*
 * Mutable pair of an int index and a byte tag, which EntryTable reads when it writes each entry
 * record.
 */
package app.font.tags;

public final class IndexTagEntry {
  public final void setTag(byte tag) {
    this.tag = tag;
  }

  public final int getIndex() {
    return this.index;
  }

  public final byte getTag() {
    return this.tag;
  }

  public final void setIndex(int index) {
    this.index = index;
  }

  private byte tag;
  private int index;
}
