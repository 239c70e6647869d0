/*
 * Packs one 4-bit value per pixel, the low nibble of getBuffer().getPointCount for each shape
 * entry, two to a byte. Under compression 2 each row becomes count and byte pairs that replace the
 * buffer via setBuffer; otherwise nibbles are ORed into the caller's bytes in place, with
 * spanBytes as the row stride.
 */
package lib.common.internal.nibble;

import app.bitstream2.BitLocation;
import app.bitstream2.BmpImage;
import app.bitstream2.BaseLayer;
import app.collections.primitive.ByteList;
import app.arrays.dynamic.Maths;
import lib.common.geometry.IntRectangle;
import lib.common.geometry.OffsetStream;
import lib.common.geometry.ShapePath;

public class NibbleEncoder extends BaseLayer
{
  public NibbleEncoder(BmpImage bitmap2, OffsetStream stream2, ShapePath path2)
  {
    super(bitmap2, stream2, path2);
  }

  @Override
  protected final void decodePixels(byte[] bytes, int[] shape, IntRectangle bounds, BitLocation srcLoc)
  {
    int height = bounds.getHeight();
    int width = bounds.getWidth();
    int srcStride;

    // Compression mode 2: rows are written as runs of packed 4-bit values
    if ((int)getContainer().getCompression() == 2)
    {
      BitLocation dstLoc = srcLoc.copy();
      ByteList rest = new ByteList();

      for (int y = 0; y < height; y++)
      {
        srcStride = width * y;
        int dstStride = dstLoc.spanBytes * y;
        int dstByte = dstLoc.bitIndex;
        int mappedX = 0;
        int count = 0;
        int remain = width;
        byte lastVal = 0;
        ByteList run = new ByteList();

        while (remain > 0)
        {
          // (8 - dstByte) / 4 is how many nibbles still fit in this byte, 2 from bit 0 and 1 from
          // bit 4; a width of 5 starting at bit 0 gives batches 2, 2, 1.
          int batch = Maths.minInt(remain, (8 - dstByte) / 4);
          byte current = bytes[dstStride];

          for (int i = 0; i < batch; i++)
          {
            // The shift is 4 - dstByte, so the first nibble fills the high half and the next the
            // low half, while bits already in bytes[dstStride] survive the OR.
            current = (byte)((getBuffer().getPointCount(shape[srcStride]) & 0xF) << 4 - dstByte & 0xFF | current & 0xFF);

            srcStride++;

            dstByte += 4;
          }
          dstByte = 0;

          // The row's first byte seeds lastVal, so the first comparison always extends the run
          // that starts at count 0.
          if (remain == width)
          {
            lastVal = current;
          }
          remain -= batch;
          dstStride++;
          // Extend the current run while the byte repeats, up to 127 pixels
          if ((current == lastVal) && (count < 127))
          {
            // A repeat adds the pixels that byte holds to the run length.
            count += batch;
          }
          else
          {
            run.appendBytes(new byte[] { (byte)count, lastVal });
            mappedX += count;
            lastVal = current;
            count = batch;
          }
        }
        // The run still open at row end is written here with the 0, 0 end-of-row marker; a
        // zero-width row gets only 0, 0.
        if (mappedX != width)
        {
          run.appendBytes(new byte[] { (byte)count, lastVal, 0, 0 });
        }
        else
        {
          run.appendBytes(new byte[] { 0, 0 });
        }
        // Inserting at the front leaves the last row first in the output.
        rest.insert(0, run.toArray());
      }
      // The 0, 1 pair closes the buffer after all rows.
      rest.appendBytes(new byte[] { 0, 1 });
      setBuffer(rest.toArray());
    }
    else
    {
      for (int y = 0; y < height; y++)
      {
        srcStride = width * y;
        int dstStride = srcLoc.spanBytes * y;
        int dstByte = srcLoc.bitIndex;
        int stride = width;

        while (stride > 0)
        {
          int batch = Maths.minInt(stride, (8 - dstByte) / 4);
          byte current = bytes[dstStride];

          for (int i = 0; i < batch; i++)
          {
            current = (byte)((getBuffer().getPointCount(shape[srcStride]) & 0xF) << 4 - dstByte | current & 0xFF);

            srcStride++;

            dstByte += 4;
          }
          dstByte = 0;
          stride -= batch;
          bytes[dstStride] = current;
          dstStride++;
        }
      }
    }
  }
}
