/*
 * Applies an exposure adjustment from an ExposureResource to each pixel in place. The constructor
 * binds the resources and keeps the last ExposureResource; if none is found, it disposes the layer
 * and throws. For each pixel, mapSamples runs the red, green and blue bytes through three steps in
 * order: exposure scaling, an offset curve and a gamma curve, each clamped to 0..255. Alpha is
 * left as it was.
 */
package lib.common.colorspace;

import app.errors.StateError;
import lib.common.geometry.IntRectangle;
import lib.common.geometry.Point2;
import psd.header.ImageResource;
import app.dex.util.access.TypeUtil;
import color.ColorConverter;
import psd.document.PsdHeader;
import app.arrays.dynamic.Converter;
import app.arrays.dynamic.Maths;
import app.codec.tuple.Pair;
import lib.common.resources.ExposureResource;

public final class ExposureLayer extends AdjustmentLayer {
   private ExposureResource expaResource;
   private double exposure;

   private ExposureLayer(PsdHeader header, ImageResource[] resources) {
      super(header, null, resources);
      this.bindResources(resources);

      // There is no break here, so the last ExposureResource in the array wins.
      for(int index = 0; index < resources.length; ++index) {
         ImageResource resource = resources[index];
         if (TypeUtil.isInstanceOf(resource, ExposureResource.class)) {
            this.expaResource = (ExposureResource)resource;
         }
      }

      if (this.expaResource == null) {
         this.dispose();
         throw new StateError("Can not create Exposure Adjustment Layer without ExpaResource");
      }
   }

   public static ExposureLayer create(PsdHeader header, ImageResource[] resources) {
      return new ExposureLayer(header, resources);
   }

   @Override
   public final Pair<int[], IntRectangle> mapSamples(IntRectangle bounds, int[] pixels, Point2 topLeft, Point2 bottomRight) {
      for(int pixelIndex = 0; pixelIndex < pixels.length; ++pixelIndex) {
         // The refs start at zero and are filled by splitArgb, after which channels holds R, G, B
         // and A in slots 0..3.
         byte[] channels = new byte[4];
         byte[] red = new byte[]{channels[0]};
         byte[] green = new byte[]{channels[1]};
         byte[] blue = new byte[]{channels[2]};
         byte[] alpha = new byte[]{channels[3]};
         ColorConverter.splitArgb(pixels[pixelIndex], red, green, blue, alpha);
         channels[0] = red[0];
         channels[1] = green[0];
         channels[2] = blue[0];
         channels[3] = alpha[0];
         // The field is recomputed for every pixel as e / base^(E - 1), with base 1.2 for E >= 0
         // and 1.162 below that. With E = 1 the power is 1, so the field is about 2.718.
         this.exposure = Math.E / Maths.power(this.expaResource.getExposure() >= 0.0F ? 1.2D : 1.162D, (double)(this.expaResource.getExposure() - 1.0F));

         // exposure, then offset, then gamma correction on the three color channels
         for(int channel = 0; channel < 3; ++channel) {
            byte value = channels[channel];
            if (this.exposure != 0.0D) {
               double level = (double)(value & 255);
               // This adds level / field * E to level. With E = 1 and level 100, 100 + 100 / 2.718
               // is about 136.8, which is clamped to 0..255 before conversion to a byte.
               value = Converter.toByteFromDouble(Maths.maxDouble(0.0D, Maths.minDouble(255.0D, level + level / this.exposure * (double)this.expaResource.getExposure())));
            }

            channels[channel] = value;
            value = channels[channel];
            // A negative offset o becomes 0.5 - |o|, and values below 1e-5 skip the curve, so an
            // offset of 0 or -0.5 leaves the byte alone.
            float offset = Maths.absFloat(this.expaResource.getOffset());
            if (this.expaResource.getOffset() < 0.0F) {
               offset = 0.5F - offset;
            }

            double offsetValue = (double)offset;
            if (!(offsetValue < 1.0E-5D)) {
               // The curve is shifted + v^2 * factor. With offset 0.25, shifted = (0.5 + 0.029) *
               // 255 = 134.9 and factor = 0.00166388 + 1.386 * 6.29144e-4, about 0.002536, so v =
               // 100 gives about 160.3.
               double shifted = (Maths.squareRoot(offsetValue) + 0.029D) * 255.0D;
               if (this.expaResource.getOffset() < 0.0F) {
                  // For negative offsets the curve is lowered by 255 - v.
                  shifted = shifted + (value & 255) - 255.0D;
               }

               double factor = 0.00166388D - Maths.naturalLog(offsetValue) * 6.29144E-4D;
               int intensity = value & 255;
               value = Converter.toByteFromDouble(Maths.maxDouble(0.0D, Maths.minDouble(255.0D, shifted + intensity * intensity * factor)));
            }

            channels[channel] = value;
            // Gamma step: (v / 255)^(1 / gamma) * 255 + 0.5, passed to TypeUtil.toInt and capped
            // at 255. For example, gamma 2 with v = 64 gives about 128.25 before the conversion.
            channels[channel] = (byte)Maths.minInt(255, TypeUtil.toInt(Maths.power((double)(channels[channel] & 255) / 255.0D, 1.0D / (double)this.expaResource.getGamma()) * 255.0D + 0.5D));
         }

         pixels[pixelIndex] = ColorConverter.packArgb(channels[0], channels[1], channels[2], channels[3]);
      }

      return new Pair<>(pixels, bounds.copy());
   }
}
