package app.image.convert;

/**
 * Converter to change the channel order in the provided color array. 
 */
class ChannelReorderConverter extends AbstractColorConverter
  {

  /**
   * Converts from one color model to another.
   * @param data Data to convert.
   * @param dataOffset Offset within the <paramref name="data"/> from which to start converting
   * data.
   * @param outputData Output data. The <paramref name="outputData"/> array should be large enough to
   * accommodate converted data.
   * @param outputDataOffset Offset within the <paramref name="outputData"/> where output data will
   * be stored. 
   */
  @Override
  protected final void convertRows( 
    byte [] data, 
    final int dataOffset, 
    final int bitOffset, 
    final int width, 
    final int rows,
    byte [] outputData,
    final int outputDataOffset,
    final int rowLength)
  {
    for (int i = 0; i < rows; i++)
    {
      // Source pixels are four bytes; output pixels are three, so rowLength must hold 3 × width.
      int sourceOffset = (i * srcLineSize) + dataOffset;
      int k = (i * rowLength) + outputDataOffset;

      for (int j = 0; j < width; j++)
      {
        final byte b = data[sourceOffset++];
        final byte g = data[sourceOffset++];
        final byte r = data[sourceOffset++];
        // Skip the fourth source byte
        sourceOffset++;

        // Written in reverse of the source order.
        outputData[k++] = r;
        outputData[k++] = g;
        outputData[k++] = b;
      }
    }
  }
}
