package app.image.frame;

import java.util.Random;

/**
 * Converts ARGB pixels to a planar YUV 4:2:0 frame with a full-size alpha plane (ImageFrame
 * format 1), using the BT.601 studio-range coefficients that ImageFrame.decodePixels inverts.
 */
public final class RgbToYuvConverter {
   private static final int YUV_FIX = 16;

   private RgbToYuvConverter() {
   }

   /**
    * Builds the frame from width * height row-major ARGB pixels. Each chroma sample averages a 2x2
    * block (clipped at the right and bottom edges). A dithering amplitude above 0 replaces the
    * fixed rounding by random rounding of up to that fraction of one step; 0 rounds to nearest.
    * Returns null when the pixels do not cover the frame.
    */
   public static ImageFrame fromRgb(int[] pixels, int width, int height, float dithering) {
      if (pixels == null || width <= 0 || height <= 0 || pixels.length < width * height) {
         return null;
      }
      ImageFrame frame = new ImageFrame();
      frame.allocate(width, height, 1);
      byte[][] planes = frame.getPlanes();
      int[] strides = frame.getStrides();
      Random random = dithering > 0.0f ? new Random(0) : null;
      float amplitude = Math.min(dithering, 1.0f);
      boolean hasAlpha = false;

      for (int y = 0; y < height; y++) {
         for (int x = 0; x < width; x++) {
            int argb = pixels[y * width + x];
            int a = argb >>> 24;
            int r = (argb >> 16) & 0xFF;
            int g = (argb >> 8) & 0xFF;
            int b = argb & 0xFF;
            int luma = 16839 * r + 33059 * g + 6420 * b + (16 << YUV_FIX) + rounding(random, amplitude, YUV_FIX);
            planes[0][y * strides[0] + x] = (byte) (luma >> YUV_FIX);
            planes[3][y * strides[3] + x] = (byte) a;
            hasAlpha |= a != 0xFF;
         }
      }

      int uvWidth = (width + 1) >> 1;
      int uvHeight = (height + 1) >> 1;
      for (int cy = 0; cy < uvHeight; cy++) {
         for (int cx = 0; cx < uvWidth; cx++) {
            int r = 0;
            int g = 0;
            int b = 0;
            int count = 0;
            for (int dy = 0; dy < 2; dy++) {
               int y = (cy << 1) + dy;
               if (y >= height) {
                  continue;
               }
               for (int dx = 0; dx < 2; dx++) {
                  int x = (cx << 1) + dx;
                  if (x >= width) {
                     continue;
                  }
                  int argb = pixels[y * width + x];
                  r += (argb >> 16) & 0xFF;
                  g += (argb >> 8) & 0xFF;
                  b += argb & 0xFF;
                  count++;
               }
            }
            // Sums are brought to four samples so one shift by YUV_FIX + 2 averages them.
            r = r * 4 / count;
            g = g * 4 / count;
            b = b * 4 / count;
            int u = -9719 * r - 19081 * g + 28800 * b;
            int v = 28800 * r - 24116 * g - 4684 * b;
            planes[1][cy * strides[1] + cx] = (byte) clipUv(u, rounding(random, amplitude, YUV_FIX + 2));
            planes[2][cy * strides[2] + cx] = (byte) clipUv(v, rounding(random, amplitude, YUV_FIX + 2));
         }
      }

      frame.setHasAlpha(hasAlpha);
      return frame;
   }

   // Half a step, or with dithering a random offset around it scaled by the amplitude.
   private static int rounding(Random random, float amplitude, int bits) {
      int half = 1 << (bits - 1);
      if (random == null) {
         return half;
      }
      int noise = random.nextInt(1 << bits) - half;
      return half + (int) (noise * amplitude);
   }

   private static int clipUv(int uv, int rounding) {
      int value = (uv + rounding + (128 << (YUV_FIX + 2))) >> (YUV_FIX + 2);
      return (value & ~0xFF) == 0 ? value : (value < 0 ? 0 : 255);
   }
}
