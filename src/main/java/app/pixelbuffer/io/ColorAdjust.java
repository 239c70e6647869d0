/*
 * Adjusts the contrast or brightness of packed ARGB pixels in place. Each method clamps its
 * parameter and changes each pixel's red, green and blue bytes independently. It then clamps them
 * to 0–255 and leaves the alpha byte as it was.
 */
package app.pixelbuffer.io;

import app.dex.util.access.TypeUtil;

public final class ColorAdjust {
   public static void adjustContrast(int[] pixels, float factor) {
      if (factor < -100.0F) {
         factor = -100.0F;
      } else if (factor > 100.0F) {
         factor = 100.0F;
      }

      // The scale is ((factor+100)/100) squared: factor 0 gives 1 (no change), 50 gives 2.25, and
      // -100 gives 0, which moves every channel to 127.5 before rounding.
      float factorSquared = ((factor + 100.0F) / 100.0F) * ((factor + 100.0F) / 100.0F);

      float r;
      float g;
      float b;
      for(int i = 0; i < pixels.length; ++i) {
         r = (float)(pixels[i] >> 16 & 255);
         g = (float)(pixels[i] >> 8 & 255);
         b = (float)(pixels[i] & 255);
         // Each channel is scaled around the midpoint: 200 with scale 2.25 gives
         // (0.784-0.5)*2.25+0.5 = 1.139, times 255 about 290, which is then clamped to 255.
         r /= 255.0F;
         r -= 0.5F;
         r *= factorSquared;
         r += 0.5F;
         r *= 255.0F;
         g /= 255.0F;
         g -= 0.5F;
         g *= factorSquared;
         g += 0.5F;
         g *= 255.0F;
         b /= 255.0F;
         b -= 0.5F;
         b *= factorSquared;
         b += 0.5F;
         b *= 255.0F;
         if (r < 0.0F) {
            r = 0.0F;
         } else if (r > 255.0F) {
            r = 255.0F;
         }

         if (g < 0.0F) {
            g = 0.0F;
         } else if (g > 255.0F) {
            g = 255.0F;
         }

         if (b < 0.0F) {
            b = 0.0F;
         } else if (b > 255.0F) {
            b = 255.0F;
         }

         pixels[i] = pixels[i] & -16777216 | (TypeUtil.roundToInt(r) & 255) << 16 | (TypeUtil.roundToInt(g) & 255) << 8 | TypeUtil.roundToInt(b) & 255;
      }

   }

   public static void adjustBrightness(int[] pixels, int brightness) {
      if (brightness < -255) {
         brightness = -255;
      } else if (brightness > 255) {
         brightness = 255;
      }

      for(int i = 0; i < pixels.length; ++i) {
         int r = pixels[i] >> 16 & 255;
         int g = pixels[i] >> 8 & 255;
         int b = pixels[i] & 255;
         // Brightness is a plain offset per channel: 250 + 10 = 260 clamps to 255, and 5 - 10
         // clamps to 0.
         r += brightness;
         if (r < 0) {
            r = 0;
         } else if (r > 255) {
            r = 255;
         }

         g += brightness;
         if (g < 0) {
            g = 0;
         } else if (g > 255) {
            g = 255;
         }

         b += brightness;
         if (b < 0) {
            b = 0;
         } else if (b > 255) {
            b = 255;
         }

         pixels[i] = pixels[i] & -16777216 | r << 16 | g << 8 | b;
      }

   }
}
