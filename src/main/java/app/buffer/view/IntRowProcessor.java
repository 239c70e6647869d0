/*
 * Contract for a disposable consumer that receives int pixel data one rectangle of rows at a time
 * and is then flushed.
 */
package app.buffer.view;

import lib.common.geometry.Point2;
import app.buffer.util.Disposable;
import lib.common.geometry.IntRectangle;
import lib.common.geometry.Point2;

public interface IntRowProcessor extends Disposable {
  void processRow(int[] data, IntRectangle c, Point2 position, Point2 size);

  void flush();
}
