/*
 * Block with id 1041 that holds one byte, which defaults to zero and is written unchanged as its
 * whole one-byte data section.
 */
package app.font.tags;

import lib.common.blocks.Block;
import lib.common.geometry.OffsetStream;

public final class ByteValue extends Block {
  public ByteValue() {
    this.setId((short) 1041);
  }

  @Override
  public final int getDataLength() {
    return 1;
  }

  public final void setValue(byte value) {
    this.value = value;
  }

  @Override
  protected final void writeData(OffsetStream stream) {
    stream.writeByte(this.value);
  }

  private byte value;
}
