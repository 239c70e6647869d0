/*
 * Block with id 1072 that writes the caller's byte array, unchanged, as its data.
 */
package app.font.tags;

import lib.common.blocks.Block;
import lib.common.geometry.OffsetStream;

public final class RawBytesValue extends Block {
  public RawBytesValue() {
    this.setId((short) 1072);
  }

  @Override
  public final int getDataLength() {
    // If data is still null, this installs a one-byte zeroed array, so it reports 1 and a later
    // writeData writes that single zero byte.
    return (this.data != null) ? this.data.length : ((this.data = new byte[1]).length);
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
