/*
 * Base class for resizers that take source pixel rectangles and pass destination rectangles on to
 * a delegate ShapeMapper. The static factory picks a subclass from an integer type code. The
 * constructor fixes the source and destination sizes and derives the scale factors once. The
 * subclasses read them through the getters, and mapRect turns a source rectangle into the
 * destination rectangle it covers.
 */
package image.scale.resize;

import lib.common.geometry.Disposable2;
import lib.common.geometry.IntRectangle;
import lib.common.geometry.ShapeMapper;
import lib.common.internal.memory.MemoryScope;
import app.dex.util.access.TypeUtil;
import app.exceptions.ArgumentNullException;

public abstract class AbstractResizer extends Disposable2 implements ShapeMapper {
  private final int srcWidth;
  private final int srcHeight;
  private final int dstWidth;
  private final int dstHeight;
  private final double scaleX;
  private final double scaleY;
  private final double invScaleX;
  private final double invScaleY;
  private final ShapeMapper delegate;
  private final MemoryScope pool;

  /**
   * Codes 1 to 5 share one class that receives the code and sets its anchoring from it; codes 6 to
   * 10 each get their own class. Any other code throws before anything is allocated.
   */
  public static AbstractResizer create(int resizeType, int srcWidth, int srcHeight, int dstWidth,
      int dstHeight,
      ShapeMapper delegate, MemoryScope pool) {
    AbstractResizer result;
    switch (resizeType) {
      case 1:
      case 2:
      case 3:
      case 4:
      case 5:
        result = new AnchoredCachedResizer(resizeType, srcWidth, srcHeight, dstWidth, dstHeight,
            delegate, pool);
        break;
      case 6:
        result = new Type6Resizer(srcWidth, srcHeight, dstWidth, dstHeight, delegate, pool);
        break;
      case 7:
        result = new NearestNeighborResizer(srcWidth, srcHeight, dstWidth, dstHeight, delegate,
            pool);
        break;
      case 8:
        result = new Type8Resizer(srcWidth, srcHeight, dstWidth, dstHeight, delegate, pool);
        break;
      case 9:
        result = new Type9Resizer(srcWidth, srcHeight, dstWidth, dstHeight, delegate, pool);
        break;
      case 10:
        result = new Type10Resizer(srcWidth, srcHeight, dstWidth, dstHeight, delegate, pool);
        break;
      default:
        throw new ArgumentNullException("resizeType",
            "The resize type is not supported.");
    }
    return result;
  }

  protected AbstractResizer(int srcWidth, int srcHeight, int dstWidth, int dstHeight,
      ShapeMapper delegate, MemoryScope pool) {
    this.delegate = delegate;
    this.pool = pool;
    this.srcWidth = srcWidth;
    this.srcHeight = srcHeight;
    this.dstWidth = dstWidth;
    this.dstHeight = dstHeight;
    // The scales are destination size over source size, and the inverses map destination
    // coordinates back into source space. The division is done in double, so a zero source size
    // gives an infinite or NaN scale instead of an exception.
    this.scaleX = (1.0 * dstWidth) / srcWidth;
    this.scaleY = (1.0 * dstHeight) / srcHeight;
    this.invScaleX = 1 / scaleX;
    this.invScaleY = 1 / scaleY;
  }

  protected final MemoryScope getPool() {
    return pool;
  }

  public int getSrcWidth() {
    return srcWidth;
  }

  public int getSrcHeight() {
    return srcHeight;
  }

  public int getDstWidth() {
    return dstWidth;
  }

  public int getDstHeight() {
    return dstHeight;
  }

  public double getScaleX() {
    return scaleX;
  }

  public double getScaleY() {
    return scaleY;
  }

  public double getInvScaleX() {
    return invScaleX;
  }

  public double getInvScaleY() {
    return invScaleY;
  }

  public ShapeMapper getDelegate() {
    return delegate;
  }

  // Maps a source rectangle to the destination pixels whose centers fall inside it.
  public IntRectangle mapRect(IntRectangle srcRect) {
    // Each edge is first estimated by scaling and rounding, then nudged so that exactly the
    // destination columns whose centers map into [x, maxX) are kept. With source width 100 and
    // destination width 40, scaleX is 0.4 and invScaleX is 2.5. For x=11 and maxX=31, left starts
    // at round(4.9)=5, and column 4 maps to (int)(4.5*2.5)=11, which is at least 11, so left drops
    // to 4. Right starts at round(12.9)=13, and (int)(12.5*2.5)=31 is at least 31, so right drops
    // to 12. The result is columns 4 to 11.
    int right = TypeUtil.round(scaleX * srcRect.getMaxX() + 0.5), left = TypeUtil.round(scaleX * srcRect.getX() + 0.5);
    if ((int) ((left + 0.5) * invScaleX) < srcRect.getX()) {
      ++left;
    }
    // A column whose left half-step lands on or after the first source column is taken in, but only
    // when the start is above 0.
    if (left > 0 && (int) ((left - 0.5) * invScaleX) >= srcRect.getX()) {
      --left;
    }
    // The right edge is exclusive. It is pulled in when its preceding column's center lies at or
    // past maxX, and pushed out only while it stays below dstWidth.
    if ((int) ((right - 0.5) * invScaleX) >= srcRect.getMaxX()) {
      --right;
    }
    if (right < dstWidth && (int) ((right + 0.5) * invScaleX) < srcRect.getMaxX()) {
      ++right;
    }
    // The same correction is applied vertically. Here top holds the exclusive end computed from
    // maxY, and bottom holds the start computed from y.
    int top = TypeUtil.round(scaleY * srcRect.getMaxY() + 0.5), bottom = TypeUtil.round(scaleY * srcRect.getY() + 0.5);
    if ((int) ((bottom + 0.5) * invScaleY) < srcRect.getY()) {
      ++bottom;
    }
    if (bottom > 0 && (int) ((bottom - 0.5) * invScaleY) >= srcRect.getY()) {
      --bottom;
    }
    if ((int) ((top - 0.5) * invScaleY) >= srcRect.getMaxY()) {
      --top;
    }
    if (top < dstHeight && (int) ((top + 0.5) * invScaleY) < srcRect.getMaxY()) {
      ++top;
    }
    return new IntRectangle(left, bottom, right - left, top - bottom);
  }
}
