/*
 * Block with id 1013 that writes the byte array given to setData, as is, as its data section.
 */
package app.font.tags;

import lib.common.blocks.Block;
import lib.common.geometry.OffsetStream;

public final class ByteArrayValue extends Block {
  public ByteArrayValue() {
    this.setId((short) 1013);
  }

  @Override
  public final int getDataLength() {
    // This length is fixed at 72 and does not depend on the array passed to setData.
    return 72;
  }

  public final void setData(byte[] data) {
    this.data = data;
  }

  @Override
  protected final void writeData(OffsetStream stream) {
    stream.write(this.data);
  }

  private byte[] data;
}
