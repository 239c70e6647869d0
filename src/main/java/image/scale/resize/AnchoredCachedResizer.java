/*
 * Handles types 1 to 5, which copy a destination-sized window of the source, anchored at a corner
 * or at the center, without scaling. Source strips arrive through map and are copied into a pooled
 * tile cache. Once the part of the current tile that lies inside the image has been received, the
 * cache chunks are passed to the delegate in window-relative coordinates. The cursor then
 * advances, and the cache is reallocated for what remains of the window. Calls must deliver the
 * source in an order that reaches each tile's right and bottom edges; after the last tile, the
 * cache is null and further calls do nothing.
 */
package image.scale.resize;

import app.buffer.store.ArrayBuffer;
import app.buffer.store.Chunk;
import app.arrays.dynamic.Disposable;
import app.dex.util.access.TypeUtil;
import app.exceptions.ArgumentNullException;
import app.mapping.Cursor2;
import lib.common.geometry.IntRectangle;
import lib.common.geometry.Point2;
import lib.common.geometry.ShapeMapper;
import lib.common.internal.memory.MemoryScope;

public class AnchoredCachedResizer extends AbstractResizer {

  /**
   * anchorRect is the window in source coordinates, and tileRect is the tile being filled, also in
   * source coordinates. offsetRect is that tile shifted so the window's origin is (0,0).
   */
  private IntRectangle anchorRect = new IntRectangle(), tileRect = new IntRectangle(),
      offsetRect = new IntRectangle();
  /**
   * The cursor is the source position where the next tile starts. It moves across a row of the
   * window and wraps to the window's left edge.
   */
  private int cursorX;
  private int cursorY;
  private ArrayBuffer<Integer> tileCache;

  public AnchoredCachedResizer(int resizeType, int srcWidth, int srcHeight, int dstWidth,
      int dstHeight,
      ShapeMapper delegate, MemoryScope pool) {
    super(srcWidth, srcHeight, dstWidth, dstHeight, delegate, pool);
    IntRectangle rectangle = new IntRectangle(0, 0, getDstWidth(), getDstHeight());
    // The first cache covers the whole destination size. Later caches shrink to the area still
    // left.
    tileCache = getPool().newTypedBuffer(Integer.class, rectangle, true);
    // The window's origin is (0,0), or is shifted so its right edge, its bottom edge, or both line
    // up with the source's edges. It can also be centered using integer halves, so a source 101
    // wide with a destination 50 wide starts at x=25. A destination larger than the source gives a
    // negative origin.
    switch (resizeType) {
      case 1:
        anchorRect = new IntRectangle(0, 0, getDstWidth(), getDstHeight());
        break;
      case 2:
        anchorRect =
            new IntRectangle(getSrcWidth() - getDstWidth(),
                0, getDstWidth(), getDstHeight());
        break;
      case 3:
        anchorRect =
            new IntRectangle(getSrcWidth() - getDstWidth(),
                getSrcHeight() - getDstHeight(), getDstWidth(), getDstHeight());
        break;
      case 4:
        anchorRect =
            new IntRectangle(0, getSrcHeight() - getDstHeight(),
                getDstWidth(), getDstHeight());
        break;
      case 5:
        anchorRect =
            new IntRectangle((getSrcWidth() - getDstWidth()) / 2,
                (getSrcHeight() - getDstHeight()) / 2, getDstWidth(),
                getDstHeight());
        break;
      default:
        throw new ArgumentNullException("resizeType",
            "The resize type is not supported.");
    }
    cursorX = anchorRect.getX();
    cursorY = anchorRect.getY();
  }

  /**
   * Safe to call more than once. Nulling the field is what makes map return early once the whole
   * window has been emitted.
   */
  private void releaseCache() {
    if (tileCache != null) {
      tileCache.dispose();
      tileCache = null;
    }
  }

  @Override
  protected final void onDispose() {
    releaseCache();
    super.onDispose();
  }

  @Override
  public void map(IntRectangle srcRect, int[] srcBuffer,
      Point2 srcPadL2, Point2 srcPadR2) {
    if (tileCache == null) {
      return;
    }
    boolean flushCache;
    do {
      // Start a new tile at the cursor: a full band at the row start, else the rest of the row.
      if (tileRect.isEmpty()) {
        // A full-width cache at the row start gives a band of cache height, clipped to the window
        // bottom. A cache 16 tall with cursorY=32 and window maxY 40 gives a band 8 rows tall.
        // Otherwise the tile is the rest of the current row, one row high.
        int xh = cursorX + tileCache.getLayout2().getWidth();
        if (cursorX == anchorRect.getX() && xh == anchorRect.getMaxX()) {
          int yh = cursorY + tileCache.getLayout2().getHeight();
          if (yh > anchorRect.getMaxY()) {
            yh = anchorRect.getMaxY();
          }
          tileRect =
              new IntRectangle(cursorX, cursorY,
                  tileCache.getLayout2().getWidth(), yh - cursorY);
        } else {
          if (xh > anchorRect.getMaxX()) {
            xh = anchorRect.getMaxX();
          }
          tileRect = new IntRectangle(cursorX, cursorY, xh - cursorX, 1);
        }
        offsetRect = new IntRectangle(tileRect.getX() - anchorRect.getX(),
            tileRect.getY() - anchorRect.getY(), tileRect.getWidth(),
            tileRect.getHeight());
      }
      IntRectangle intersection = IntRectangle.intersection(srcRect, tileRect);
      if (intersection.getWidth() > 0 && intersection.getHeight() > 0) {
        Point2 sp = intersection.getLocation();
        int pw = srcRect.getWidth();
        // ox and oy locate the overlap inside srcBuffer, whose rows are srcRect's width long. The
        // intersection is then shifted into tile coordinates, so the cache is written row-major
        // with the tile width as its stride.
        int ox = sp.getX() - srcRect.getX(), oy = sp.getY() - srcRect.getY();
        intersection.offset(-tileRect.getX(), -tileRect.getY());
        int bh = intersection.getMaxY();
        int start = intersection.getY();

        int bw = offsetRect.getWidth(), st = intersection.getX(), ye = intersection.getMaxX();

        for (int y = intersection.getY(); y < bh; ++y) {
          int ptr = (y + oy - start) * pw + ox;
          for (int x = st; x < ye; x++, ++ptr) {
            tileCache.set(x + y * bw, srcBuffer[ptr]);
          }
        }
      }

      flushCache = false;
      IntRectangle bb = new IntRectangle(0, 0, getSrcWidth(), getSrcHeight());
      IntRectangle is = IntRectangle.intersection(bb, tileRect);
      // The tile is passed on once the part of it inside the image has been fully received.
      if (is.getWidth() == 0 || is.getHeight() == 0
          || is.getMaxX() <= srcRect.getMaxX() && is.getMaxY() <= srcRect.getMaxY()) {
        new IntRectangle();
        // Each chunk's layout is clipped to offsetRect, and only the non-empty part goes to the
        // delegate, with its own corners as the padding points. The finally block disposes the
        // iterator even if the delegate throws.
        Cursor2<Chunk<Integer>> iter = tileCache.chunks(true).iterator();
        try {
          while (iter.hasNext()) {
            Chunk<Integer> tuple = iter.next();
            intersection = IntRectangle.intersection(tuple.layout, offsetRect);
            if (!intersection.isEmpty()) {
              getDelegate().map(intersection, tuple.asInts(),
                  intersection.getLocation(),
                  new Point2(intersection.getMaxX(), intersection.getMaxY()));
            }
          }
        } finally {
          if (TypeUtil.isInstanceOf(iter, Disposable.class)) {
            iter.dispose();
          }
        }

        // The cursor moves right by the tile width. Reaching the window's right edge moves it down
        // by the tile height and back to the left edge.
        cursorX += tileRect.getWidth();
        if (cursorX == anchorRect.getMaxX()) {
          cursorY += tileRect.getHeight();
          cursorX = anchorRect.getX();
        }

        // Emptying the tile in place makes the next loop pass, or the next call, build a new tile
        // at the cursor.
        IntRectangle.empty().copyTo(tileRect);
        IntRectangle tileCacheRect = new IntRectangle();
        if (cursorX == anchorRect.getX()) {
          tileCacheRect =
              new IntRectangle(0, 0, anchorRect.getWidth(),
                  anchorRect.getMaxY() - cursorY);
        } else {
          tileCacheRect =
              new IntRectangle(0, 0, anchorRect.getMaxX() - cursorX, 1);
        }

        // A zero-area remainder means the whole window has been emitted, so the cache is released
        // and not replaced.
        if (tileCacheRect.getWidth() <= 0 ||
            tileCacheRect.getHeight() <= 0) {
          releaseCache();
        } else {
          releaseCache();
          tileCache = getPool().newTypedBuffer(Integer.class, tileCacheRect, true);
          // The loop runs again while the new cursor still lies inside the data already received,
          // or when this strip reaches the image's bottom-right corner. This lets several tiles
          // flush from one call, or lets the final strip flush everything left.
          flushCache =
              (cursorY < srcRect.getMaxY() && cursorX < srcRect.getMaxX()) ||
                  (srcRect.getMaxY() == getSrcHeight() &&
                      srcRect.getMaxX() == getSrcWidth());
        }
      }
    } while (flushCache);
  }
}
