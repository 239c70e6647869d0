/*
 * Block with id 1040 that carries one boolean flag, which defaults to false and is written as a
 * single byte of 1 or 0 to match its one-byte data length.
 */
package app.font.tags;

import lib.common.blocks.Block;
import lib.common.geometry.OffsetStream;

public final class BooleanValue extends Block {
  public BooleanValue() {
    this.setId((short) 1040);
  }

  @Override
  public final int getDataLength() {
    return 1;
  }

  public final void setFlag(boolean v) {
    this.flag = v;
  }

  @Override
  protected final void writeData(OffsetStream stream) {
    stream.writeByte(this.flag ? (byte) 1 : (byte) 0);
  }

  private boolean flag;
}
