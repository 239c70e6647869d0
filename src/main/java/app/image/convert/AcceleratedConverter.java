/*
 * Picks, once per initialization, between two row routines supplied by subclasses. initialize()
 * records whether the source color model matches rgb16_565, and each later convertRows call sends
 * the rows to convertAccelerated when it does and to convertFallback otherwise. The inherited
 * initialize(...) runs this hook before it marks the converter initialized, so the flag is set
 * before any conversion can run.
 */
package app.image.convert;

import lib.common.geometry.ColorModel2;

abstract class AcceleratedConverter extends AbstractColorConverter
{
  /**
   * Decided once in initialize(); false until it has run.
   */
  private boolean useAccelerated = false;

  protected abstract void convertAccelerated(byte[] frome, int offset, int width, int rows, byte[] to, int toOffset, int destRowLength);
  protected abstract void convertFallback(byte [] data, int dataOffset, int width, int rows, byte [] outputData, int outputDataOffset, int rowLength);

  /**
   * Selects the accelerated path when the source color model matches.
   */
  @Override
  protected final void initialize()
  {
    useAccelerated = ColorModel2.sameModel(srcColorModel, ColorModel2.rgb16_565());
  }

  /**
   * bitOffset is not passed on, so both routines must start at a whole byte, dataOffset.
   */
  @Override
  protected final void convertRows(byte[] data, int dataOffset, int bitOffset, int width, int rows, byte[] toOutput, int outputDataOffset, int rowLength)
  {
    if(!useAccelerated)
    {
      convertFallback(data, dataOffset, width, rows, toOutput, outputDataOffset, rowLength);
      return;
    }

    convertAccelerated(data, dataOffset, width, rows, toOutput, outputDataOffset, rowLength);
  }
}
