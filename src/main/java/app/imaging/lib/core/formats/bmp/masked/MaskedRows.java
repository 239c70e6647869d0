package app.imaging.lib.core.formats.bmp.masked;

import lib.common.geometry.IntRectangle;
import lib.common.geometry.ShapePath;

/**
 * The row loops the masked decoders of this package share: rows lie stride bytes apart and the
 * pixels of the area are written to buffer one after another.
 */
final class MaskedRows {

  private MaskedRows() {
  }

  /**
   * Reads palette indices of bits bits each, high bits first, and looks each up in the palette.
   * The first pixel of each row starts at firstBit of the row's first byte.
   */
  static void unpackIndexed(int[] buffer, byte[] data, IntRectangle area, int stride, ShapePath palette,
      int firstBit, int bits) {
    int mask = (1 << bits) - 1;
    int width = area.getWidth();
    int height = area.getHeight();
    int index = 0;
    for (int y = 0; y < height; y++) {
      int rowStart = y * stride;
      for (int x = 0; x < width; x++) {
        int bit = firstBit + x * bits;
        int value = (data[rowStart + (bit >> 3)] & 0xFF) >> (8 - bits - (bit & 7)) & mask;
        buffer[index++] = palette.getTypeAt(value);
      }
    }
  }

  /**
   * Reads opaque pixels stored blue, green, red, each pixelBytes bytes from the one before.
   */
  static void unpackBgr(int[] buffer, byte[] data, IntRectangle area, int stride, int pixelBytes) {
    int width = area.getWidth();
    int height = area.getHeight();
    int index = 0;
    for (int y = 0; y < height; y++) {
      int offset = y * stride;
      for (int x = 0; x < width; x++) {
        buffer[index++] = 0xFF000000 | (data[offset + 2] & 0xFF) << 16 | (data[offset + 1] & 0xFF) << 8
            | data[offset] & 0xFF;
        offset += pixelBytes;
      }
    }
  }
}
