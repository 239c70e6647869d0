/*
 * Turns 8x8 sample blocks into quantized DCT coefficients, using tables built from an
 * ImageContext. buildTables walks the frame header's components. It fills a divisor table for each
 * table id it meets and one per-block slot for each sampling unit, then sets ready. forwardDct
 * reads both arrays, so it must run afterwards, and it does not check the flag itself. For each
 * block, forwardDct level-shifts the samples into an int copy, runs a row pass and a column pass
 * of an integer DCT, then divides by the chosen table with rounding and writes the results back
 * into the block.
 */
package lib.common.internal.quant;

import app.exceptions.NotSupportedException;
import app.codec.blockencoder.ImageContext;
import app.codec.blockencoder.ScanComponent;
import app.codec.blockencoder.ScanComponent2;
import app.jpeg.JpegMath;
import app.dex.util.access.TypeUtil;
import app.arrays.dynamic.DynamicArray;

public class DctQuantizer
{
  /**
   * Holds quantization table ids 0 to 3; each slot is built once and shared by every component
   * that uses it.
   */
  private final int[][] quantTables = new int[4][];
  /**
   * One entry per block, in component order then sampling order; 10 matches the JPEG limit on
   * blocks per MCU.
   */
  private final ScanComponent2[] huffmanTables = (ScanComponent2[])DynamicArray.getRawArray(DynamicArray.createArray(TypeUtil.componentType(ScanComponent2.class), 10));
  private final ImageContext source;
  /**
   * Stays false until a call to buildTables gets through every component without throwing.
   */
  private boolean ready = false;

  public DctQuantizer(ImageContext jpegData)
  {
    source = jpegData;
  }

  public void buildTables()
  {
    ScanComponent[] components = source.getFrameHeader().getComponents();
    // Counts per-block slots across all components, so slot numbers continue from one component to
    // the next.
    int tableIndex = 0;

    for (ScanComponent component : components)
    {
      byte huffTableId = component.getApproximationLow();
      ScanComponent2 huffmanTable = (ScanComponent2)source.getAcTables().lookup(huffTableId);
      // Masking with 0xFF turns a negative byte into 128..255, so it fails the range check below
      // instead of giving a negative index.
      int tableRef = huffTableId & 0xFF;

      if (tableRef >= quantTables.length)
      {
        throw new IllegalArgumentException("Jpeg quantization table id is out of range.");
      }

      // Only the first component with a given id fills the table, and later components reuse it
      // even if their looked-up entry differs.
      if (quantTables[tableRef] == null)
      {
        quantTables[tableRef] = new int[64];
        for (int k = 0; k < 64; k++)
        {
          // The DCT below leaves its output 8 times larger, so the divisors are multiplied by 8 to
          // match, e.g. 16 becomes 128.
          quantTables[tableRef][k] = (huffmanTable.quantValues[k] << 3);
        }
      }

      // A component adds horizontal x vertical entries, e.g. 2x2 luma plus two 1x1 chroma gives 6.
      for (int i = 0; i < (component.getHorizontalSampling() & 0xFF); i++)
      {
        for (int j = 0; j < (component.getVerticalSampling() & 0xFF); j++)
        {
          if (tableIndex >= huffmanTables.length)
          {
            // Slots filled before this throw are kept, and ready stays false.
            throw new IllegalArgumentException("Jpeg sampling factors exceed the supported number of blocks.");
          }
          huffmanTable.copyTo(huffmanTables[tableIndex]);
          tableIndex++;
        }
      }

    }

    // forwardDct does not read this flag, so only callers that check isReady are protected.
    ready = true;
  }

  public boolean isReady()
  {
    return ready;
  }

  /**
   * buildTables must run first. Block i uses per-block entry i, so frame order must match the
   * build order. Blocks are overwritten in place, and the same array is returned.
   */
  public short[][] forwardDct(short[][] frame)
  {
    byte jpegPrecision;
    if (source.getJfifHeader() != null)
    {
      // The header precision is cast to a byte and read back unsigned, and any value other than 8
      // or 12 throws below.
      jpegPrecision = (byte) source.getJfifHeader().getPrecision();
    }
    else
    {
      jpegPrecision = 8;
    }

    int[][] localQuantTables = quantTables;

    for (int i = 0; i < frame.length; i++)
    {
      short[] block = frame[i];
      // Working in a separate int copy keeps wider intermediate values, and the short block is
      // touched only when quantized values are written back.
      int[] tmpCopy = new int[64];

      int precision = jpegPrecision & 0xFF;

      // Level shift the samples around zero
      if (precision == 8)
      {
        for (int k = 0; k < 64; k++)
        {
          // 8-bit samples 0..255 shift to -128..127, which fits the byte cast.
          tmpCopy[k] = (byte)(block[k] - 128);
        }
      }
      else if (precision == 12)
      {
        for (int k = 0; k < 64; k++)
        {
          // 12-bit samples shift by 2048 to stay centred on zero.
          tmpCopy[k] = (short)(block[k] - 2048);
        }
      }
      else
      {
        // Precision is the same for every block, so this throws on block 0 before any block has
        // been changed.
        throw new NotSupportedException("Jpeg DCT supports only 8 or 12-bit per sample.");
      }

      if (i >= huffmanTables.length)
      {
        // Blocks before i have already been overwritten in place when this throws.
        throw new IllegalArgumentException("Jpeg frame has more blocks than supported.");
      }

      // The low nibble of the block's entry picks the divisor table, so it has to match an id that
      // buildTables filled.
      int tableIndex = huffmanTables[i].getLowNibble() & 0xFF;

      if (tableIndex >= localQuantTables.length || localQuantTables[tableIndex] == null)
      {
        throw new IllegalArgumentException("Jpeg quantization table id is out of range.");
      }

      // Offset of the current row's first entry, moved on by 8 after each row.
      int tmp0 = 0;

      // Pass 1: transform the rows
      for (int k = 7; k >= 0; k--)
      {
        // Sums and differences of mirrored pairs (0,7), (1,6), (2,5), (3,4): the sums feed outputs
        // 0, 2, 4 and 6, the differences feed 1, 3, 5 and 7.
        int tmp10 = tmpCopy[(tmp0 + 0)] + tmpCopy[(tmp0 + 7)];
        int tmp13 = tmpCopy[(tmp0 + 0)] - tmpCopy[(tmp0 + 7)];
        int tmp11 = tmpCopy[(tmp0 + 1)] + tmpCopy[(tmp0 + 6)];
        int tmp12 = tmpCopy[(tmp0 + 1)] - tmpCopy[(tmp0 + 6)];
        int tmp14 = tmpCopy[(tmp0 + 2)] + tmpCopy[(tmp0 + 5)];
        int tmp16 = tmpCopy[(tmp0 + 2)] - tmpCopy[(tmp0 + 5)];
        int tmp15 = tmpCopy[(tmp0 + 3)] + tmpCopy[(tmp0 + 4)];
        int tmp17 = tmpCopy[(tmp0 + 3)] - tmpCopy[(tmp0 + 4)];

        int tmp0_ = tmp10 + tmp15;
        int tmp3_ = tmp10 - tmp15;
        int tmp1_ = tmp11 + tmp14;
        int tmp2_ = tmp11 - tmp14;

        // The shift binds after the addition, so a flat row of 10s gives tmp0_ = tmp1_ = 40 and
        // output (40 + 40) << 2 = 320, with every difference-based output 0.
        tmpCopy[(tmp0 + 0)] = (tmp0_ + tmp1_ << 2);
        tmpCopy[(tmp0 + 4)] = (tmp0_ - tmp1_ << 2);

        // tmpZ0 is shared by outputs 2 and 6, so each needs only one more product.
        int tmpZ0 = (tmp2_ + tmp3_) * 4433;

        tmpCopy[(tmp0 + 2)] = JpegMath.roundedShiftRight(tmpZ0 + 6270 * tmp3_, 11);
        tmpCopy[(tmp0 + 6)] = JpegMath.roundedShiftRight(tmpZ0 + -15137 * tmp2_, 11);

        // z5 feeds both z3 and z4, and z1 and z2 each feed two outputs, so the eight odd products
        // are shared.
        int z3 = tmp17 + tmp12;
        int z4 = tmp16 + tmp13;
        int z5 = (z3 + z4) * 9633;
        int z1 = (tmp17 + tmp13) * -7373;
        int z2 = (tmp16 + tmp12) * -20995;

        z3 = z3 * -16069 + z5;
        z4 = z4 * -3196 + z5;

        tmpCopy[(tmp0 + 7)] = JpegMath.roundedShiftRight(tmp17 * 2446 + z1 + z3, 11);
        tmpCopy[(tmp0 + 5)] = JpegMath.roundedShiftRight(tmp16 * 16819 + z2 + z4, 11);
        tmpCopy[(tmp0 + 3)] = JpegMath.roundedShiftRight(tmp12 * 25172 + z2 + z3, 11);
        tmpCopy[(tmp0 + 1)] = JpegMath.roundedShiftRight(tmp13 * 12299 + z1 + z4, 11);

        tmp0 += 8;
      }

      // Columns start at offsets 0..7 with entries 8 apart, so here tmp0 moves on by 1.
      tmp0 = 0;

      // Pass 2: transform the columns
      for (int k = 7; k >= 0; k--)
      {
        int tmp10 = tmpCopy[(tmp0 + 0)] + tmpCopy[(tmp0 + 56)];
        int tmp13 = tmpCopy[(tmp0 + 0)] - tmpCopy[(tmp0 + 56)];
        int tmp11 = tmpCopy[(tmp0 + 8)] + tmpCopy[(tmp0 + 48)];
        int tmp12 = tmpCopy[(tmp0 + 8)] - tmpCopy[(tmp0 + 48)];
        int tmp14 = tmpCopy[(tmp0 + 16)] + tmpCopy[(tmp0 + 40)];
        int tmp16 = tmpCopy[(tmp0 + 16)] - tmpCopy[(tmp0 + 40)];
        int tmp15 = tmpCopy[(tmp0 + 24)] + tmpCopy[(tmp0 + 32)];
        int tmp17 = tmpCopy[(tmp0 + 24)] - tmpCopy[(tmp0 + 32)];

        int tmp0_ = tmp10 + tmp15;
        int tmp3_ = tmp10 - tmp15;
        int tmp1_ = tmp11 + tmp14;
        int tmp2_ = tmp11 - tmp14;

        // Shifting by 2 cancels pass 1's << 2, and the multiplied outputs shift by 15 instead of
        // 11. The flat block of 10s gives 640 at entry 0.
        tmpCopy[(tmp0 + 0)] = JpegMath.roundedShiftRight(tmp0_ + tmp1_, 2);
        tmpCopy[(tmp0 + 32)] = JpegMath.roundedShiftRight(tmp0_ - tmp1_, 2);

        int tmpZ0 = (tmp2_ + tmp3_) * 4433;

        tmpCopy[(tmp0 + 16)] = JpegMath.roundedShiftRight(tmpZ0 + 6270 * tmp3_, 15);
        tmpCopy[(tmp0 + 48)] = JpegMath.roundedShiftRight(tmpZ0 + -15137 * tmp2_, 15);

        int z3 = tmp17 + tmp12;
        int z4 = tmp16 + tmp13;
        int z5 = (z3 + z4) * 9633;
        int z1 = (tmp17 + tmp13) * -7373;
        int z2 = (tmp16 + tmp12) * -20995;

        z3 = z3 * -16069 + z5;
        z4 = z4 * -3196 + z5;

        tmpCopy[(tmp0 + 56)] = JpegMath.roundedShiftRight(tmp17 * 2446 + z1 + z3, 15);
        tmpCopy[(tmp0 + 40)] = JpegMath.roundedShiftRight(tmp16 * 16819 + z2 + z4, 15);
        tmpCopy[(tmp0 + 24)] = JpegMath.roundedShiftRight(tmp12 * 25172 + z2 + z3, 15);
        tmpCopy[(tmp0 + 8)] = JpegMath.roundedShiftRight(tmp13 * 12299 + z1 + z4, 15);

        tmp0 += 1;
      }

      int[] quantTable = localQuantTables[tableIndex];

      // Quantize with rounding towards the nearest value
      for (int k = 0; k < 64; k++)
      {
        int q_k = quantTable[k];

        int tmp = tmpCopy[k];
        // Rounding works on the magnitude so that it is the same for both signs. For example, -100
        // with divisor 128 gives 100 + 64 = 164, then 1, then -1, while -60 gives 124 < 128, so 0.
        if (tmp < 0)
        {
          tmp = -tmp + (q_k >> 1);

          tmp = tmp >= q_k ? tmp / q_k : 0;

          tmp = -tmp;
        }
        else
        {
          // With divisor 16 stored as 128, the flat block's 640 becomes (640 + 64) / 128 = 5.
          tmp = tmp + (q_k >> 1);

          tmp = tmp >= q_k ? tmp / q_k : 0;
        }

        block[k] = (short)tmp;
      }

    }

    // This is the array passed in, with its blocks now holding coefficients.
    return frame;
  }
}
