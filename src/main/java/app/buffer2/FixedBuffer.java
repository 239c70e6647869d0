/*
 * Collects a fixed number of bytes in order, either read straight from a BinaryReader or copied
 * from byte arrays, both methods sharing one write position. Each fill rejects input once full or
 * input that would overrun, and returns true when its bytes complete the buffer.
 */
package app.buffer2;

import app.dex.io.BinaryReader;
import app.errors.TypeError;
import app.exceptions.ArgumentRangeException;

public final class FixedBuffer {
  private final byte[] data;
  /**
   * Index where the next bytes land and the count written so far, from 0 up to data.length.
   */
  private int position;

  public FixedBuffer(int length) {
    this.data = new byte[length];
    this.position = 0;
  }

  public final byte[] getData() {
    return data;
  }

  public final boolean consumeChunk(int length, BinaryReader reader) {
    if (position >= data.length) {
      throw new TypeError("Buffer is filled yet.");
    }

    if (position + length <= data.length) {
      // the reader fills the buffer directly at the current position
      reader.read(data, position, length);
      position += length;
    } else {
      throw new TypeError("Too much data.");
    }

    // True only when this chunk ends exactly at the length; for a length of 8 filled by 5 then 3
    // bytes, the calls return false then true.
    return position == data.length;
  }

  public final boolean appendBytes(byte[] bytes) {
    if (bytes == null) {
      throw new ArgumentRangeException("The partial can not be null");
    }

    if (position >= data.length) {
      throw new TypeError("Buffer is filled yet.");
    }

    if (position + bytes.length <= data.length) {
      System.arraycopy(
              bytes,
              0,
              data,
              position,
              bytes.length
      );
      position += bytes.length;
    } else {
      throw new TypeError("Too much data.");
    }

    return position == data.length;
  }
}
