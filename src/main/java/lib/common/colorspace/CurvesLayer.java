/*
 * Applies a curves adjustment through lookup tables from a PaletteBox resource. The constructor
 * rejects header color modes 0, 2 and 7, which its error names as Bitmap, Indexed and
 * Multichannel. It then binds the resources and requires a PaletteBox, and any failure disposes
 * the layer and rethrows. mapSamples splits each pixel into channel bytes with encodePixel, maps
 * them through the tables and repacks them with decodePixel, keeping the source's top byte.
 */
package lib.common.colorspace;

import app.errors.StateError;
import lib.common.geometry.IntRectangle;
import lib.common.geometry.Point2;
import psd.header.ImageResource;
import psd.document.PsdHeader;
import app.codec.tuple.Pair;
import lib.common.resources.PaletteBox;

public final class CurvesLayer extends AdjustmentLayer {
   private PaletteBox levelsResource;

   private CurvesLayer(PsdHeader header, ImageResource[] resources) {
      super(header, null, resources);

      try {
         short colorMode = header.getColorMode();
         if (colorMode == 0 || colorMode == 2 || colorMode == 7) {
            throw new StateError("Curves Adjustment layer not supported in the Bitmap, Indexed and Multichannel Color Modes");
         }

         this.bindResources(resources);

         // There is no break here, so when there are several PaletteBox entries the last one wins.
         for(int index = 0; index < resources.length; ++index) {
            ImageResource resource = resources[index];
            if (resource instanceof PaletteBox) {
               this.levelsResource = (PaletteBox)resource;
            }
         }

         if (this.levelsResource == null) {
            throw new StateError("Can not create Curves Adjustment Layer without LevlResource");
         }
      } catch (Throwable e) {
         this.dispose();
         throw e;
      }
   }

   public static CurvesLayer create(PsdHeader header, ImageResource[] resources) {
      return new CurvesLayer(header, resources);
   }

   @Override
   public final Pair<int[], IntRectangle> mapSamples(IntRectangle bounds, int[] pixels, Point2 topLeft, Point2 bottomRight) {
      // Tables and channel count are read once per call. tables[0] is the shared table and
      // tables[c + 1] belongs to channel c, so tables needs at least channelCount entries, each
      // indexed by 0..255.
      byte[][] tables = this.levelsResource.getCodec().getTables();
      int channelCount = this.levelsResource.getCodec().getLength();
      byte[] channels = new byte[channelCount];

      for(int pixelIndex = 0; pixelIndex < pixels.length; ++pixelIndex) {
         // encodePixel receives the buffer through a one-element array and may replace it, so
         // channels is read back after each call.
         byte[][] channelsRef = new byte[][]{channels};
         encodePixel(pixels[pixelIndex], channelsRef);
         channels = channelsRef[0];

         // each channel goes through its own table first, then through the shared table 0
         for(int channel = 0; channel < channelCount - 1; ++channel) {
            // The & 255 turns the signed byte into an index 0..255; for example, byte -128 reads
            // tables[c + 1][128], and that result then indexes tables[0]. The last slot of
            // channels is not mapped, because the loop stops at channelCount - 1.
            channels[channel] = tables[channel + 1][channels[channel] & 255];
            channels[channel] = tables[0][channels[channel] & 255];
         }

         // The source pixel's top byte is handed to decodePixel as it is.
         pixels[pixelIndex] = decodePixel(channels, (byte)(pixels[pixelIndex] >>> 24));
      }

      return new Pair<>(pixels, bounds.copy());
   }
}
