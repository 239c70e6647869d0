/*
 * Collects 64-bit pixel rows into one long array covering bounds, laid out row by row with the
 * bounds width as stride. A block equal to bounds becomes the buffer itself without copying. Other
 * blocks are clipped to bounds and copied into a lazily allocated array. Int data is rejected.
 */
package app.buffer.view;

import lib.common.geometry.Point2;
import app.exceptions.NotSupportedException;
import app.arrays.dynamic.ObjectChecks;
import app.arrays.dynamic.SystemStrings;
import app.codec.exception.ParseException2;
import lib.common.geometry.IntRectangle;
import lib.common.geometry.Point2;
import lib.common.geometry.ScanlineFiller;

public class LongRowProcessor implements ScanlineFiller {
  private long[] buffer;

  private IntRectangle bounds;

  public IntRectangle getBounds() {
    return this.bounds;
  }

  @Override
  public void scanRow(IntRectangle c, long[] values, Point2 position, Point2 size) {
    IntRectangle intersection = bounds;
    // An exact match replaces the buffer reference, so later partial blocks write into the
    // caller's array.
    if (c.equals(intersection)) {
      buffer = values;
    } else {
      intersection = IntRectangle.intersection(bounds, c);
      int linesCnt = intersection.getHeight();
      int linesElements = intersection.getWidth();
      if (linesElements > 0 && linesCnt > 0) {
        if (buffer == null) {
          try {
            // The size is multiplied in long before narrowing, and a failed allocation is reported
            // as a parse error.
            buffer = new long[(int) ((long) this.bounds.getWidth() * this.bounds.getHeight())];
          } catch (OutOfMemoryError e) {
            throw new ParseException2("Cannot allocate so many bytes. Use LoadPartialPixels instead.");
          } catch (ArithmeticException e) {
            throw new ParseException2("Cannot allocate so many bytes. Use LoadPartialPixels instead.");
          }
        }

        // Starting offsets are skipped source rows times source width and rows below the bounds
        // top times bounds width; c.y 0, intersection y 5 and width 100 give loadFrom 500.
        int loadFrom = (intersection.getY() - c.getY()) * c.getWidth();
        int toHere = (intersection.getY() - this.bounds.getY()) * this.bounds.getWidth();

        // When the block spans exactly the bounds columns, both strides match, so the clipped rows
        // are contiguous in both arrays and one copy suffices.
        if (c.getX() == this.bounds.getX() && c.getMaxX() == this.bounds.getMaxX()) {
          //do the blitting in just one very big call
          System.arraycopy(values, loadFrom, buffer, toHere, linesElements * linesCnt);
        } else {
          // Otherwise each row is copied separately: both starts shift by the column offset, and
          // each steps by its own width.
          loadFrom += (intersection.getX() - c.getX());
          toHere += (intersection.getX() - this.bounds.getX());

          int loadIncr = c.getWidth();
          int toIncr = this.bounds.getWidth();
          for (int l = 0; l < linesCnt; l++) {
            System.arraycopy(values, loadFrom, buffer, toHere, linesElements);
            loadFrom += loadIncr;
            toHere += toIncr;
          }
        }
      }
    }
  }

  @Override
  public void map(IntRectangle c, int[] values, Point2 position, Point2 size) {
    throw new NotSupportedException(SystemStrings.concatAll("The processor ", ObjectChecks.classOf(this).getName(), " doesn't work with 32-bit data."));
  }
}
