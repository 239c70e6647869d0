package app.imaging.lib.core.formats.bmp.masked;

import app.bitstream2.BmpImage;
import app.bitstream2.ImageCodec;
import lib.common.geometry.IntRectangle;
import lib.common.geometry.OffsetStream;
import lib.common.geometry.PaintAttributes;
import lib.common.geometry.ShapePath;

/**
 * Reads 4-bit palette indices, high bits first, and looks each up in the palette.
 */
public final class MaskedIndexed4Decoder extends ImageCodec {

  public MaskedIndexed4Decoder(BmpImage data, OffsetStream stream, ShapePath palette, PaintAttributes mask) {
    super(data, stream, palette, mask);
  }

  @Override
  public void unpackRow(int[] buffer, byte[] data, IntRectangle area, int stride) {
    // The first pixel of each row starts at this bit of the row's first byte.
    MaskedRows.unpackIndexed(buffer, data, area, stride, getInfo(), computeLayout(area).bitIndex, 4);
  }
}
