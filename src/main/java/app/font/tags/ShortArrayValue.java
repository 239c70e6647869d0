/*
 * Block with id 1026 that writes an array of shorts as consecutive two-byte values.
 */
package app.font.tags;

import lib.common.blocks.Block;
import lib.common.geometry.OffsetStream;
import app.buffer.view.ByteCodec;

public final class ShortArrayValue extends Block {
  public ShortArrayValue() {
    this.setId((short) 1026);
  }

  @Override
  public final int getDataLength() {
    // The length is twice the element count, so 3 shorts give 6 bytes. A null array is first
    // replaced by a one-element zero array, which gives 2.
    return (this.shorts != null) ? (this.shorts.length << 1) : ((this.shorts = new short[1]).length << 1);
  }

  /**
   * Returns the stored array itself, so changes made through it change what writeData emits.
   */
  public final short[] getShorts() {
    return this.shorts;
  }

  public final void setShorts(short[] v) {
    this.shorts = v;
  }

  @Override
  protected final void writeData(OffsetStream stream) {
    for (short i : this.shorts)
      stream.write(ByteCodec.shortToBytes(i));
  }

  private short[] shorts;
}
