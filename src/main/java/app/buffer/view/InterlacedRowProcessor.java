/*
 * Wraps a PixelDecoder and forwards byte rows to it after shifting each rectangle by the offset
 * between the image bounds and the clip. When filtering is requested and the clip differs from the
 * bounds, it counts delivered rows. It sends zero-filled blocks for rows skipped before a block,
 * and zero-pads blocks narrower than the clip. The constructor may swap in an ImageResampler as
 * delegate, which dispose then closes. flush must follow the last decodeRow so trailing rows are
 * emitted.
 */
package app.buffer.view;

import lib.common.geometry.Point2;
import app.exceptions.NotImplementedException;
import app.codec.exception.ParseException2;
import lib.common.geometry.BaseRasterImage;
import lib.common.geometry.Disposable2;
import lib.common.geometry.ImageSettings;
import lib.common.geometry.IntRectangle;
import lib.common.geometry.PaintAttributes;
import lib.common.geometry.PixelDecoder;
import lib.common.geometry.Point2;

public class InterlacedRowProcessor extends Disposable2 implements PixelDecoder {
  private final IntRectangle rect = new IntRectangle();
  private Point2 offset = new Point2();
  private PixelDecoder delegate;
  private boolean interlaced = false;
  private int bytesPerPixel = 0;
  // How many rows were fully processed in the buffer
  private int currentRow = 0;
  // Width of rows that should be passed to the decoder
  private int rowWidth = -1;

  public InterlacedRowProcessor(BaseRasterImage image, ImageSettings settings, IntRectangle clip, PixelDecoder delegate) {
    this(image, settings, clip, delegate, false);
  }

  public InterlacedRowProcessor(
          BaseRasterImage image, ImageSettings settings, IntRectangle clip, PixelDecoder delegate, boolean filterCorruptedInterlacedImages) {

    IntRectangle bounds = image.getBounds();
    // offset is bounds origin minus clip origin; bounds at (0,0) and clip at (10,4) give (-10,-4),
    // which decodeRow later adds to each incoming rectangle.
    int x = bounds.getMinX() - clip.getMinX();
    int y = bounds.getMinY() - clip.getMinY();
    offset = new Point2(x, y);
    clip.copyTo(rect);

    // Row tracking runs only when the caller asked for it and the clip is not the whole image;
    // otherwise every call passes straight through after the shift.
    interlaced = !bounds.equals(clip) && filterCorruptedInterlacedImages;
    if (RenderHelper.isEligible(image)) {
      this.delegate = new ImageResampler(image, clip, delegate, settings);
    } else {
      this.delegate = delegate;
    }
  }

  private void processRows(IntRectangle rowsRect) {
    // A fresh array is zeroed, so the delegate gets blank pixels for skipped rows; bytesPerPixel
    // comes from the most recent decodeRow.
    byte[] rowsBuffer = new byte[rowsRect.getWidth() * rowsRect.getHeight() * bytesPerPixel];
    // The size argument is the rectangle's max corner, matching how decodeRow builds it for padded
    // rows.
    delegate.decodeRow(rowsRect.copy(), rowsBuffer, rowsRect.getLocation(), new Point2(rowsRect.getMaxX(), rowsRect.getMaxY()));
    currentRow += rowsRect.getHeight();
  }

  @Override
  protected final void onDispose() {
    // Only a resampler created here is closed; a caller-supplied delegate is left to its owner.
    if (this.delegate instanceof ImageResampler) {
      ((ImageResampler) this.delegate).close();
      this.delegate = null;
    }

    super.onDispose();
  }

  @Override
  public void decodeRow(IntRectangle c, byte[] bytes, Point2 position, Point2 size) {
    // Shifts the caller's rectangle in place, so the caller sees the adjusted coordinates
    // afterward.
    c.setX(c.getMinX() + offset.getX());
    c.setY(c.getMinY() + offset.getY());

    if (interlaced) {
      // Derives bytes per pixel from the buffer size; for example, 1200 bytes for a 100x4 block
      // gives 3.
      this.bytesPerPixel = bytes.length / (c.getWidth() * c.getHeight());
      // The first block fixes the expected width, and later blocks of another width are rejected.
      if (rowWidth < 0) {
        rowWidth = c.getWidth();
      } else if (rowWidth != c.getWidth()) {
        throw new ParseException2("Support only interlaced processing.");
      }

      // If rows were skipped, for example currentRow 8 and a block starting at 12, a blank block
      // for rows 8 to 11 is sent first.
      if (currentRow < c.getMinY()) {
        // how much rows is unprocessed so far
        IntRectangle unprocessedRowsRect = new IntRectangle(0, currentRow, rect.getWidth(), c.getMinY() - currentRow);
        processRows(unprocessedRowsRect);
      }

      // After the gap fill, a block starting above currentRow (overlapping or out of order) is
      // rejected.
      if (currentRow != c.getMinY()) {
        throw new ParseException2("Incorrect current bottom.");
      }

      int rowsHeight = c.getHeight();
      if (c.getWidth() < rect.getWidth()) {
        IntRectangle fullRowsRect = new IntRectangle(0, currentRow, rect.getWidth(), rowsHeight);

        byte[] fullRowsBuffer = new byte[fullRowsRect.getWidth() * fullRowsRect.getHeight() * bytesPerPixel];

        int rowSrcOff = c.getMinX() * bytesPerPixel, rowSz = c.getWidth() * bytesPerPixel;
        int dstOff = rect.getMaxX();
        int srcOff = 0;
        dstOff = (dstOff - (c.getMaxX() - offset.getX())) * bytesPerPixel;
        // Each destination row is padded left by rowSrcOff and right by dstOff
        int rowDstOff = 0;

        // Each output row gets rowSrcOff bytes of zero padding, the rowSz source bytes, then
        // dstOff bytes; with 3 bytes per pixel, left 6, source 15 and right 9 fill one 10-pixel
        // row of 30 bytes.
        for (int r = 0; r < rowsHeight; r++, srcOff += rowSz) {
          rowDstOff += rowSrcOff;
          System.arraycopy(bytes, srcOff, fullRowsBuffer, rowDstOff, rowSz);
          rowDstOff += rowSz + dstOff;
        }
        delegate.decodeRow(fullRowsRect, fullRowsBuffer, fullRowsRect.getLocation(), new Point2(fullRowsRect.getMaxX(), fullRowsRect.getMaxY()));
      } else {
        delegate.decodeRow(c, bytes, position, size);
      }
      // Advances by the block height whether the block was padded or passed through.
      currentRow += rowsHeight;
    } else {
      delegate.decodeRow(c, bytes, position, size);
    }
  }

  @Override
  public void decodeRowExtended(IntRectangle c, byte[] bytes, Point2 position, Point2 size, PaintAttributes paintAttributes) {
    // Decoding with paint attributes is not available through this wrapper.
    throw new NotImplementedException();
  }

  /**
   * Emits blank rows from currentRow to the clip height, such as rows 40 to 49 when 40 of 50
   * arrived.
   */
  public void flush() {
    if (interlaced) {
      if (currentRow < rect.getHeight()) {
        // how much rows is unprocessed so far
        IntRectangle unprocessedRowsRect = new IntRectangle(0, currentRow, rect.getWidth(), rect.getHeight() - currentRow);
        processRows(unprocessedRowsRect);
      }
    }
  }
}
