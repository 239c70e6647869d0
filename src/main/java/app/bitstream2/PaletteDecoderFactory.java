/*
 * Picks the BaseLayer pixel writer for an image's bit count. Unlike the masked factory, it also
 * accepts images for which isRle() is true. The 16, 24 and 32 bit writers are built without the
 * ShapePath. No state is kept between calls.
 */
package app.bitstream2;

import app.arrays.dynamic.SystemStrings;
import app.exceptions.NotSupportedException;
import lib.common.internal.nibble.BitPackWriter;
import lib.common.internal.nibble.Int32Writer;
import lib.common.internal.nibble.NibbleEncoder;
import lib.common.internal.nibble.Rgb555Writer;
import lib.common.internal.nibble.Rgb888Writer;
import lib.common.internal.nibble.RleWriter;
import lib.common.geometry.OffsetStream;
import lib.common.geometry.ShapePath;

/**
 * Фабрика объектов записи пикселов по числу бит на пиксел.
 */
public final class PaletteDecoderFactory {

  /**
   * Фабрика указанных блоков.
   * @param stream поток вывода.
   * @param file описание изображения.
   * @param codec параметры записи.
   * @return созданный объект записи.
   */
  public static BaseLayer create(
      OffsetStream stream,
      BmpImage file,
      ShapePath codec) {

    // Compression passes if it is 0 or 3, or if the image reports RLE. Anything else throws before
    // a writer is built.
    if (file.getCompression() != 0L && !file.isRle()
        && file.getCompression() != 0x3L) {

      throw new NotSupportedException(
          "Compression other than RGB, RLE4, Bitfields "
          + "and RLE8 currently is not supported at the moment.");

    }

    BaseLayer result;

    switch (file.getBitCount()) {

      // For 1 and 4 bits, the BaseLayer constructor builds one mask per pixel in a byte. For 1 bit
      // that is eight masks, from 0x80 down to 0x01, and for 4 bits it is 0xF0 then 0x0F. Depths
      // of 8 and above get no masks.
      case 1:
        result = new BitPackWriter(file, stream, codec);
        break;

      case 4:
        result = new NibbleEncoder(file, stream, codec);
        break;

      case 8:
        result = new RleWriter(file, stream, codec);
        break;

      case 16:
        result = new Rgb555Writer(file, stream);
        break;

      case 24:
        result = new Rgb888Writer(file, stream);
        break;

      case 32:
        result = new Int32Writer(file, stream);
        break;

      default:
        throw new NotSupportedException(
            SystemStrings.formatString(
                "The requested {0} bits count is not supported.",
                file.getBitCount()));

    }

    return result;
  }

}
