package app.stream.state;

import lib.common.internal.core.BlockCipherCore;
import lib.common.internal.core.BlockInfo;
import lib.common.internal.core.BlockSet;
import app.exceptions.NotSupportedException;
import app.io.streams.AsyncStream;
import com.github.jaiimageio.jpeg2000.J2KImageWriteParam;

import java.awt.Transparency;
import java.awt.color.ColorSpace;
import java.awt.image.BufferedImage;
import java.awt.image.ComponentColorModel;
import java.awt.image.DataBuffer;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Iterator;
import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

/**
 * JPEG 2000 codestream encoder state. The options given to initialize choose the layers' rates,
 * the resolution count and the code-block size; the codestream is then written in three steps:
 * the main header (write), the tile parts (applyContext) and the end-of-codestream marker
 * (finish). The coding itself is done by the JPEG 2000 image writer of Image I/O.
 */
public final class DefaultCodecSettings {
   private BlockCipherCore options;
   private byte[] codestream;
   // Bytes of the codestream already handed to the output.
   private int written;

   private DefaultCodecSettings() {
   }

   public static DefaultCodecSettings create() {
      return new DefaultCodecSettings();
   }

   public static DefaultCodecSettings defaults() {
      return create();
   }

   /**
    * Keeps the encoding options; null arguments are ignored.
    */
   public static void initialize(DefaultCodecSettings settings, BlockCipherCore options, BlockSet image) {
      if (settings == null || options == null || image == null) {
         return;
      }
      settings.options = options;
   }

   /**
    * Encodes the image and writes the main header, up to the first tile part.
    */
   public static void write(DefaultCodecSettings settings, BlockSet image, AsyncStream output) {
      settings.codestream = encode(settings.options, image);
      settings.written = 0;
      writeUpTo(settings, output, firstTilePart(settings.codestream));
   }

   public static void writeBlocks(DefaultCodecSettings settings, BlockSet image, AsyncStream output) {
      write(settings, image, output);
   }

   /**
    * Writes the tile parts, everything before the end-of-codestream marker.
    */
   public static void applyContext(DefaultCodecSettings settings, AsyncStream output) {
      writeUpTo(settings, output, settings.codestream.length - 2);
   }

   /**
    * Writes what is left of the codestream, its end-of-codestream marker.
    */
   public static void finish(DefaultCodecSettings settings, AsyncStream output) {
      writeUpTo(settings, output, settings.codestream.length);
   }

   public static void writeTrailer(DefaultCodecSettings settings, AsyncStream output) {
      finish(settings, output);
   }

   private static void writeUpTo(DefaultCodecSettings settings, AsyncStream output, int end) {
      if (end > settings.written) {
         output.write(settings.codestream, settings.written, end - settings.written);
         settings.written = end;
      }
   }

   /**
    * The offset of the first SOT marker: the main header is SOC followed by marker segments, each
    * a marker and a length that counts itself.
    */
   private static int firstTilePart(byte[] data) {
      int pos = 2;
      while (pos + 4 <= data.length) {
         int marker = (data[pos] & 0xFF) << 8 | data[pos + 1] & 0xFF;
         if (marker == 0xFF90) {
            return pos;
         }
         pos += 2 + ((data[pos + 2] & 0xFF) << 8 | data[pos + 3] & 0xFF);
      }
      return data.length - 2;
   }

   /**
    * One band a component, each sample of the component's precision. The last layer's rate is a
    * compression ratio; zero (or no layer) codes the image losslessly.
    */
   private static byte[] encode(BlockCipherCore options, BlockSet image) {
      int width = (int) (image.getEndX() - image.getStartX());
      int height = (int) (image.getEndY() - image.getStartY());
      BlockInfo[] components = image.getBlocks();
      int bands = (int) image.getCount();
      int precision = (int) components[0].getId();
      int dataType = precision <= 8 ? DataBuffer.TYPE_BYTE : DataBuffer.TYPE_USHORT;

      ColorSpace space;
      if (bands == 1) {
         space = ColorSpace.getInstance(ColorSpace.CS_GRAY);
      } else if (bands == 3 || bands == 4) {
         space = ColorSpace.getInstance(ColorSpace.CS_sRGB);
      } else {
         throw new NotSupportedException("A JPEG 2000 image of " + bands + " components is not supported.");
      }
      int[] bits = new int[bands];
      WritableRaster raster = Raster.createBandedRaster(dataType, width, height, bands, null);
      for (int b = 0; b < bands; b++) {
         bits[b] = precision;
         raster.setSamples(0, 0, width, height, b, components[b].getValues());
      }
      ComponentColorModel model = new ComponentColorModel(space, bits, bands == 4, false,
            bands == 4 ? Transparency.TRANSLUCENT : Transparency.OPAQUE, dataType);
      BufferedImage picture = new BufferedImage(model, raster, false, null);

      Iterator<ImageWriter> writers = ImageIO.getImageWritersByFormatName("jpeg2000");
      if (!writers.hasNext()) {
         throw new NotSupportedException("No JPEG 2000 image writer is available.");
      }
      ImageWriter writer = writers.next();
      J2KImageWriteParam param = (J2KImageWriteParam) writer.getDefaultWriteParam();
      param.setWriteCodeStreamOnly(true);
      if (options != null) {
         param.setNumDecompositionLevels(Math.max(0, options.getDivisor() - 1));
         param.setCodeBlockSize(new int[] { options.getLimit(), options.getMaximum() });
         param.setComponentTransformation(options.getTag() == 1);
         int layers = options.getIndex();
         float ratio = layers > 0 ? options.getWeights()[layers - 1] : 0f;
         if (ratio > 1f) {
            param.setLossless(false);
            param.setFilter(J2KImageWriteParam.FILTER_97);
            param.setEncodingRate((double) bands * precision / ratio);
         } else {
            param.setLossless(true);
         }
      }

      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      try {
         ImageOutputStream stream = ImageIO.createImageOutputStream(bytes);
         try {
            writer.setOutput(stream);
            writer.write(null, new IIOImage(picture, null, null), param);
         } finally {
            stream.close();
            writer.dispose();
         }
      } catch (IOException e) {
         throw new UncheckedIOException(e);
      }
      return bytes.toByteArray();
   }
}
