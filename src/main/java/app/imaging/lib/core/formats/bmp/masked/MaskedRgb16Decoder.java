package app.imaging.lib.core.formats.bmp.masked;

import app.bitstream2.BmpImage;
import app.bitstream2.ImageCodec;
import lib.common.geometry.IntRectangle;
import lib.common.geometry.OffsetStream;
import lib.common.geometry.PaintAttributes;

/**
 * Reads little-endian 16-bit pixels, 5-6-5 when the container's masks say so, else 5-5-5.
 */
public final class MaskedRgb16Decoder extends ImageCodec {

  public MaskedRgb16Decoder(BmpImage data, OffsetStream stream, PaintAttributes mask) {
    super(data, stream, null, mask);
  }

  @Override
  public void unpackRow(int[] buffer, byte[] data, IntRectangle area, int stride) {
    boolean rgb565 = getContainer().isRgb565();
    int width = area.getWidth();
    int height = area.getHeight();
    int index = 0;
    for (int y = 0; y < height; y++) {
      int offset = y * stride;
      for (int x = 0; x < width; x++) {
        int value = (data[offset] & 0xFF) | (data[offset + 1] & 0xFF) << 8;
        offset += 2;
        int r;
        int g;
        int b = value & 0x1F;
        if (rgb565) {
          r = value >> 11 & 0x1F;
          g = value >> 5 & 0x3F;
          g = g << 2 | g >> 4;
        } else {
          r = value >> 10 & 0x1F;
          g = value >> 5 & 0x1F;
          g = g << 3 | g >> 2;
        }
        r = r << 3 | r >> 2;
        b = b << 3 | b >> 2;
        buffer[index++] = 0xFF000000 | r << 16 | g << 8 | b;
      }
    }
  }
}
