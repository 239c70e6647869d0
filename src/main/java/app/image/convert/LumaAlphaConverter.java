/*
 * Turns four-byte source pixels, read as b, g, r, a, into two output bytes: a weighted gray value
 * followed by the fourth byte unchanged.
 */
package app.image.convert;

/**
 * Converts four-channel color data to luminance and alpha.
 */
class LumaAlphaConverter extends AbstractColorConverter
  {
  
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
      int sourceOffset = dataOffset + (i * srcLineSize);
      int k = (i * rowLength) + outputDataOffset;

      for (int j = 0; j < width; j++)
      {
        // The weights add up to 10000, so white gives 255. Pure red with value 255 gives
        // 255*2126/10000 = 54 after integer division, and the largest sum, 2,550,000, fits in an
        // int.
        final byte b = data[sourceOffset++];
        final byte g = data[sourceOffset++];
        final byte r = data[sourceOffset++];
        final byte a = data[sourceOffset++];
        
        // Use color TV formula to convert to grayscale.
        outputData[k++] = (byte) (((r & 0xFF) * 2126 + (g & 0xFF) * 7152 + (b & 0xFF) * 722) / 10000);
        
        // Source rows advance by srcLineSize and output rows by rowLength, so padding at the end
        // of a row in either buffer is left untouched.
        outputData[k++] = a;
      }
    }
  }

  }
