package ILil.IL1Iii.IL1Iii.u4e28lilI.geometry;

public interface ShapeMapper
{
    /**
     * Implementations receive integer bounds, a hatch pattern, and a start and an end point.
     */
    void map(IntRectangle shapeBounds, int[] hatchPattern, Point2 from, Point2 to);
}
