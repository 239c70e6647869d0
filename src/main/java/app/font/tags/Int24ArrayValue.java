package app.font.tags;

import lib.common.geometry.OffsetStream;
import array.view.ArrayAccess;
import app.arrays.dynamic.Maths;
import app.buffer.view.BufferUtils;

/**
 * Pixels are written as three planes: all low bytes, then all middle bytes, then all high bytes.
 * The top byte of each int is dropped.
 */
public final class Int24ArrayValue extends ThumbnailImage {
  public Int24ArrayValue() {
    this.setId((short) 1033);
  }

  @Override
  protected final void writeData(OffsetStream stream) {
    this.writeHeader(stream);

    final int[] array;
    final ArrayAccess<Byte> buffer;
    final int length, cap;

    // Asks for three bytes per pixel, but the buffer returned may be smaller.
    buffer = BufferUtils.allocateBuffer((array = this.getPixels()).length * 3);

    try {
      cap = buffer.length();

      // Fast path, used when the buffer holds all three planes at once.
      if (cap == array.length * 3) {
        final int smth;

        // Start of the high-byte plane. With 4 pixels, middle bytes sit at 4..7 and high bytes at
        // 8..11.
        smth = ((length = array.length) << 1);

        for (int i = 0; i < array.length; i++) {
          final int p;

          buffer.set(i, (byte) (p = array[i]));
          buffer.set(i + length, (byte) (p >> 8));
          buffer.set(i + smth, (byte) (p >> 16));
        }

        BufferUtils.writeBuffer(stream.getStream(), buffer, 0, cap);
      } else {
        /* buffer position, kept across the low, middle and high byte planes */
        int actualRemaining = 0;

        // For a smaller buffer, each plane is copied in chunks and flushed whenever the buffer
        // fills.
        for (int i = 0, availableAmount, remaining = array.length; (remaining > 0); ) {
          /* determine how much is available: (availableAmount) and how much is still not written: (remaining) */
          for (availableAmount = Maths.minInt(remaining, (cap - actualRemaining)), remaining -= availableAmount /* update bytes remaining */; availableAmount > 0; i++, availableAmount--, actualRemaining++)
            buffer.set(actualRemaining, (byte) array[i] /* write byte at buffer position.. which is (actualRemaining) */);

          if (actualRemaining == cap) { // flush a full buffer
            BufferUtils.writeBuffer(stream.getStream(), buffer, 0, cap);
            actualRemaining = 0;
          }
        }

        for (int i = 0, availableAmount, remaining = array.length; (remaining > 0); ) {
          /* determine how much is available: (availableAmount) and how much is still not written: (remaining) */
          for (availableAmount = Maths.minInt(remaining, (cap - actualRemaining)), remaining -= availableAmount /* update bytes remaining */; availableAmount > 0; i++, availableAmount--, actualRemaining++)
            buffer.set(actualRemaining, (byte) (array[i] >> 8) /* write byte at buffer position.. which is (actualRemaining) */);

          if (actualRemaining == cap) { // flush a full buffer
            BufferUtils.writeBuffer(stream.getStream(), buffer, 0, cap);
            actualRemaining = 0;
          }
        }

        for (int i = 0, availableAmount, remaining = array.length; (remaining > 0); ) {
          /* determine how much is available: (availableAmount) and how much is still not written: (remaining) */
          for (availableAmount = Maths.minInt(remaining, (cap - actualRemaining)), remaining -= availableAmount /* update bytes remaining */; availableAmount > 0; i++, availableAmount--, actualRemaining++)
            buffer.set(actualRemaining, (byte) (array[i] >> 16) /* write byte at buffer position.. which is (actualRemaining) */);

          if (actualRemaining == cap) { // flush a full buffer
            BufferUtils.writeBuffer(stream.getStream(), buffer, 0, cap);
            actualRemaining = 0;
          }
        }

        // Flushes what is left, which is zero bytes if the last plane ended exactly on a full
        // buffer.
        BufferUtils.writeBuffer(stream.getStream(), buffer, 0, actualRemaining);
      }
    } finally {
      // The buffer is released even if a write throws.
      BufferUtils.disposeBuffer(buffer);
    }
  }
}
