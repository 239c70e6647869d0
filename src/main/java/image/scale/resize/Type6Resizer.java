package image.scale.resize;

import lib.common.internal.memory.MemoryScope;
import lib.common.geometry.ShapeMapper;

/**
 * Lanczos resampling with three lobes.
 */
public class Type6Resizer extends KernelResizer {

  public Type6Resizer(int srcWidth, int srcHeight, int dstWidth, int dstHeight, ShapeMapper delegate,
      MemoryScope pool) {
    super(srcWidth, srcHeight, dstWidth, dstHeight, delegate, pool);
  }

  @Override
  protected double kernel(double x) {
    if (x == 0) {
      return 1;
    }
    if (x <= -3 || x >= 3) {
      return 0;
    }
    double px = Math.PI * x;
    return 3 * Math.sin(px) * Math.sin(px / 3) / (px * px);
  }

  @Override
  protected double support() {
    return 3;
  }
}
