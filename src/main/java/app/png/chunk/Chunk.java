package app.png.chunk;

import lib.common.internal.bitwriter.Crc32;
import app.codec.frame.BigEndianStream;

public abstract class Chunk {
  protected abstract byte[] encodeData();

  /**
   * Writes the length, then type plus body, then a CRC computed over type and body together.
   */
  public void writeTo(BigEndianStream target) {
    byte[] data = encodeData();
    int crc = Crc32.computeCrc(data, data.length);

    // The length field excludes the 4-byte chunk type that starts the data.
    target.writeInt(data.length - 4 & 0xFFFFFFFFL);
    target.write(data, 0, data.length);
    target.writeInt(crc & 0xFFFFFFFFL);
  }
}
