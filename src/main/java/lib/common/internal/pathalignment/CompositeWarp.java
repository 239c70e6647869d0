/*
 * Wraps one Deformation and a list of parts as a chained deformation. Point mapping and both grid
 * builders go straight to the first deformation, and the list is only handed back by getParts and
 * is never used for mapping.
 */
package lib.common.internal.pathalignment;

import app.path.geometry.Box;
import app.path.geometry.SegmentData;
import app.path.geometry.SegmentRecord;

import java.util.List;

public class CompositeWarp implements Deformation {
   private Deformation first;
   private List<Deformation> parts;

   public CompositeWarp(Deformation first, List<Deformation> parts) {
      this.first = first;
      this.parts = parts;
   }

   @Override
   public Box forward(float x, float y) {
      return this.first.forward(x, y);
   }

   @Override
   public boolean isInvertible() {
      // Reports false whatever the first deformation reports, yet inverse still delegates to it.
      return false;
   }

   @Override
   public Box inverse(float x, float y) {
      return this.first.inverse(x, y);
   }

   @Override
   public SegmentRecord gridCurve(float[] coords, int index) {
      return this.first.gridCurve(coords, index);
   }

   @Override
   public SegmentData gridPoints(float[] coords, int index) {
      return this.first.gridPoints(coords, index);
   }

   @Override
   public boolean isChained() {
      return true;
   }

   @Override
   public List<Deformation> getParts() {
      return this.parts;
   }
}
