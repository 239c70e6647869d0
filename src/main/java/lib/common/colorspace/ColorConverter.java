package lib.common.colorspace;

import app.codec.tuple.Pair;
import app.engine.core.doc.psd.image.color.ColorMath;
import app.errors.StateError;
import lib.common.geometry.IntRectangle;
import lib.common.geometry.Point2;
import lib.common.geometry.ShapePath;
import lib.imaging.formats.psd.header.PdfDocumentContext;
import psd.document.PsdHeader;
import psd.header.ImageResource;
import lib.common.geometry.ShapeMapper;
import tiles.ClippedRenderer;

/**
 * Base of the adjustment layers: a layer of the document whose colour mode, read from
 * getContext(), decides how single pixels convert between a packed int and channel bytes.
 */
public abstract class ColorConverter extends PdfDocumentContext {
   /**
    * The context is set before the resources, since the layers read the colour mode from it. The
    * base layer is built without a parent path, which matches the null path every adjustment
    * layer passes.
    */
   protected ColorConverter(PsdHeader header, ShapePath path, ImageResource[] resources) {
      super();
      this.setContext(header);
      this.setChildren(resources);
   }

   /**
    * Maps the samples of the area, the source edges given by the two points.
    */
   public abstract Pair<int[], IntRectangle> mapSamples(IntRectangle area, int[] pixels, Point2 source, Point2 destination);

   /**
    * The stage that applies this adjustment in place to the pixels passed through it, as the
    * grouped layers are drawn.
    */
   public final ShapeMapper getStage() {
      return new ClippedRenderer(this);
   }

   /**
    * Same as setChildren.
    */
   protected final void bindResources(ImageResource[] resources) {
      this.setChildren(resources);
   }

   /**
    * Stores the ARGB pixels of the area in the layer, as visit does.
    */
   protected final void processRegion(IntRectangle area, int[] pixels) {
      this.visit(area, pixels);
   }

   /**
    * Reads the ARGB pixels of the area back from the layer.
    */
   protected final int[] readPixels(IntRectangle area) {
      return this.readIntPixels(area);
   }

   /**
    * Reads the channel bytes from pixelData according to the colour mode. Modes 0, 2 and 7 throw,
    * and modes 5, 6 and any unknown mode give 0. Only modes 3 and 4 carry alpha.
    */
   public final int decodePixel(byte[] pixelData, byte alpha) {
      switch (this.getContext().getColorMode()) {
         case 0:
         case 2:
         case 7:
            throw new StateError("Bitmap, Indexed and MultiChannel Color Modes are not supported");
         case 1:
         case 8:
            return ColorMath.packRgb(pixelData[0], pixelData[0], pixelData[0]);
         case 3:
            return ColorMath.packArgb(pixelData[0], pixelData[1], pixelData[2], alpha);
         case 4: {
            byte[] red = new byte[]{0};
            byte[] green = new byte[]{0};
            byte[] blue = new byte[]{0};
            ColorMath.cmykToRgb(pixelData[0], pixelData[1], pixelData[2], pixelData[3], red, green, blue);
            return ColorMath.packArgb(red[0], green[0], blue[0], alpha);
         }
         case 9: {
            double[] x = new double[]{0.0D};
            double[] y = new double[]{0.0D};
            double[] z = new double[]{0.0D};
            ColorMath.labToXyzDefault(pixelData[0] & 0xff, pixelData[1] & 0xff, pixelData[2] & 0xff, x, y, z);
            byte[] red = new byte[]{0};
            byte[] green = new byte[]{0};
            byte[] blue = new byte[]{0};
            ColorMath.xyzToRgb(x[0], y[0], z[0], red, green, blue);
            return ColorMath.packRgb(red[0], green[0], blue[0]);
         }
         default:
            return 0;
      }
   }

   /**
    * Writes the channels of pixel into pixelData[0] for the current colour mode; alpha is never
    * written. Modes 0, 2 and 7 throw, and modes 5, 6 and unknown modes leave pixelData unchanged.
    */
   public final void encodePixel(int pixel, byte[][] pixelData) {
      switch (this.getContext().getColorMode()) {
         case 0:
         case 2:
         case 7:
            throw new StateError("Bitmap, Indexed and MultiChannel Color Modes are not supported");
         case 1:
         case 8: {
            byte[] luminance = pixelData[0];
            ColorMath.unpackRgb(pixel, luminance, luminance, luminance);
            break;
         }
         case 3:
            pixelData[0][0] = (byte) (pixel >> 16);
            pixelData[0][1] = (byte) (pixel >> 8);
            pixelData[0][2] = (byte) pixel;
            break;
         case 4: {
            byte[] red = new byte[]{0};
            byte[] green = new byte[]{0};
            byte[] blue = new byte[]{0};
            ColorMath.unpackRgb(pixel, red, green, blue);
            byte[] c = new byte[]{0};
            byte[] m = new byte[]{0};
            byte[] y = new byte[]{0};
            byte[] k = new byte[]{0};
            ColorMath.rgbToCmyk(red[0], green[0], blue[0], c, m, y, k);
            pixelData[0][0] = c[0];
            pixelData[0][1] = m[0];
            pixelData[0][2] = y[0];
            pixelData[0][3] = k[0];
            break;
         }
         case 9: {
            byte[] red = new byte[]{0};
            byte[] green = new byte[]{0};
            byte[] blue = new byte[]{0};
            ColorMath.unpackRgb(pixel, red, green, blue);
            double[] xyzX = new double[]{0.0D};
            double[] xyzY = new double[]{0.0D};
            double[] xyzZ = new double[]{0.0D};
            ColorMath.rgbToXyz(red[0] & 0xff, green[0] & 0xff, blue[0] & 0xff, xyzX, xyzY, xyzZ, 0);
            byte[] l = new byte[]{0};
            byte[] a = new byte[]{0};
            byte[] b = new byte[]{0};
            ColorMath.xyzToLab(xyzX[0], xyzY[0], xyzZ[0], l, a, b);
            pixelData[0][0] = l[0];
            pixelData[0][1] = a[0];
            pixelData[0][2] = b[0];
            break;
         }
         default:
            break;
      }
   }
}
