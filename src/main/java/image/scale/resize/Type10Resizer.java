package image.scale.resize;

import lib.common.internal.memory.MemoryScope;
import lib.common.geometry.ShapeMapper;

/**
 * Bicubic resampling (Keys' cubic convolution, a = -0.5) over four pixels.
 */
public class Type10Resizer extends KernelResizer {

  public Type10Resizer(int srcWidth, int srcHeight, int dstWidth, int dstHeight, ShapeMapper delegate,
      MemoryScope pool) {
    super(srcWidth, srcHeight, dstWidth, dstHeight, delegate, pool);
  }

  @Override
  protected double kernel(double x) {
    double ax = Math.abs(x);
    if (ax < 1) {
      return (1.5 * ax - 2.5) * ax * ax + 1;
    }
    if (ax < 2) {
      return ((-0.5 * ax + 2.5) * ax - 4) * ax + 2;
    }
    return 0;
  }

  @Override
  protected double support() {
    return 2;
  }
}
