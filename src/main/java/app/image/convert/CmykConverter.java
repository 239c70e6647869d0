/*
 * Turns four-byte source pixels into four output bytes. Each of the first four bytes is inverted
 * (255 minus value), the result goes through ColorPacking.Rgb.compositeAlpha to get three values,
 * and those are written in reverse order. The last output byte is the fifth source byte when the
 * source model has five channels, otherwise 0xFF.
 */
package app.image.convert;

class CmykConverter extends AbstractColorConverter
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
    // With five channels each source pixel takes five bytes, because the fifth is read at the end
    // of the pixel.
    boolean hasAlpha = (srcColorModel.getChannelCount() == 5);
    int [] srcPixel = new int[3];
    int [] cmykPixel = new int[4];

    for (int i = 0; i < rows; i++)
    {
      int sourceOffset = dataOffset + (i * srcLineSize);
      int k = (i * rowLength) + outputDataOffset;
      
      for (int j = 0; j < width; j++)
      {
        // Masking with 0xFF keeps bytes of 128 and above positive, so 0x00 gives 255 and 0xFF
        // gives 0.
        cmykPixel[0] = 255 - (data[sourceOffset++] & 0xFF);
        cmykPixel[1] = 255 - (data[sourceOffset++] & 0xFF);
        cmykPixel[2] = 255 - (data[sourceOffset++] & 0xFF);
        cmykPixel[3] = 255 - (data[sourceOffset++] & 0xFF);

        ColorPacking.Rgb.compositeAlpha(cmykPixel, srcPixel);
        // BGR
        outputData[k++] = (byte) srcPixel[2];
        outputData[k++] = (byte) srcPixel[1];
        outputData[k++] = (byte) srcPixel[0];
       
        // Fifth source channel when present, otherwise 0xFF
        outputData[k++] = hasAlpha ? data[sourceOffset++] : (byte) 0xFF;
      }
    }  
  }

  }
