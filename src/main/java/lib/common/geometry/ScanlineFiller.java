package lib.common.geometry;

/**
 * Implementations receive the bounds, a row of long values, and start and end points.
 */
public interface ScanlineFiller extends ShapeMapper {
   void scanRow(IntRectangle bounds, long[] values, Point2 start, Point2 end);

   /**
    * Passes a row of long values on, as scanRow.
    */
   default void map(IntRectangle bounds, long[] values, Point2 start, Point2 end) {
      scanRow(bounds, values, start, end);
   }
}
