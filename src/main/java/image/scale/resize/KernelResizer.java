package image.scale.resize;

import lib.common.internal.memory.MemoryScope;
import lib.common.geometry.IntRectangle;
import lib.common.geometry.Point2;
import lib.common.geometry.ShapeMapper;

/**
 * Base for the resizers that weigh several source pixels per destination pixel. The source pieces
 * are collected until every source pixel has arrived; the destination is then computed with a
 * separable filter, horizontal pass first, and handed to the delegate as one piece. When shrinking,
 * the filter is widened by the reduction factor so every source pixel contributes.
 */
abstract class KernelResizer extends AbstractResizer {

  private int[] source;
  private long received;

  protected KernelResizer(int srcWidth, int srcHeight, int dstWidth, int dstHeight,
      ShapeMapper delegate, MemoryScope pool) {
    super(srcWidth, srcHeight, dstWidth, dstHeight, delegate, pool);
    source = new int[srcWidth * srcHeight];
  }

  /**
   * The filter's weight at distance x, in source pixels of an unscaled filter.
   */
  protected abstract double kernel(double x);

  /**
   * The distance beyond which the filter's weight is zero.
   */
  protected abstract double support();

  @Override
  public void map(IntRectangle srcRect, int[] srcBuffer, Point2 srcPadL2, Point2 srcPadR2) {
    if (source == null) {
      return;
    }
    int w = getSrcWidth();
    int x0 = Math.max(srcRect.getX(), 0), y0 = Math.max(srcRect.getY(), 0);
    int x1 = Math.min(srcRect.getMaxX(), w), y1 = Math.min(srcRect.getMaxY(), getSrcHeight());
    for (int y = y0; y < y1; y++) {
      int row = (y - srcRect.getY()) * srcRect.getWidth() - srcRect.getX();
      System.arraycopy(srcBuffer, row + x0, source, y * w + x0, x1 - x0 > 0 ? x1 - x0 : 0);
    }
    if (x1 > x0 && y1 > y0) {
      received += (long) (x1 - x0) * (y1 - y0);
    }
    if (received >= (long) w * getSrcHeight()) {
      int[] result = resize();
      source = null;
      getDelegate().map(new IntRectangle(0, 0, getDstWidth(), getDstHeight()), result,
          new Point2(0, 0), new Point2(getDstWidth(), getDstHeight()));
      getPool().gcIfLowMemory();
    }
  }

  private int[] resize() {
    int sw = getSrcWidth(), sh = getSrcHeight(), dw = getDstWidth(), dh = getDstHeight();
    float[] horizontal = new float[dw * sh * 4];
    Taps tx = new Taps(sw, dw);
    for (int y = 0; y < sh; y++) {
      for (int x = 0; x < dw; x++) {
        float[] sum = new float[4];
        for (int k = 0; k < tx.index[x].length; k++) {
          add(sum, source[y * sw + tx.index[x][k]], tx.weight[x][k]);
        }
        System.arraycopy(sum, 0, horizontal, (y * dw + x) * 4, 4);
      }
    }
    int[] result = new int[dw * dh];
    Taps ty = new Taps(sh, dh);
    for (int y = 0; y < dh; y++) {
      for (int x = 0; x < dw; x++) {
        float a = 0, r = 0, g = 0, b = 0;
        for (int k = 0; k < ty.index[y].length; k++) {
          int o = (ty.index[y][k] * dw + x) * 4;
          float wt = ty.weight[y][k];
          a += wt * horizontal[o];
          r += wt * horizontal[o + 1];
          g += wt * horizontal[o + 2];
          b += wt * horizontal[o + 3];
        }
        result[y * dw + x] = clamp(a) << 24 | clamp(r) << 16 | clamp(g) << 8 | clamp(b);
      }
    }
    return result;
  }

  private static void add(float[] sum, int argb, float weight) {
    sum[0] += weight * (argb >>> 24);
    sum[1] += weight * ((argb >> 16) & 0xff);
    sum[2] += weight * ((argb >> 8) & 0xff);
    sum[3] += weight * (argb & 0xff);
  }

  private static int clamp(float v) {
    int i = Math.round(v);
    return i < 0 ? 0 : (i > 255 ? 255 : i);
  }

  /**
   * The source positions and normalised weights of every destination position along one axis.
   */
  private final class Taps {
    final int[][] index;
    final float[][] weight;

    Taps(int sourceLength, int targetLength) {
      index = new int[targetLength][];
      weight = new float[targetLength][];
      double ratio = (double) sourceLength / targetLength;
      double stretch = Math.max(ratio, 1.0);
      double reach = support() * stretch;
      for (int i = 0; i < targetLength; i++) {
        double center = (i + 0.5) * ratio - 0.5;
        int first = (int) Math.ceil(center - reach);
        int last = (int) Math.floor(center + reach);
        if (last < first) {
          first = last = (int) Math.round(center);
        }
        int n = last - first + 1;
        index[i] = new int[n];
        weight[i] = new float[n];
        double sum = 0;
        for (int k = 0; k < n; k++) {
          double wt = n == 1 ? 1 : kernel((first + k - center) / stretch);
          index[i][k] = Math.min(Math.max(first + k, 0), sourceLength - 1);
          weight[i][k] = (float) wt;
          sum += wt;
        }
        for (int k = 0; sum != 0 && k < n; k++) {
          weight[i][k] /= sum;
        }
      }
    }
  }
}
