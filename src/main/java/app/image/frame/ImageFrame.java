/*
 * Holds one image frame, either as packed four-byte ARGB rows in plane 0 (any format but 1) or as
 * planar YUV 4:2:0 with a full-size alpha plane (format 1). allocate sizes the planes with row
 * strides padded to multiples of 32 pixels, and planes stay null until it runs. loadPixels fills
 * the packed plane from an int ARGB array, and decodePixels turns either layout back into a
 * row-major ARGB array, noting any non-opaque pixel. composite draws this frame onto a copy of
 * another frame's pixels at offsetX/offsetY, then takes on that frame's size and stride. dispose
 * drops every array.
 */
package app.image.frame;

import app.arrays.dynamic.Disposable2;
import app.numeric.MathUtil;

import java.util.Arrays;

public class ImageFrame implements Disposable2 {
   private int width, height, offsetX, offsetY, format, orientation;
   private boolean alphaChecked, hasAlpha, blending, mirrored;
   private byte[][] planes;
   private int[] strides, pixels;
   private byte[] rawData;

   public ImageFrame() {
      planes = new byte[4][];
      strides = new int[4];
   }

   public void setOffsetY(int offsetY) {
      this.offsetY = offsetY;
   }

   public void setHasAlpha(boolean hasAlpha) {
      this.hasAlpha = hasAlpha;
   }

   public int getWidth() {
      return width;
   }

   public boolean isMirrored() {
      return mirrored;
   }

   /**
    * For format 0 the result is cached only when every pixel is opaque. A non-opaque hit returns
    * early without setting alphaChecked, but it sets hasAlpha, which later calls then return.
    */
   public boolean hasTransparency() {
      if (format != 0 || alphaChecked) {
         return hasAlpha;
      }

      // scan the alpha byte of every ARGB pixel
      byte[] bs = getPlanes()[0];
      for (int y = 0; y < height; y++)
      for (int x = 0; x < width; x++) {
         if ((bs[pixelIndex(x, y)] & 0xFF) != 255) {
            return hasAlpha = true;
         }
      }

      alphaChecked = true;
      return hasAlpha = false;
   }

   public void setWidth(int width) {
      this.width = width;
   }

   /**
    * Byte offset of pixel (x, y) in the packed plane, at four bytes per pixel. For example, a
    * stride of 128 gives (3, 2) -> 256 + 12 = 268.
    */
   public int pixelIndex(int x, int y) {
      return y * getStrides()[0] + (x << 2);
   }

   public void setRawData(byte[] b) {
      rawData = b;
   }

   public int getOrientation() {
      return orientation;
   }

   public int getOffsetY() {
      return offsetY;
   }

   public int getHeight() {
      return height;
   }

   public void setHeight(int height) {
      this.height = height;
   }

   public int[] getPixels() {
      return pixels;
   }

   /**
    * A new ARGB array for the frame's width times height pixels.
    */
   public int[] createPixelArray() {
      return new int[getWidth() * getHeight()];
   }

   /**
    * pixels is taken as row-major with dstWidth columns and no more than dstWidth * h entries, or
    * the plane writes run past its end.
    */
   public void loadPixels(int[] pixels, int dstWidth, int h) {
      this.pixels = pixels;
      allocate(dstWidth, h, 0);

      byte[][] planes = getPlanes();
      int ix = 0, n = 0;

      for (int argb : pixels) {
         planes[0][ix] = (byte) (argb >> 24);
         planes[0][ix + 1] = (byte) (argb >> 16);
         planes[0][ix + 2] = (byte) (argb >> 8);
         planes[0][ix + 3] = (byte) argb;
         // The next offset comes from the running count rather than ix + 4, so each row's padding
         // bytes are skipped. With dstWidth 10, n = 10 maps to (0, 1).
         ix = pixelIndex(++n % dstWidth, n / dstWidth);
      }
   }

   public byte[] getRawData() {
      return rawData;
   }

   @Override
   public void dispose() {
      pixels = null;
      byte[][] bb = this.planes;
      if (bb != null) {
         Arrays.fill(bb, null);
         planes = null;
      }
      strides = null;
      rawData = null;
   }

   public void setPixels(int[] pixels) {
      this.pixels = pixels;
   }

   public void setOffsetX(int offsetX) {
      this.offsetX = offsetX;
   }

   public void setBlending(boolean blending) {
      this.blending = blending;
   }

   public int[] decodePixels() {
      if (format != 1) {
         byte[] b = getPlanes()[0];
         int h = height, w = width;
         int[] out = new int[h * w];
         int rows = getStrides()[0], ix = 0;

         for (int jx = 0; jx < h; jx++)
            for (int kx = 0; kx < w; kx++, ix++) {
               int ixx = jx * rows + (kx << 2);
               // hasAlpha is only ever raised here, never cleared, so an earlier true stays.
               hasAlpha = hasAlpha || (((b[ixx] & 0xFF) << 24) != 0xFF000000);
               out[ix] = ((b[ixx++] & 0xFF) << 24) | ((b[ixx++] & 0xFF) << 16) | ((b[ixx++] & 0xFF) << 8) | (b[ixx] & 0xFF);
            }

         alphaChecked = true;
         return out;
      }

      // planar YUV 4:2:0 with a separate full-size alpha plane, converted to ARGB
      int strideY = getStrides()[0], w = this.width, h = this.height;
      int[] out = new int[w * h];

      int[] data = new int[4];
      byte[] dat0 = getPlanes()[0], dat1 = getPlanes()[1], dat2 = getPlanes()[2], dat3 = getPlanes()[3];

      int strideUV = strideY >> 1, ix = 0;

      for (int y = 0; y < h; y++)
         for (int x = 0; x < w; x++, ix++) {
            int offsetY = y * strideY + x;
            data[0] = dat0[offsetY];
            int offset = (y >> 1) * strideUV + (x >> 1);
            data[1] = dat1[offset];
            data[2] = dat2[offset];
            data[3] = dat3[offsetY] & 0xFF;
            // Integer video-range YUV to RGB with coefficients scaled by 256. The added 128 before
            // the shift rounds to nearest. For example, Y = 235 with U = V = 128 gives (298 * 219
            // + 128) >> 8 = 255 for each channel.
            int Y_u = (data[1] & 0xFF) - 128, Y_v = (data[2] & 0xFF) - 128, Y_data = (data[0] & 0xFF) - 16;
            int B = 298 * Y_data + 516 * Y_u;
            int G = (298 * Y_data) - (100 * Y_u) - (208 * Y_v);
            int R = (298 * Y_data + 409 * Y_v);
            B = (128 + B) >> 8;
            G = (128 + G) >> 8;
            R = (128 + R) >> 8;
            int A = data[3];

            // Some YUV combinations fall outside 0..255 after conversion, and an unclamped value
            // would spill into the neighbouring channel bits.
            if (R < 0)
               R = 0;
            else if (R > 255)
               R = 255;
            if (G < 0)
               G = 0;
            else if (G > 255)
               G = 255;
            if (B < 0)
               B = 0;
            else if (B > 255)
               B = 255;
            hasAlpha = hasAlpha || (A != 0xFF);
            out[ix] = (A << 24) | (R << 16) | (G << 8) | B;
         }

      return out;
   }

   public int getOffsetX() {
      return offsetX;
   }

   public void setMirrored(boolean mirrored) {
      this.mirrored = mirrored;
   }

   /**
    * Rows are padded to a multiple of 32 pixels (the << 5), and both decodePixels and pixelIndex
    * step rows by this stride, not by width.
    */
   public void allocate(int width, int height, int model) {
      this.height = height;
      this.width = width;
      format = model;

      if (format != 1) {
         getStrides()[0] = ((MathUtil.ceilDiv(this.width, 1 << 5) << 5) << 2);
         getPlanes()[0] = new byte[getStrides()[0] * this.height];
         return;
      }

      // In the planar layout the height is padded to a multiple of 32 as well. The chroma planes
      // get half the stride and half the rows.
      int mod0 = MathUtil.ceilDiv(width, 1 << 5);
      int mod4 = MathUtil.ceilDiv(this.height, 1 << 5);
      mod0 <<= 5;
      mod4 <<= 5;

      int[] strides = getStrides();

      strides[0] = mod0;
      strides[1] = strides[0] / 2;
      strides[2] = strides[0] / 2;
      strides[3] = strides[0];

      byte[][] planes = getPlanes();
      planes[0] = new byte[strides[0] * mod4];
      planes[1] = new byte[strides[1] * mod4 / 2];
      planes[2] = new byte[strides[2] * mod4 / 2];
      planes[3] = new byte[strides[3] * mod4];
      // An alpha plane that is never written still decodes as fully opaque.
      Arrays.fill(planes[3], (byte) 0xFF);
   }

   /**
    * Pixels outside this frame's rectangle, shifted by the offset, keep the next frame's values.
    * Inside it, this frame's pixel either replaces the next frame's pixel or is blended over it.
    * With next null, the call only decodes and caches this frame's pixels. next must already hold
    * an int pixel array.
    */
   public void composite(ImageFrame next) {
      int xs1;
      int[] data1 = getPixels();

      if (data1 == null) {
         pixels = data1 = decodePixels();
      }

      if (next == null) {
         return;
      }

      // Cloned so the next frame's own pixel array is left unchanged.
      final int[] data2 = next.getPixels().clone();
      int height2 = next.height, width2 = next.width;
      int width1 = width, height1 = height;

      int[] arg2 = new int[4], arg1 = new int[4];

      // draw this frame over a copy of the next frame at the stored offset
      for (int y2 = 0; y2 < height2; y2++)
         for (int x2 = 0; x2 < width2; x2++) {
            int dex = y2 * width2 + x2;
            int nv = data2[dex];

            arg2[0] = (nv >>> 24);
            arg2[1] = (nv >> 16) & 0xFF;
            arg2[2] = (nv >> 8) & 0xFF;
            arg2[3] = nv & 0xFF;

            int x1 = x2 - offsetX, y1 = y2 - offsetY;
            if (x1 < width1 && y1 < height1 && x1 >= 0 && y1 >= 0) {
               xs1 = y1 * width1 + x1;
               if (blending) {
                  int xs21 = data1[xs1];
                  arg1[0] = (xs21 >>> 24);
                  arg1[1] = (xs21 >> 16) & 0xFF;
                  arg1[2] = (xs21 >> 8) & 0xFF;
                  arg1[3] = xs21 & 0xFF;
                  int[] vl = new int[4];
                  // Integer division makes r equal 1 whenever this pixel's alpha is below 255 and
                  // 0 when it is fully opaque. The next frame's colour then counts in at its full
                  // alpha or not at all. For example, alpha 0 over alpha 200 gives atx 200, and
                  // the result is the next frame's colour unchanged.
                  int r = 1 - (arg1[0] / 255);
                  int atx = arg1[0] + (arg2[0] * r);

                  // When both alphas are zero, vl stays all zeros and the pixel becomes
                  // transparent black.
                  if (atx != 0) {
                     vl[0] = Math.min(atx, 255);
                     vl[1] = ((arg1[1] * arg1[0] + arg2[1] * arg2[0] * r)) / atx & 0xFF;
                     vl[2] = ((arg1[2] * arg1[0] + arg2[2] * arg2[0] * r)) / atx & 0xFF;
                     vl[3] = ((arg1[3] * arg1[0] + arg2[3] * arg2[0] * r)) / atx & 0xFF;

                  }
                  arg2 = vl;
               } else {
                  int xs21 = data1[xs1];
                  arg2[0] = (xs21 >>> 24);
                  arg2[1] = (xs21 >> 16) & 0xFF;
                  arg2[2] = (xs21 >> 8) & 0xFF;
                  arg2[3] = xs21 & 0xFF;
               }
            }

            data2[dex] = ((arg2[0] & 0xFF) << 24) | ((arg2[1] & 0xFF) << 16) | ((arg2[2] & 0xFF) << 8) | (arg2[3] & 0xFF);
         }

      // From here on, width, height and stride describe the composited result.
      pixels = data2;
      width = width2;
      height = height2;
      getStrides()[0] = next.getStrides()[0];
   }

   public boolean isBlending() {
      return blending;
   }

   public byte[][] getPlanes() {
      return planes;
   }

   public int[] getStrides() {
      return strides;
   }

   public void setOrientation(int orientation) {
      this.orientation = orientation;
   }
}
