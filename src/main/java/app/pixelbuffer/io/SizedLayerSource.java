/*
 * Raster image of fixed width and height whose pixel requests go to a layer built from an optional
 * source image. The constructor creates the layer and registers it as the provided source,
 * disposing what it made if any step throws. Later mask changes and pixel reads are forwarded to
 * that same layer.
 */
package app.pixelbuffer.io;

import app.arrays.dynamic.Disposable2;
import app.buffer.view.TransformableLayer;
import app.exceptions.NotImplementedException;
import app.io.streams.AsyncStream;
import app.path.op.ParamDecoder;
import lib.common.geometry.BaseRasterImage;
import lib.common.geometry.IntRectangle;
import lib.common.geometry.ShapePath;

public final class SizedLayerSource extends BaseRasterImage {
   private final int width;
   private final int height;
   private TransformableLayer layer;

   public SizedLayerSource(BaseRasterImage source, int width, int height) {
      this.width = width;
      this.height = height;
      TransformableLayer created = null;

      try {
         // The buffer is given this object's image mode and context, so both are read while the
         // constructor is still running.
         RasterBuffer rasterBuffer = new RasterBuffer(width, height, this.getImageMode(), this.getCurrentContext());
         created = rasterBuffer;
         // If create throws, created still refers to the raw buffer, so the catch block disposes
         // that buffer rather than leaving it allocated.
         created = rasterBuffer.create(source);
         this.layer = created;
         this.setProvidedSource(this.layer);
         if (source != null) {
            // The tag is copied only when a source was given; with a null source it is not set
            // here.
            this.setTag(ParamDecoder.findRootValue(source));
         }
      } catch (Throwable t) {
         // release whatever was created before the failure, then rethrow
         if (created instanceof Disposable2) {
            ((Disposable2) created).dispose();
         }

         throw t;
      }

   }

   @Override
   public final boolean isReadOnly() {
      throw new NotImplementedException();
   }

   @Override
   public final int getFrameCount() {
      return 32;
   }

   @Override
   protected final void writeContent(AsyncStream st) {
      throw new NotImplementedException();
   }

   @Override
   public final int getHeight() {
      return this.height;
   }

   @Override
   public final int getWidth() {
      return this.width;
   }

   @Override
   public final void flushPending() {
      throw new NotImplementedException();
   }

   @Override
   protected final void onImageModeChanged(ShapePath oldPath, ShapePath newPath) {
      // The layer gets the new mask path before the base class handles the change.
      this.layer.setMask(newPath);
      super.onImageModeChanged(oldPath, newPath);
   }

   @Override
   protected final void processPixels(IntRectangle rect, int[] pixelsARGB) {
      this.layer.visit(rect.copy(), pixelsARGB);
   }
}
