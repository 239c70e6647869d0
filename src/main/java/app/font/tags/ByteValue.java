package app.font.tags;

import ILil.IL1Iii.IL1Iii.u4e28lilI.blocks.Block;
import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.OffsetStream;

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
    // Writes the byte unchanged, matching the fixed length of 1.
    stream.writeByte(this.value);
  }

  private byte value;
}
