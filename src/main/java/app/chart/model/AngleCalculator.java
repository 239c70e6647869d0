package app.chart.model;

import app.arrays.dynamic.Maths;
import app.geometry.core.Angles;
import app.graphics.geometry.FloatDimension;
import app.graphics.geometry.FloatRectangle;
import app.graphics.geometry.PointF;

/**
 * Computes the start angle and sweep of an arc between two points around the centre of a rectangle.
 */
public class AngleCalculator {

  /**
   * Computes the arc taking the shorter way between the two points.
   *
   * @param originating The rectangle around whose centre the angles are measured.
   * @param startPoint The point where the arc starts.
   * @param endPoint The point where the arc ends.
   * @return The arc with its start angle and sweep in degrees.
   */
  public GeodesicCircle angleBetween(FloatRectangle originating, PointF startPoint, PointF endPoint) {
    return angleBetweenWithMode(originating, startPoint, endPoint, 2);
  }

  /**
   * Computes the arc between the two points.
   *
   * @param originating The rectangle around whose centre the angles are measured.
   * @param startPoint The point where the arc starts.
   * @param endPoint The point where the arc ends.
   * @param arcType 0 for a positive sweep, 1 for a negative sweep, 2 for the shorter sweep.
   * @return The arc with its start angle and sweep in degrees.
   */
  public GeodesicCircle angleBetweenWithMode(FloatRectangle originating, PointF startPoint,
      PointF endPoint, int arcType) {
    // Half the size, used to find the centre of the rectangle.
    FloatDimension centre = new FloatDimension(originating.getWidth() / 2, originating.getHeight() / 2);
    PointF centroid = new PointF(originating.getX() + centre.getWidth(), originating.getY() + centre.getHeight());
    // atan2 yields radians in the range minus pi to pi.
    double start = Maths.atan2(startPoint.getY() - centroid.getY(), startPoint.getX() - centroid.getX());
    double end = Maths.atan2(endPoint.getY() - centroid.getY(), endPoint.getX() - centroid.getX());
    double from = start;

    switch(arcType) {
    case 0: {
      // Forces a positive sweep, e.g. start pi/2 and end 0 become a sweep of 3pi/2, that is 270
      // degrees.
      if (end < start) {
        end += 2.0D * Math.PI;
      }

      break;
    }

    case 1: {
      // Only the sweep base is raised, giving a negative sweep; the reported start angle still
      // uses start.
      if (end > start) {
        from = start + 2.0D * Math.PI;
      }

      break;
    }
    }

    double sweep = end - from;

    if ((sweep) == 0) {
      // Equal angles mean a full circle; 360 is already in degrees and is not converted.
      sweep = 360d;
    } else {
      if (arcType == 2) {
        // Folds the sweep into minus pi to pi, e.g. start 170 degrees and end -170 degrees give
        // -340, which becomes 20.
        if (sweep > Math.PI) {
          sweep -= 2.0D * Math.PI;
        } else if (sweep < -Math.PI) {
          sweep += 2.0D * Math.PI;
        }
      }

      sweep = Angles.toDegrees(sweep);
    }

    double startAngle = Angles.toDegrees(start);

    return new GeodesicCircle(originating,
        startAngle, sweep);
  }
}
