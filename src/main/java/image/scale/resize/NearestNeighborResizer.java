/*
 * Scales by nearest neighbour. Each incoming source strip is turned into the destination rectangle
 * that mapRect gives for it. Each destination pixel's center is mapped back to the nearest source
 * pixel, and the result is handed to the delegate in blocks from an allocator.
 */
package image.scale.resize;

import lib.common.internal.memory.AllocatorFactory;
import lib.common.internal.memory.ArrayBlock;
import lib.common.internal.memory.MemoryScope;
import app.dex.util.access.TypeUtil;
import lib.common.geometry.IntRectangle;
import lib.common.geometry.Point2;
import lib.common.geometry.ShapeMapper;

public class NearestNeighborResizer extends AbstractResizer {

  public NearestNeighborResizer(int srcWidth, int srcHeight, int dstWidth, int dstHeight,
      ShapeMapper delegate,
      MemoryScope pool) {
    super(srcWidth, srcHeight, dstWidth, dstHeight, delegate, pool);
  }

  @Override
  public void map(IntRectangle srcRect, int[] srcBuffer,
      Point2 srcPadL2,
      Point2 srcPadR2) {
    IntRectangle bounds = mapRect(srcRect);
    if (bounds.getWidth() > 0 && bounds.getHeight() > 0) {
      double scaleX = getInvScaleX(), scaleY = getInvScaleY();
      int x = bounds.getX(), y = bounds.getY(), w = srcRect.getWidth();
      // The block's count and size serve as the working tile width and height; each tile is filled
      // and sent before the next one starts.
      ArrayBlock block = AllocatorFactory.policyFor(0)
          .allocateBuffer(int.class, bounds.getWidth(), bounds.getHeight());
      int size = bounds.getWidth() * bounds.getHeight(), segCount = 0, xOffset = 0, yOffset = 0;
      int blW = block.getCount(), blH = block.getSize();
      ShapeMapper delegate = getDelegate();
      int pw = getDstWidth();
      // Fill the destination block by block, clipping each block to the mapped bounds.
      for (; segCount < size; ) {
        int right = x + xOffset + blW;
        if (right > bounds.getMaxX()) {
          blW -= right - bounds.getMaxX();
        }
        int here = y + yOffset + blH;
        if (here > bounds.getMaxY()) {
          blH -= here - bounds.getMaxY();
        }
        int[] dst = (int[]) block.getArray();
        for (int i = 0; i < blH; ++i) {
          for (int j = 0; j < blW; ++j) {
            // A destination pixel is sampled at round((coordinate + 0.5) * inverse scale) relative
            // to srcRect's origin. With an inverse scale of 2.5, column 4 reads source column
            // round(11.25)=11. Rows in srcBuffer are srcRect's width apart.
            dst[j + i * blW] =
                srcBuffer[TypeUtil.round((x + j + xOffset + 0.5) * scaleX) - srcRect.getX() +
                    (TypeUtil.round((y + i + yOffset + 0.5) * scaleY) - srcRect.getY()) * w];
          }
        }
        IntRectangle r = new IntRectangle(x + xOffset, y + yOffset, blW, blH);
        delegate.map(r, dst, r.getLocation(), new Point2(r.getMaxX(), r.getMaxY()));
        // The loop ends once the count of emitted pixels reaches the area of the bounds.
        segCount += blW * blH;
        // Blocks taller than one row that span the full width step down. Other blocks step across,
        // then wrap down by the block height with the full block width restored.
        if (blH > 1 && blW >= bounds.getWidth()) {
          yOffset += blH;
        } else {
          xOffset += blW;
          // Width clipped at the right edge is restored on each wrap. Height is only clipped for
          // the last band of rows, so it is never restored.
          if (xOffset >= bounds.getWidth()) {
            xOffset = 0;
            blW = block.getCount();
            yOffset += blH;
          }
        }
      }
      // Runs once per call, after all blocks for this strip have been sent.
      getPool().gcIfLowMemory();
    }
  }
}
