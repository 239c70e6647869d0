/*
 * Wraps a ShapeMapper so that a ColorConsumer also sees every mapped block.
 */
package app.buffer.view;

import lib.common.geometry.IntRectangle;
import lib.common.geometry.Point2;
import lib.common.geometry.ShapeMapper;

public class FilterDelegate implements ShapeMapper {
   private final ColorConsumer sink;
   private final ShapeMapper inner;

   public FilterDelegate(ColorConsumer sink, ShapeMapper inner) {
      this.sink = sink;
      this.inner = inner;
   }

   @Override
   public void map(IntRectangle rect, int[] pixels, Point2 pos, Point2 size) {
      this.inner.map(rect, pixels, pos, size);
      // Runs after the inner mapping, so the sink sees the pixels as inner left them.
      this.sink.visit(rect, pixels);
   }
}
