/*
 * Single-method callback taking a bounding rectangle, an int pattern array and two points.
 */
package lib.common.geometry;

public interface ShapeMapper
{
    void map(IntRectangle shapeBounds, int[] hatchPattern, Point2 from, Point2 to);
}
