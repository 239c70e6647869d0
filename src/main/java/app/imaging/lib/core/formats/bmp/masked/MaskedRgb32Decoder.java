package app.imaging.lib.core.formats.bmp.masked;

import app.bitstream2.BmpImage;
import app.bitstream2.ImageCodec;
import lib.common.geometry.IntRectangle;
import lib.common.geometry.OffsetStream;
import lib.common.geometry.PaintAttributes;

/**
 * Reads 32-bit pixels stored blue, green, red, then an unused byte; every pixel is opaque.
 */
public final class MaskedRgb32Decoder extends ImageCodec {

  public MaskedRgb32Decoder(BmpImage data, OffsetStream stream, PaintAttributes mask) {
    super(data, stream, null, mask);
  }

  @Override
  public void unpackRow(int[] buffer, byte[] data, IntRectangle area, int stride) {
    MaskedRows.unpackBgr(buffer, data, area, stride, 4);
  }
}
