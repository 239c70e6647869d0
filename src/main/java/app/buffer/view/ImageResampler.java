/*
 * Acts as a PixelDecoder whose size is a copy of a target rectangle, with the source image parked
 * in PixelCache under this object as key. Each decoded row is first drawn from that cached source,
 * then passed to the wrapped decoder. close must come after decoding, because decodeRow looks the
 * source up again on every call.
 */
package app.buffer.view;

import lib.common.geometry.BaseRasterImage;
import lib.common.geometry.ImageSettings;
import lib.common.geometry.IntRectangle;
import lib.common.geometry.PaintAttributes;
import lib.common.geometry.PixelDecoder;
import lib.common.geometry.Point2;
import lib.common.geometry.SizedSurface;
import app.path.op.PixelCache;

public class ImageResampler implements SizedSurface, PixelDecoder {
   private final IntRectangle scratch = new IntRectangle();
   private final ImageSettings options;
   private PixelDecoder delegate;

   public ImageResampler(BaseRasterImage src, IntRectangle target, PixelDecoder dec, ImageSettings opts) {
      // Copies the rectangle into its own field, so later changes to target don't alter the
      // reported size.
      target.copyTo(this.scratch);
      this.options = opts;
      PixelCache.store(this, src);
      this.delegate = dec;
   }

   public void close() {
      PixelCache.release(this);
   }

   @Override
   public void decodeRow(IntRectangle rect, byte[] data, Point2 pos, Point2 size) {
      PixelCache.fromKey(this).drawBitmap(this, rect, data, this.options, null);
      this.delegate.decodeRow(rect, data, pos, size);
   }

   @Override
   public IntRectangle getCanvas() {
      // Keeps width and height but always puts the origin at 0,0.
      return new IntRectangle(0, 0, this.scratch.getWidth(), this.scratch.getHeight());
   }

   @Override
   public int getHeight() {
      return this.scratch.getHeight();
   }

   @Override
   public int getWidth() {
      return this.scratch.getWidth();
   }

   @Override
   public void decodeRowExtended(IntRectangle rect, byte[] values, Point2 verts, Point2 origin, PaintAttributes state) {
      // The paint state is dropped; only the plain row path runs.
      this.decodeRow(rect, values, verts, origin);
   }
}
