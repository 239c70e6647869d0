/*
 * Block with id 1022 whose data is a short number followed by a boolean flag byte.
 */
package app.font.tags;

import lib.common.blocks.Block;
import lib.common.geometry.OffsetStream;
import app.buffer.view.ByteCodec;

public final class ShortFlagValue extends Block {
  public ShortFlagValue() {
    this.setId((short) 1022);
  }

  @Override
  public final int getDataLength() {
    // Three bytes: two for the short and one for the flag, in the order writeData writes them.
    return 3;
  }

  public final void setFlag(boolean flag) {
    this.flag = flag;
  }

  public final void setNumber(short number) {
    this.number = number;
  }

  @Override
  protected final void writeData(OffsetStream stream) {
    stream.write(ByteCodec.shortToBytes(this.number));
    // The flag follows the number as a 1 or 0 byte.
    stream.writeByte(this.flag ? (byte) 1 : (byte) 0);
  }

  private short number;
  private boolean flag;
}
