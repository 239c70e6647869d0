package app.graphics.geometry;

/**
 * Smooths pixels for a reduction: each pixel becomes the mean of the box of pixels that the
 * reduction would fold into it.
 */
final class PixelResampler {
   private PixelResampler() {
   }

   /**
    * Resamples pixels[x][y][channel] in place. The box is widthFactor by heightFactor pixels
    * (rounded up), centred on each pixel and clipped to the image.
    */
   static void resample(int[][][] pixels, float widthFactor, float heightFactor) {
      int width = pixels.length;
      if (width == 0) {
         return;
      }
      int height = pixels[0].length;
      int rx = Math.max(0, ((int) Math.ceil(widthFactor) - 1) / 2);
      int ry = Math.max(0, ((int) Math.ceil(heightFactor) - 1) / 2);
      if (rx == 0 && ry == 0) {
         return;
      }
      int[][][] source = new int[width][height][];
      for (int x = 0; x < width; ++x) {
         for (int y = 0; y < height; ++y) {
            source[x][y] = pixels[x][y].clone();
         }
      }
      for (int x = 0; x < width; ++x) {
         for (int y = 0; y < height; ++y) {
            int channels = source[x][y].length;
            long[] sum = new long[channels];
            int count = 0;
            for (int bx = Math.max(0, x - rx); bx <= Math.min(width - 1, x + rx); ++bx) {
               for (int by = Math.max(0, y - ry); by <= Math.min(height - 1, y + ry); ++by) {
                  for (int c = 0; c < channels; ++c) {
                     sum[c] += source[bx][by][c];
                  }
                  ++count;
               }
            }
            for (int c = 0; c < channels; ++c) {
               pixels[x][y][c] = (int) (sum[c] / count);
            }
         }
      }
   }
}
