package app.buffer.view;

import app.arrays.dynamic.NumericStrings;
import app.arrays.dynamic.ObjectChecks;
import app.arrays.dynamic.SystemStrings;
import app.dex.util.access.TypeUtil;
import app.exceptions.ArgumentNullException;
import app.exceptions.ArgumentOutOfRangeException;
import app.exceptions.NotSupportedException;
import lib.common.geometry.BaseImage;
import lib.common.geometry.BaseRasterImage;
import lib.common.geometry.Disposable2;
import lib.common.geometry.IntRectangle;
import lib.common.geometry.Point2;
import lib.common.geometry.ScanlineFiller;
import app.path.op.PixelCache;
import image.indexed.TileCache;

/**
 * Stores 64-bit rows into a raster image, then hands them on to the first processor in the chain
 * that is not a writer.
 */
public class ChainedPixelWriter extends Disposable2 implements ScanlineFiller {
   private ScanlineFiller next;
   private BaseRasterImage filter;

   /**
    * Initializes a new instance of the {@link ChainedPixelWriter} class.
    *
    * @param image The raster image.
    * @param next  The next processor in chain.
    */
   public ChainedPixelWriter(BaseRasterImage image, ScanlineFiller next) {
      this.next = next;
      this.filter = image;
      // Registers this writer with PixelCache under its own identity; onDispose removes that
      // entry.
      PixelCache.store(this, image);
   }

   @Override
   protected final void onDispose() {
      // The cache entry is released before the base disposal runs.
      PixelCache.release(this);
      super.onDispose();
   }

   /**
    * Writes 64-bit pixels to the image and passes them on to the first processor
    * in the chain that is not a {@link ChainedPixelWriter}.
    *
    * @param rect   The target rectangle.
    * @param pixels The array of 64-bit packed pixels.
    * @param start  The location of first pixel.
    * @param end    The location of last pixel.
    */
   @Override
   public void scanRow(IntRectangle rect, long[] pixels, Point2 start, Point2 end) {
      if (pixels == null) {
         throw new ArgumentNullException("pixels");
      } else if (Point2.areEqual(start, rect.getLocation())) {
         throw new ArgumentOutOfRangeException("start", "Start point should correspond to rectangle location. Other values currently not supported.");
      } else if (Point2.areEqual(end, new Point2(rect.getMaxX(), rect.getMaxY()))) {
         throw new ArgumentOutOfRangeException("end", "End point should correspond to rectangle right bottom point. Other values currently not supported.");
      } else {
         // Rectangle area in pixels; e.g. a 4x3 rectangle needs at least 12 longs.
         int pixelCount = rect.getWidth() * rect.getHeight();
         if (pixels.length < pixelCount) {
            throw new ArgumentOutOfRangeException("pixels", SystemStrings.concatAll("The pixels array cannot have less values than specified rectangle. Expected at least ", NumericStrings.formatInt(pixelCount), " integer values."));
         } else {
            // The tile cache may be absent; then only the pixel cache receives the row.
            TileCache tileCache = FilterCache.getOrCreate(this.filter);
            if (tileCache != null) {
               tileCache.putLongs(rect, pixels);
            }

            // Uses the entry the constructor stored under this writer.
            PixelCache pixelCache = PixelCache.fromKey(this);
            BaseImage image = this.filter;
            pixelCache.drawLongs(image, rect, pixels, image.getImageMode(), tileCache);

            ScanlineFiller target;
            // Walks past nested writers, so only the first other processor receives the row.
            for (target = this.next; TypeUtil.isInstance(target, ChainedPixelWriter.class); target = TypeUtil.cast(target, ChainedPixelWriter.class).next) {
            }

            target.scanRow(rect, pixels, start, end);
         }
      }
   }

   @Override
   public void map(IntRectangle rect, int[] pixels, Point2 start, Point2 end) {
      throw new NotSupportedException(SystemStrings.concatAll("The processor ", ObjectChecks.classOf(this).getName(), " doesn't work with 32-bit data."));
   }
}
