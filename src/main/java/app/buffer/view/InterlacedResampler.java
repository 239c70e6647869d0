/*
 * Shifts incoming pixel blocks by the frame's canvas offset and passes them to a delegate, which
 * is a ResampleSession when RenderHelper accepts the frame. In interlaced mode the blocks must
 * come in top-to-bottom order with one fixed width. Missing rows are filled with zero pixels, and
 * narrow blocks are widened to the full buffer width. flush zero-fills the rows left at the end,
 * and disposal finishes the session.
 */
package app.buffer.view;

import app.codec.exception.ParseException2;
import lib.common.geometry.BaseRasterImage;
import lib.common.geometry.Disposable2;
import lib.common.geometry.IntRectangle;
import lib.common.geometry.Point2;
import lib.common.geometry.ShapeMapper;
import lib.common.geometry.ShapePath;
import engine.api.LongTransform;
import app.dex.util.access.TypeUtil;

public class InterlacedResampler extends Disposable2 implements LongTransform, ShapeMapper {
   private final IntRectangle buffer;
   private boolean interlaced;
   private int rowsDone;
   private int passHeight;
   private Point2 offset;
   private ShapeMapper delegate;

   public InterlacedResampler(BaseRasterImage tiles, IntRectangle rect, ShapeMapper target, ShapePath shape) {
      this(tiles, rect, target, shape, false);
   }

   public InterlacedResampler(BaseRasterImage frame, IntRectangle rect, ShapeMapper target, ShapePath shape, boolean forceAlpha) {
      this.buffer = new IntRectangle();
      this.interlaced = false;
      this.rowsDone = 0;
      this.passHeight = -1;
      IntRectangle inner = frame.getCanvas();
      int x = inner.getMinX() - rect.getMinX();
      int y = inner.getMinY() - rect.getMinY();
      this.offset = new Point2(x, y);
      rect.copyTo(this.buffer);
      // Interlaced handling is on only when forceAlpha is set and the frame canvas differs from
      // rect.
      this.interlaced = !inner.equals(rect) && forceAlpha;
      if (RenderHelper.isEligible(frame)) {
         this.delegate = new ResampleSession(frame, rect, target, shape);
      } else {
         this.delegate = target;
      }

   }

   /**
    * Sends a zero-filled block to the delegate and counts its rows as done, which keeps the rows
    * contiguous.
    */
   private void filterBlock(IntRectangle rect) {
      int[] px = new int[rect.getWidth() * rect.getHeight()];
      this.delegate.map(rect, px, rect.getLocation(), new Point2(rect.getMaxX(), rect.getMaxY()));
      this.rowsDone += rect.getHeight();
   }

   @Override
   protected final void onDispose() {
      // Only a session this class created itself is finished and dropped; a caller's target is
      // left alone.
      if (this.delegate instanceof ResampleSession) {
         ((ResampleSession)this.delegate).finish();
         this.delegate = null;
      }

      super.onDispose();
   }

   @Override
   public long transform(long stats) {
      long lOut = 0L;
      // Returns 0 when the delegate does not support LongTransform.
      LongTransform tcAbstractDrawableSpans = TypeUtil.castOrNull(this.delegate, LongTransform.class);
      if (tcAbstractDrawableSpans != null) {
         lOut += tcAbstractDrawableSpans.transform(stats);
      }

      return lOut;
   }

   @Override
   public void map(IntRectangle rect, int[] pixels, Point2 position, Point2 start) {
      rect.setX(rect.getMinX() + this.offset.getX());
      rect.setY(rect.getMinY() + this.offset.getY());
      if (this.interlaced) {
         // passHeight holds the width of the first block, and every later block must match it.
         if (this.passHeight < 0) {
            this.passHeight = rect.getWidth();
         } else if (this.passHeight != rect.getWidth()) {
            throw new ParseException2("Support only interlaced processing.");
         }

         // If the block starts below the rows done so far, zero rows are sent first to close the
         // gap.
         if (this.rowsDone < rect.getMinY()) {
            this.filterBlock(new IntRectangle(0, this.rowsDone, this.buffer.getWidth(), rect.getMinY() - this.rowsDone));
         }

         // Still unequal here only when the block starts above rowsDone, meaning rows came out of
         // order or overlap.
         if (this.rowsDone != rect.getMinY()) {
            throw new ParseException2("Incorrect current bottom.");
         }

         int H = rect.getHeight();
         if (rect.getWidth() < this.buffer.getWidth()) {
            // widen the incoming rows to the full buffer width
            IntRectangle padded = new IntRectangle(0, this.rowsDone, this.buffer.getWidth(), H);
            int[] outArray = new int[padded.getWidth() * padded.getHeight()];
            // Removing the offset again gives the block's x in the buffer. For a block at x 2 to 7
            // in a 10-wide buffer starting at 0, each output row gets 2 zeros, 5 copied pixels and
            // 3 zeros.
            int left = rect.getMinX() - this.offset.getX();
            int width = rect.getWidth();
            int rightPad = this.buffer.getMaxX() - (rect.getMaxX() - this.offset.getX());
            int outIdx = 0;
            int inIdx = 0;

            for(int i = 0; i < H; ++i) {
               outIdx += left;
               System.arraycopy(pixels, inIdx, outArray, outIdx, width);
               outIdx += width + rightPad;
               inIdx += width;
            }

            this.delegate.map(padded, outArray, padded.getLocation(), new Point2(padded.getMaxX(), padded.getMaxY()));
         } else {
            this.delegate.map(rect, pixels, position, start);
         }

         this.rowsDone += H;
      } else {
         this.delegate.map(rect, pixels, position, start);
      }

   }

   public void flush() {
      // Sends zero rows for the part of the buffer no block reached, so the delegate receives the
      // full height.
      if (this.interlaced && this.rowsDone < this.buffer.getHeight()) {
         this.filterBlock(new IntRectangle(0, this.rowsDone, this.buffer.getWidth(), this.buffer.getHeight() - this.rowsDone));
      }

   }
}
