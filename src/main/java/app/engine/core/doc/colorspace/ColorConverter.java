/*
 * Converts single pixels between packed int colours and the channel bytes of the document's colour
 * mode, picking the conversion from the colour mode of the header held as context. decodePixel
 * reads channel bytes into a packed value, and encodePixel writes a packed value back into the
 * first channel array. Both go through ColorMath helpers, which return their results through
 * one-element arrays. Construction stores the header and path first, then builds an image decoder
 * and an image cursor around this object. Subclasses supply mapSamples.
 */
package app.engine.core.doc.colorspace;

import app.errors.StateError;
import app.engine.core.doc.geometry.Cursor2;
import lib.common.geometry.IntRectangle;
import lib.common.geometry.Point2;
import lib.common.geometry.ShapePath;
import psd.header.ImageResource;
import lib.imaging.formats.psd.header.PdfDocumentContext;
import app.engine.core.doc.psd.image.color.ColorMath;
import color.ImageDecoder;
import app.engine.core.doc.psd.image.cursor.ImageCursor;
import psd.document.PsdHeader;
import app.codec.tuple.Pair;

public abstract class ColorConverter extends PdfDocumentContext {
   /**
    * Cursor built over this converter during construction and returned by getColorTable; it is not
    * reassigned after that.
    */
   private Cursor2 colorTable;

   /**
    * The header and path are stored before the decoder and cursor are created, because both
    * receive this object and may read them from it.
    */
   private ColorConverter(PsdHeader header, ShapePath path) {
      this.setContext(header);
      this.setPath(path);
      this.setProvidedSource(new ImageDecoder(this, path, header));
      this.colorTable = new ImageCursor(this);
   }

   ColorConverter(PsdHeader header, ShapePath path, ImageResource[] resources) {
      // On this route the path is always null, so the decoder is built with a null path. The
      // resources become children only after the delegated setup has finished.
      this(header, (ShapePath)null);
      this.setChildren(resources);
   }

   /**
    * Cases 1 and 8 copy channel 0 into all three RGB components and drop alpha. Cases 3 and 4 keep
    * alpha, and case 9 packs without it. Modes 5, 6 and any unknown mode return 0 rather than
    * failing.
    */
   public final int decodePixel(byte[] pixelData, byte alpha) {
      switch(this.getContext().getColorMode()) {
         case 0:
         case 2:
            throw new StateError("Bitmap, Indexed and MultiChannel Color Modes are not supported");
         case 1:
            return ColorMath.packRgb(pixelData[0], pixelData[0], pixelData[0]);
         case 3:
            return ColorMath.packArgb(pixelData[0], pixelData[1], pixelData[2], alpha);
         case 4:
            // One-element arrays serve as out-parameters for the converted CMYK result.
            byte[] red = new byte[]{0};
            byte[] green = new byte[]{0};
            byte[] blue = new byte[]{0};
            ColorMath.cmykToRgb(pixelData[0], pixelData[1], pixelData[2], pixelData[3], red, green, blue);
            return ColorMath.packArgb(red[0], green[0], blue[0], alpha);
         case 5:
         case 6:
         default:
            return 0;
         case 7:
            throw new StateError("Bitmap, Indexed and MultiChannel Color Modes are not supported");
         case 8:
            return ColorMath.packRgb(pixelData[0], pixelData[0], pixelData[0]);
         case 9:
            // Lab channels go through an intermediate colour space before packing as RGB
            double[] x = new double[]{0.0D};
            double[] y = new double[]{0.0D};
            double[] z = new double[]{0.0D};
            // Masking with 0xff turns signed bytes into 0..255, so a stored byte of -128 is passed
            // on as 128.
            ColorMath.labToXyzDefault(pixelData[0] & 0xff, pixelData[1] & 0xff, pixelData[2] & 0xff, x, y, z);
            red = new byte[]{0};
            green = new byte[]{0};
            blue = new byte[]{0};
            ColorMath.xyzToRgb(x[0], y[0], z[0], red, green, blue);
            return ColorMath.packRgb(red[0], green[0], blue[0]);
      }
   }

   public abstract Pair<int[], IntRectangle> mapSamples(IntRectangle area, int[] pixels, Point2 source, Point2 destination);

   /**
    * Results go into pixelData[0], which must hold the mode's channels: three for cases 3 and 9,
    * four for case 4. Modes 5, 6 and any unknown mode leave it unchanged.
    */
   public final void encodePixel(int pixel, byte[][] pixelData) {
      switch(this.getContext().getColorMode()) {
         case 0:
         case 2:
            throw new StateError("Bitmap, Indexed and MultiChannel Color Modes are not supported");
         case 1:
            byte[] luminance = pixelData[0];
            // The same array is passed for all three channel outputs of unpackRgb.
            ColorMath.unpackRgb(pixel, luminance, luminance, luminance);
            break;
         case 3:
            // Casting to byte keeps the low eight bits, so 0x00FF8040 gives 0xFF, 0x80 and 0x40.
            // The top byte of pixel is not stored.
            pixelData[0][0] = (byte)(pixel >> 16);
            pixelData[0][1] = (byte)(pixel >> 8);
            pixelData[0][2] = (byte)pixel;
            break;
         case 4:
            byte[] red = new byte[]{0};
            byte[] green = new byte[]{0};
            byte[] blue = new byte[]{0};
            ColorMath.unpackRgb(pixel, red, green, blue);
            byte r = red[0];
            byte g = green[0];
            byte b = blue[0];
            byte[] c = new byte[]{0};
            byte[] m = new byte[]{0};
            byte[] y = new byte[]{0};
            byte[] k = new byte[]{0};
            ColorMath.rgbToCmyk(r, g, b, c, m, y, k);
            pixelData[0][0] = c[0];
            pixelData[0][1] = m[0];
            pixelData[0][2] = y[0];
            pixelData[0][3] = k[0];
         // After the four CMYK bytes are written, control falls through to this break.
         case 5:
         case 6:
         default:
            break;
         case 7:
            throw new StateError("Bitmap, Indexed and MultiChannel Color Modes are not supported");
         case 8:
            byte[] pixelData1 = pixelData[0];
            ColorMath.unpackRgb(pixel, pixelData1, pixelData1, pixelData1);
            break;
         case 9:
            red = new byte[]{0};
            green = new byte[]{0};
            blue = new byte[]{0};
            ColorMath.unpackRgb(pixel, red, green, blue);
            r = red[0];
            g = green[0];
            b = blue[0];
            double[] xyzX = new double[]{0.0D};
            double[] xyzY = new double[]{0.0D};
            double[] xyzZ = new double[]{0.0D};
            ColorMath.rgbToXyz(r & 0xff, g & 0xff, b & 0xff, xyzX, xyzY, xyzZ, 0);
            c = new byte[]{0};
            m = new byte[]{0};
            y = new byte[]{0};
            ColorMath.xyzToLab(xyzX[0], xyzY[0], xyzZ[0], c, m, y);
            // The Lab results reuse the c, m and y arrays and fill only the first three bytes.
            pixelData[0][0] = c[0];
            pixelData[0][1] = m[0];
            pixelData[0][2] = y[0];
      }

   }

   public final Cursor2 getColorTable() {
      return this.colorTable;
   }

}
