package app.imaging.lib.core.formats.bmp.masked;

import app.bitstream2.BmpImage;
import app.bitstream2.ImageCodec;
import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.IntRectangle;
import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.OffsetStream;
import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.PaintAttributes;
import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.ShapePath;

/**
 * Reads 8-bit palette indices, high bits first, and looks each up in the palette.
 */
public final class MaskedIndexed8Decoder extends ImageCodec {

  public MaskedIndexed8Decoder(BmpImage data, OffsetStream stream, ShapePath palette, PaintAttributes mask) {
    super(data, stream, palette, mask);
  }

  @Override
  public void unpackRow(int[] buffer, byte[] data, IntRectangle area, int stride) {
    ShapePath palette = getInfo();
    // The first pixel of each row starts at this bit of the row's first byte.
    int firstBit = computeLayout(area).bitIndex;
    int width = area.getWidth();
    int height = area.getHeight();
    int index = 0;
    for (int y = 0; y < height; y++) {
      int rowStart = y * stride;
      for (int x = 0; x < width; x++) {
        int bit = firstBit + x * 8;
        int value = (data[rowStart + (bit >> 3)] & 0xFF) >> (8 - 8 - (bit & 7)) & 255;
        buffer[index++] = palette.getTypeAt(value);
      }
    }
  }
}
