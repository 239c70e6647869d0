/*
 * Decodes a BMP-style image. It reads the headers, works out where the palette sits and how many
 * entries it has, and reads those entries as opaque ARGB ints. It then builds a
 * MaskedDecoderFactory codec over a copied palette and links that codec to the resulting BmpImage.
 */
package app.exif.parser;

import lib.common.geometry.BaseImage;
import lib.common.geometry.ShapePath;
import lib.common.geometry.IndexedPalette;
import lib.common.geometry.OffsetStream;
import lib.common.geometry.PaintAttributes;
import lib.common.geometry.Resolver;
import app.bitstream2.BmpImage;
import app.bitstream2.ImageCodec;
import app.bitstream2.MaskedDecoderFactory;

public class RecordDecoderFactory implements Resolver {
   @Override
   public BaseImage resolve(OffsetStream stream, PaintAttributes context) {
      BmpImage header = new BmpImage();
      header.readFromStream(stream);
      // the palette follows the array prefix (level), the 14-byte file header and the info header
      int palBaseOffset = header.getFileHeader().getLevel() + 14 + (int)header.getInfoHeader().getReserved();
      // a 12-byte info header stores 3-byte palette entries, larger ones 4-byte entries
      int elementSize = (int)header.getInfoHeader().getReserved() == 12 ? 3 : 4;
      // The entry count is the gap between the pixel data and the palette start, divided by the
      // entry size, with the data offset read as unsigned. For example, data at 1078 with a base
      // of 54 and 4-byte entries gives (1078 - 54) / 4 = 256.
      int palCount = (int)((header.getDataOffset() & 0xffffffffL) - (long)palBaseOffset) / elementSize;
      int colorDepth = header.getBitCount();
      // pixel values cannot address more entries than their bit count allows
      int maxPalCount = colorDepth > 0 && colorDepth < 16 ? 1 << colorDepth : 1 << 16;
      if (palCount > maxPalCount) {
         palCount = maxPalCount;
      }
      // A 1-bit image with no room for a palette gets two default entries, and its data offset
      // moves forward by two entries' worth of bytes.
      if (colorDepth == 1 && palCount <= 0) {
         header.setDataOffset(header.getDataOffset() + (elementSize << 1));
         palCount = 2;
      }

      IndexedPalette jpalette = null;
      ShapePath palette;
      if (palCount > 0) {
         int[] rgba = new int[palCount];
         stream.seek((long)palBaseOffset, 0);
         byte[] bytes = new byte[elementSize];

         for(int i = 0; i < palCount; ++i) {
            stream.read(bytes);
            // Entries are stored blue, green, red, so bytes 0 to 2 are reordered into RGB, with
            // alpha forced to 0xFF.
            rgba[i] = -16777216 | (bytes[2] & 255) << 16 | (bytes[1] & 255) << 8 | bytes[0] & 255;
         }

         palette = new IndexedPalette(rgba);
      } else {
         palette = null;
      }

      // The codec gets a copy of the header, while the original header and the first palette go to
      // the result image.
      BmpImage bmpImageCopy = new BmpImage(header);
      boolean changePal = palette != null && palette.isClosed();
      if (palette != null) {
         int[] newPal = new int[palette.getCount()];
         System.arraycopy(palette.getTypes(), 0, newPal, 0, newPal.length);
         jpalette = new IndexedPalette(newPal, changePal);
      }

      ImageCodec adapter = MaskedDecoderFactory.create(stream, bmpImageCopy, jpalette, context);
      lib.imaging.engine.core.bmp.BmpImage resImg = lib.imaging.engine.core.bmp.BmpImage.create(header, palette, adapter);
      adapter.setImage(resImg);
      if (context != null && context.getValue() != null) {
         resImg.setRawValue(context.getValue());
      }

      return resImg;
   }
}
