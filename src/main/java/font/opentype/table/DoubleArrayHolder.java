/*
 * Holds one double array by reference; the setter stores it uncopied.
 */
package font.opentype.table;

final class DoubleArrayHolder {
   private double[] values;

   public final double[] getValues() {
      return this.values;
   }

   public final void setValues(double[] values) {
      this.values = values;
   }
}
