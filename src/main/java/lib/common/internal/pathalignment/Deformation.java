/*
 * Contract for warps that map a point to a Box in both directions, build grid results from
 * coordinate arrays and may expose chained parts.
 */
package lib.common.internal.pathalignment;

import app.path.geometry.Box;
import app.path.geometry.SegmentData;
import app.path.geometry.SegmentRecord;

import java.util.List;

public interface Deformation {
   Box forward(float x, float y);

   boolean isInvertible();

   Box inverse(float x, float y);

   SegmentRecord gridCurve(float[] coords, int index);

   SegmentData gridPoints(float[] coords, int index);

   boolean isChained();

   List<Deformation> getParts();
}
