/*
 * Block with id 1039 whose data is the full content of a ByteBuffer2 source, copied out from its
 * start when the block is written.
 */
package app.font.tags;

import lib.common.blocks.Block;
import app.io.streams.ByteBuffer2;
import lib.common.geometry.OffsetStream;

public final class SourceBlobValue extends Block {
  public SourceBlobValue() {
    this.setId((short) 1039);
  }

  @Override
  public final int getDataLength() {
    return this.length;
  }

  public final void setSource(ByteBuffer2 source) {
    // The length is captured here as an int, so it stays 0 for a null source and does not follow
    // later changes to the source's length.
    this.length = 0;

    if ((this.source = source) != null)
      this.length = (int) source.getLength();
  }

  public final ByteBuffer2 getSource() {
    return this.source;
  }

  @Override
  protected final void writeData(OffsetStream stream) {
    ByteBuffer2 buffer;

    if ((buffer = this.source) != null) {
      final byte[] array;

      array = new byte[this.length];
      // Seeking to position 0 first means the copy always starts at the beginning of the source,
      // whatever position earlier reads left it at.
      buffer.seek(0L);
      buffer.read(array, 0, this.length);
      stream.write(array);
    }
  }

  private ByteBuffer2 source;
  private int length;
}
