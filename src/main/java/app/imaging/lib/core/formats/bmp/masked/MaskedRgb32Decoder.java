package app.imaging.lib.core.formats.bmp.masked;

import app.bitstream2.BmpImage;
import app.bitstream2.ImageCodec;
import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.IntRectangle;
import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.OffsetStream;
import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.PaintAttributes;

/**
 * Reads 32-bit pixels stored blue, green, red, then an unused byte; every pixel is opaque.
 */
public final class MaskedRgb32Decoder extends ImageCodec {

  public MaskedRgb32Decoder(BmpImage data, OffsetStream stream, PaintAttributes mask) {
    super(data, stream, null, mask);
  }

  @Override
  public void unpackRow(int[] buffer, byte[] data, IntRectangle area, int stride) {
    int width = area.getWidth();
    int height = area.getHeight();
    int index = 0;
    for (int y = 0; y < height; y++) {
      int offset = y * stride;
      for (int x = 0; x < width; x++) {
        buffer[index++] = 0xFF000000 | (data[offset + 2] & 0xFF) << 16 | (data[offset + 1] & 0xFF) << 8
            | data[offset] & 0xFF;
        offset += 4;
      }
    }
  }
}
