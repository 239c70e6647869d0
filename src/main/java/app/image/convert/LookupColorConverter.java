/*
 * Turns Y, U, V byte triples into B, G, R output bytes using tables. The crToRed, crToGreen,
 * cbToGreen and cbToBlue tables from YuvColorTables give offsets into a byte lookup table from
 * scratchBuffer, and each offset is added to the luma value plus a bias taken from
 * scratchBuffer.getSize(). convertRows reads interleaved triples. gatherBands reads the three
 * planes in data[0], data[1] and data[2] directly, with no copy into an interleaved buffer first.
 * Both methods write from output index 0.
 */
package app.image.convert;

import lib.common.geometry.IntRectangle;

/**
 * Converter for YUV 4:4:4 data.
 */
public class LookupColorConverter extends YuvColorTables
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
    int r, g, b, gg;
    int dy, du, dv;
    int k = 0;
    byte [] lookupTable = scratchBuffer.getBytes();
    int biasValue = scratchBuffer.getSize();
    final int [] rCrToRed = YuvColorTables.crToRed;
    final int [] gCrToGreen = YuvColorTables.crToGreen;
    final int [] gCbToGreen = YuvColorTables.cbToGreen;
    final int [] bCbToBlue = YuvColorTables.cbToBlue;

    int bcount = 0;

    // Reads from index 0 to the end of data, three bytes per pixel. Width, rows, dataOffset and
    // outputDataOffset are not used here.
    while (bcount < data.length)
    {
      dy = data[bcount++];
      du = data[bcount++] & 0xFF;
      dv = data[bcount++] & 0xFF;
      
      dy = (dy & 0xFF) + biasValue;

      b = lookupTable[dy + bCbToBlue[du]];
      gg = gCbToGreen[du] + gCrToGreen[dv];
      // The green offset is the high part of the summed U and V contributions. The arithmetic
      // shift keeps the sign of negative sums.
      g = (gg >> 16);
      g = lookupTable[dy + g];
      r = lookupTable[dy + rCrToRed[dv]];

      // The lookup table entries are bytes, so casting them back to byte writes them out
      // unchanged.
      outputData[k++] = (byte) b;
      outputData[k++] = (byte) g;
      outputData[k++] = (byte) r;
    }
  }
  

  @Override
  protected final void gatherBands(IntRectangle rect, byte [][] data, int dataOffset, int bitOffset, int width, int rows, byte [] outputData, int outputDataOffset, int rowLength, int lineSize)
  {
    // Skips from the end of one row's rectangle to its start in the next row. For example, with
    // lineSize 100 and a rectangle 40 wide, pos moves ahead 60 after each row.
    final int rowJump = lineSize - ((rect.getWidth()));
    int pos = dataOffset + rect.getX();
    int dy, du, dv;
    byte [] lookupTable = scratchBuffer.getBytes();
    int biasValue = scratchBuffer.getSize();
    final int [] rCrToRed = YuvColorTables.crToRed;
    final int [] gCrToGreen = YuvColorTables.crToGreen;
    final int [] gCbToGreen = YuvColorTables.cbToGreen;
    final int [] bCbToBlue = YuvColorTables.cbToBlue;
    int k = 0;

    // The three planes share one index, pos, so they must have the same layout and line size.
    byte [] dataY = data[0];
    byte [] dataU = data[1];
    byte [] dataV = data[2];

    int maxX = rect.getMaxX();

    for (int i = 0; i < rows; i++)
    {
      for (int j = rect.getX(); j < maxX; j++, pos++)
      {
        dy = dataY[pos];
        du = dataU[pos] & 0xFF;
        dv = dataV[pos] & 0xFF;
        
        dy = (dy & 0xFF) + biasValue;

        int b = lookupTable[dy + bCbToBlue[du]];
        int gg = gCbToGreen[du] + gCrToGreen[dv];
        int g = (gg >> 16);
        g = lookupTable[dy + g];
        int r = lookupTable[dy + rCrToRed[dv]];

        outputData[k++] = (byte) b;
        outputData[k++] = (byte) g;
        outputData[k++] = (byte) r;
      }

      pos += rowJump;
    }
  }

  
}
