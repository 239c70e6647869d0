/*
 * Gives Lanczos filter weights built from a normalized sinc.
 */
package app.buffer.view;

import app.arrays.dynamic.Maths;

class LanczosKernel {
   private static double sinc(double x) {
      // Handles the 0/0 case: the limit is 1, so weight(0) returns 1.
      if (x == 0.0D) {
         return 1.0D;
      } else {
         x *= Math.PI;
         return Maths.sine(x) / x;
      }
   }

   public double weight(double x) {
      double r = 0.0D;
      if (x < 0.0D) {
         x = -x;
      }

      // Lanczos window with a = 3
      if (x < 3.0D) {
         r = sinc(x) * sinc(x / 3.0D);
      }

      return r;
   }
}
