/*
 * Rejects raw frames whose compression the decoder does not handle, reading only through the pixel
 * source of the first source. checkJpeg tests the bytes at the data offset. checkSmalFormat reads
 * a compression code just past the width, sets "II" byte order, and throws for codes 6 and 9.
 */
package app.frame.codec;

import app.image.source.PixelSource;
import app.raw.decode.UnsupportedCompressionException;
import app.tiff.context.TiffContext;
import raster.PixelParams;
import raster.TagReader;

public final class CompressionChecks {

  // <editor-fold defaultstate="collapsed" desc="Public methods">
  public static int checkJpeg(final long dataOffset, final Source[] sources, final TiffContext[] storage, final Sink[] band) {
    sources[0].getReader().getPixelSource().readAt(dataOffset, 0);
    // JPEG start-of-image marker
    if(sources[0].getReader().getPixelSource().readUnsignedByte() == 0xff && sources[0].getReader().getPixelSource().readUnsignedByte() == 0xd8) {
      throw new UnsupportedCompressionException("JPEG software compression is not supported in current version");
    }
    return 0;
  }

  public static void checkSmalFormat(final int width, final long dataOffset, final Source[] sources, final TiffContext[] storage, final Sink[] band) {
    final PixelSource source = sources[0].getReader().getPixelSource();
    source.readAt(width + 2, 0);
    final PixelParams pp = sources[0].getPixelParams();
    pp.setFormat((short) 0x4949); // "II" byte order
    int compression = source.readUnsignedByte();
    if(compression == 0x06) {
      source.readAt(0x05, 0x01);
    }
    // On a mismatch the method returns with the format already set and no exception, whatever the
    // code.
    if(TagReader.readDataOffset(sources) != dataOffset) {
      return;
    }

    if(compression > 0x06) {
      pp.setDataOffset(TagReader.readDataOffset(sources));
    }

    if(compression == 0x06 || compression == 0x09) {
      throw new UnsupportedCompressionException("SMaL software compression is not supported in current version");
    }
  }

  // </editor-fold>
}
