package image.scale.resize;

import lib.common.internal.memory.MemoryScope;
import lib.common.geometry.ShapeMapper;

/**
 * Box resampling: each destination pixel is the average of the source pixels it covers.
 */
public class Type8Resizer extends KernelResizer {

  public Type8Resizer(int srcWidth, int srcHeight, int dstWidth, int dstHeight, ShapeMapper delegate,
      MemoryScope pool) {
    super(srcWidth, srcHeight, dstWidth, dstHeight, delegate, pool);
  }

  @Override
  protected double kernel(double x) {
    return x >= -0.5 && x < 0.5 ? 1 : 0;
  }

  @Override
  protected double support() {
    return 0.5;
  }
}
