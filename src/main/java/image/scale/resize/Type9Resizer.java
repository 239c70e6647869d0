package image.scale.resize;

import lib.common.internal.memory.MemoryScope;
import lib.common.geometry.ShapeMapper;

/**
 * Bilinear resampling: source pixels weigh by their distance, up to one pixel.
 */
public class Type9Resizer extends KernelResizer {

  public Type9Resizer(int srcWidth, int srcHeight, int dstWidth, int dstHeight, ShapeMapper delegate,
      MemoryScope pool) {
    super(srcWidth, srcHeight, dstWidth, dstHeight, delegate, pool);
  }

  @Override
  protected double kernel(double x) {
    double ax = Math.abs(x);
    return ax < 1 ? 1 - ax : 0;
  }

  @Override
  protected double support() {
    return 1;
  }
}
