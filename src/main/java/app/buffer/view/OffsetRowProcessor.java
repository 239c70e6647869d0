/*
 * Adapts a ShapeMapper call to a ColorConsumer: it moves the incoming rectangle by a fixed offset,
 * clamps its origin to non-negative, and passes the values on unchanged.
 */
package app.buffer.view;

import lib.common.geometry.Point2;
import app.arrays.dynamic.Maths;
import lib.common.geometry.IntRectangle;
import lib.common.geometry.Point2;
import lib.common.geometry.ShapeMapper;

public class OffsetRowProcessor implements ShapeMapper {
  private final Point2 offset = new Point2();
  private final ColorConsumer delegate;

  public OffsetRowProcessor(ColorConsumer delegate) {
    this(delegate, new Point2(0, 0));
  }

  public OffsetRowProcessor(ColorConsumer delegate, Point2 offset) {
    this.delegate = delegate;
    // The offset is copied into this instance's own point rather than kept by reference.
    offset.copyTo(this.offset);
  }

  @Override
  public void map(IntRectangle c, int[] values, Point2 position, Point2 size) {
    // Only the origin is clamped; x -3 plus offset 0 becomes 0 while width and height stay the
    // same.
    IntRectangle correctedClip = new IntRectangle(Maths.maxInt(0, c.getX() + offset.getX()), Maths.maxInt(0, c.getY() + offset.getY()), c.getWidth(), c.getHeight());

    delegate.visit(correctedClip, values);
  }
}
