/*
 * Holds a 2D affine transform as six doubles [a, b, c, d, e, f], where a point maps to (a·x + c·y
 * + e, b·x + d·y + f). transformPoint applies all six values, transformVector only the linear part
 * a to d, and solve inverts that linear part. multiply composes two matrices into a new one and
 * leaves both inputs unchanged. The mapping methods write their results to index 0 of
 * caller-supplied arrays, so each array needs a length of at least 1.
 */
package font.opentype.table;

import app.array.ArgumentOutOfRangeException;
import app.array.Producer;

public class AffineMatrix implements Producer {
   private double[] matrix;

   public AffineMatrix() {
      this.matrix = new double[]{1.0D, 0.0D, 0.0D, 1.0D, 0.0D, 0.0D};
   }

   /**
    * The array is stored as given, not copied, so later setters write through to the caller's
    * array. A null array fails on its length check.
    */
   public AffineMatrix(double[] values) {
      if (values.length != 6) {
         throw new ArgumentOutOfRangeException();
      } else {
         this.matrix = values;
      }
   }

   /**
    * Inverts transformVector by Cramer's rule and ignores e and f: with a = 2, d = 4 and b = c =
    * 0, solve(6, 8) gives (3, 2). A zero determinant a·d − c·b makes both results infinite or NaN.
    */
   public void solve(double x, double y, double[] outX, double[] outY) {
      outX[0] = (this.getD() * x - this.getC() * y) / (this.getA() * this.getD() - this.getC() * this.getB());
      outY[0] = (this.getA() * y - this.getB() * x) / (this.getA() * this.getD() - this.getC() * this.getB());
   }

   public double getA() {
      return this.matrix[0];
   }

   public void setA(double value) {
      this.matrix[0] = value;
   }

   public double getB() {
      return this.matrix[1];
   }

   public void setD(double value) {
      this.matrix[3] = value;
   }

   public double getD() {
      return this.matrix[3];
   }

   public double getC() {
      return this.matrix[2];
   }

   /**
    * The result applies this matrix first, then other: translating by e = 5 and then scaling by a
    * = d = 2 gives a = 2 and e = 10, so x = 1 maps to 12.
    */
   public AffineMatrix multiply(AffineMatrix other) {
      AffineMatrix result = new AffineMatrix();
      result.setA(this.getA() * other.getA() + this.getB() * other.getC());
      result.setB(this.getA() * other.getB() + this.getB() * other.getD());
      result.setC(this.getC() * other.getA() + this.getD() * other.getC());
      result.setD(this.getC() * other.getB() + this.getD() * other.getD());
      result.setE(this.getE() * other.getA() + this.getF() * other.getC() + other.getE());
      result.setF(this.getE() * other.getB() + this.getF() * other.getD() + other.getF());
      return result;
   }

   public void setE(double value) {
      this.matrix[4] = value;
   }

   public void setB(double value) {
      this.matrix[1] = value;
   }

   public void transformVector(double x, double y, double[] outX, double[] outY) {
      outX[0] = this.getA() * x + this.getC() * y;
      outY[0] = this.getB() * x + this.getD() * y;
   }

   public double[] toArray() {
      return this.matrix.clone();
   }

   /**
    * The six values [a, b, c, d, e, f], as toArray gives them.
    */
   public double[] getValues() {
      return this.toArray();
   }

   public double[] getElements() {
      return this.toArray();
   }

   /**
    * A new matrix with the same six values.
    */
   @Override
   public Object produce() {
      return new AffineMatrix(this.toArray());
   }

   public void transformPoint(double x, double y, double[] outX, double[] outY) {
      outX[0] = this.getA() * x + this.getC() * y + this.getE();
      outY[0] = this.getB() * x + this.getD() * y + this.getF();
   }

   public double getF() {
      return this.matrix[5];
   }

   public void setC(double value) {
      this.matrix[2] = value;
   }

   public void setF(double value) {
      this.matrix[5] = value;
   }

   public double getE() {
      return this.matrix[4];
   }
}
