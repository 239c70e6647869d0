/*
 * Builds the masked decoder that matches a BMP image's bit count. Compression is checked first,
 * and then one of six decoder classes is chosen by depth. The indexed decoders for 1, 4 and 8 bits
 * get the ShapePath, and the RGB decoders for 16, 24 and 32 bits get only the image, stream and
 * mask. The method keeps no state, so each call builds a new decoder.
 */
package app.bitstream2;

import app.arrays.dynamic.SystemStrings;
import app.exceptions.NotSupportedException;
import app.imaging.lib.core.formats.bmp.masked.MaskedIndexed1Decoder;
import app.imaging.lib.core.formats.bmp.masked.MaskedIndexed4Decoder;
import app.imaging.lib.core.formats.bmp.masked.MaskedIndexed8Decoder;
import app.imaging.lib.core.formats.bmp.masked.MaskedRgb16Decoder;
import app.imaging.lib.core.formats.bmp.masked.MaskedRgb24Decoder;
import app.imaging.lib.core.formats.bmp.masked.MaskedRgb32Decoder;
import lib.common.geometry.OffsetStream;
import lib.common.geometry.PaintAttributes;
import lib.common.geometry.ShapePath;

/**
 * Фабрика объектов с маской по числу бит на пиксел.
 */
public final class MaskedDecoderFactory {

  /**
   * Фабрика указанных блоков.
   * @param stream поток вывода.
   * @param file описание изображения.
   * @param codec параметры записи.
   * @param mask структура данных маски.
   * @return созданный объект.
   */
  public static ImageCodec create(
      OffsetStream stream,
      BmpImage file,
      ShapePath codec,
      PaintAttributes mask) {

    // Only compression 0 or 3 passes this check. A value such as 1 throws here before the bit
    // count is read, so a valid depth still fails when its compression is not accepted.
    if (file.getCompression() != 0L && file.getCompression() != 0x3L) {

      throw new NotSupportedException(
          "Compression other than RGB or Bitfields currently is not supported at the moment.");

    }

    ImageCodec result;

    switch (file.getBitCount()) {

      case 1:
        result = new MaskedIndexed1Decoder(
            file,
            stream,
            codec,
            mask);
        break;

      case 4:
        result = new MaskedIndexed4Decoder(
            file,
            stream,
            codec,
            mask);
        break;

      case 8:
        result = new MaskedIndexed8Decoder(
            file,
            stream,
            codec,
            mask);
        break;

      // The RGB decoders take no ShapePath, so the codec argument is ignored for 16, 24 and 32
      // bits.
      case 16:
        result = new MaskedRgb16Decoder(
            file,
            stream,
            mask);
        break;

      case 24:
        result = new MaskedRgb24Decoder(
            file,
            stream,
            mask);
        break;

      case 32:
        result = new MaskedRgb32Decoder(
            file,
            stream,
            mask);
        break;

      // Any other depth, such as 2, lands here, and its number is placed into the message.
      default:
        throw new NotSupportedException(
            SystemStrings.formatString(
                "The requested {0} bits count is not supported.",
                file.getBitCount()));

    }

    return result;
  }

}
