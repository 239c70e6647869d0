package app.graphics.text;

import app.graphics.geometry.FloatRectangle;
import app.graphics.geometry.PointF;

/**
 * A 3x2 affine matrix of floats: a point (x, y) maps to
 * (m11 * x + m21 * y + dx, m12 * x + m22 * y + dy).
 * Where a method takes an order, 0 puts the new transform before this one (it acts first on the
 * points) and 1 puts it after.
 */
public class Matrix2 implements Cloneable {

   private float m11;
   private float m12;
   private float m21;
   private float m22;
   private float dx;
   private float dy;

   public Matrix2() {
      this(1.0F, 0.0F, 0.0F, 1.0F, 0.0F, 0.0F);
   }

   public Matrix2(float m11, float m12, float m21, float m22, float dx, float dy) {
      this.m11 = m11;
      this.m12 = m12;
      this.m21 = m21;
      this.m22 = m22;
      this.dx = dx;
      this.dy = dy;
   }

   public float getM11() {
      return this.m11;
   }

   public float getM12() {
      return this.m12;
   }

   public float getM21() {
      return this.m21;
   }

   public float getM22() {
      return this.m22;
   }

   public float getDx() {
      return this.dx;
   }

   public float getDy() {
      return this.dy;
   }

   public float getA() {
      return this.m11;
   }

   public float getB() {
      return this.m12;
   }

   public float getC() {
      return this.m21;
   }

   public float getD() {
      return this.m22;
   }

   public float getE() {
      return this.dx;
   }

   public float getF() {
      return this.dy;
   }

   public float getOffsetX() {
      return this.dx;
   }

   public float getOffsetY() {
      return this.dy;
   }

   public float getTranslateX() {
      return this.dx;
   }

   public float getTranslateY() {
      return this.dy;
   }

   public float getFirst() {
      return this.m11;
   }

   public float getSecond() {
      return this.m12;
   }

   public float getThird() {
      return this.m21;
   }

   public float getFourth() {
      return this.m22;
   }

   public float getFifth() {
      return this.dx;
   }

   public float getSixth() {
      return this.dy;
   }

   public float getScaleX() {
      return this.m11;
   }

   public float getScaleY() {
      return this.m22;
   }

   public float getShearX() {
      return this.m21;
   }

   public float getShearY() {
      return this.m12;
   }

   public float getSkewX() {
      return this.m21;
   }

   public float getSkewY() {
      return this.m12;
   }

   /**
    * The factor by which this matrix scales areas, as a length: the square root of the absolute
    * determinant.
    */
   public float getScale() {
      return (float) Math.sqrt(Math.abs(this.m11 * this.m22 - this.m12 * this.m21));
   }

   /**
    * The six elements in the order m11, m12, m21, m22, dx, dy.
    */
   public float[] getElements() {
      return new float[] {this.m11, this.m12, this.m21, this.m22, this.dx, this.dy};
   }

   public float[] getValues() {
      return getElements();
   }

   public float[] toArray() {
      return getElements();
   }

   public float[] toFloatArray() {
      return getElements();
   }

   public boolean isIdentity() {
      return this.m11 == 1.0F && this.m12 == 0.0F && this.m21 == 0.0F && this.m22 == 1.0F
            && this.dx == 0.0F && this.dy == 0.0F;
   }

   /**
    * True when this matrix changes no point.
    */
   public boolean isEmpty() {
      return isIdentity();
   }

   public Matrix2 copy() {
      return new Matrix2(this.m11, this.m12, this.m21, this.m22, this.dx, this.dy);
   }

   @Override
   public Object clone() {
      return copy();
   }

   /**
    * Multiplies this matrix by the given one: with order 0 the given transform acts first, with
    * order 1 it acts after this one.
    */
   public void multiply(Matrix2 matrix, int order) {
      if (order == 1) {
         set(this, matrix);
      } else {
         set(matrix, this);
      }
   }

   public void combine(Matrix2 matrix, int order) {
      multiply(matrix, order);
   }

   public void concatenate(Matrix2 matrix, int order) {
      multiply(matrix, order);
   }

   public void append(Matrix2 matrix, int order) {
      multiply(matrix, order);
   }

   public void appendMatrix(Matrix2 matrix, int order) {
      multiply(matrix, order);
   }

   public void addPath(Matrix2 matrix, int order) {
      multiply(matrix, order);
   }

   public void setClip(Matrix2 matrix, int order) {
      multiply(matrix, order);
   }

   public void concatenate(Matrix2 matrix) {
      multiply(matrix, 0);
   }

   public void concat(Matrix2 matrix) {
      multiply(matrix, 0);
   }

   public void concat(Matrix2 matrix, int order) {
      multiply(matrix, order);
   }

   /**
    * Takes over the elements of the given matrix.
    */
   public void setMatrix(Matrix2 matrix) {
      this.m11 = matrix.m11;
      this.m12 = matrix.m12;
      this.m21 = matrix.m21;
      this.m22 = matrix.m22;
      this.dx = matrix.dx;
      this.dy = matrix.dy;
   }

   public void setTransform(Matrix2 matrix) {
      setMatrix(matrix);
   }

   public void translate3(float offsetX, float offsetY) {
      translate(offsetX, offsetY, 0);
   }

   public void translate(float offsetX, float offsetY) {
      translate(offsetX, offsetY, 0);
   }

   public void translate(float offsetX, float offsetY, int order) {
      multiply(new Matrix2(1.0F, 0.0F, 0.0F, 1.0F, offsetX, offsetY), order);
   }

   public void offset(float offsetX, float offsetY, int order) {
      translate(offsetX, offsetY, order);
   }

   public void setOffset(float offsetX, float offsetY, int order) {
      translate(offsetX, offsetY, order);
   }

   public void setTranslation(float offsetX, float offsetY, int order) {
      translate(offsetX, offsetY, order);
   }

   public void translateInOrder(float offsetX, float offsetY, int order) {
      translate(offsetX, offsetY, order);
   }

   public void lineTo(float offsetX, float offsetY, int order) {
      translate(offsetX, offsetY, order);
   }

   public void scale(float scaleX, float scaleY) {
      scale(scaleX, scaleY, 0);
   }

   public void scale(float scaleX, float scaleY, int order) {
      multiply(new Matrix2(scaleX, 0.0F, 0.0F, scaleY, 0.0F, 0.0F), order);
   }

   public void setSize(float scaleX, float scaleY, int order) {
      scale(scaleX, scaleY, order);
   }

   public void setScale(float scaleX, float scaleY, int order) {
      scale(scaleX, scaleY, order);
   }

   public void quadTo(float scaleX, float scaleY, int order) {
      scale(scaleX, scaleY, order);
   }

   public void arcTo(float angle, int order) {
      rotate(angle, order);
   }

   /**
    * Rotates by the given angle in degrees.
    */
   public void rotate(float angle) {
      rotate(angle, 0);
   }

   public void rotate(float angle, int order) {
      final double radians = Math.toRadians(angle);
      final float cos = (float) Math.cos(radians);
      final float sin = (float) Math.sin(radians);
      multiply(new Matrix2(cos, sin, -sin, cos, 0.0F, 0.0F), order);
   }

   public void setRotation(float angle) {
      rotate(angle, 0);
   }

   /**
    * Rotates by the given angle in degrees about the given point.
    */
   public void rotateAt(float angle, PointF center, int order) {
      final Matrix2 rotation = new Matrix2();
      rotation.translate(center.getX(), center.getY(), 1);
      rotation.rotate(angle, 0);
      rotation.translate(-center.getX(), -center.getY(), 0);
      multiply(rotation, order);
   }

   public void rotate(float angle, PointF center, int order) {
      rotateAt(angle, center, order);
   }

   public void skew(float shearX, float shearY) {
      multiply(new Matrix2(1.0F, shearY, shearX, 1.0F, 0.0F, 0.0F), 0);
   }

   public PointF transformPoint(PointF point) {
      final float x = point.getX();
      final float y = point.getY();
      return new PointF(this.m11 * x + this.m21 * y + this.dx, this.m12 * x + this.m22 * y + this.dy);
   }

   public PointF transform(PointF point) {
      return transformPoint(point);
   }

   /**
    * Maps each point in place.
    */
   public void transformPoints(PointF[] points) {
      for (final PointF point : points) {
         final float x = point.getX();
         final float y = point.getY();
         point.setX(this.m11 * x + this.m21 * y + this.dx);
         point.setY(this.m12 * x + this.m22 * y + this.dy);
      }
   }

   /**
    * The bounds of the given rectangle after mapping its four corners.
    */
   public FloatRectangle transformRect(FloatRectangle rect) {
      final PointF[] corners = new PointF[] {
         new PointF(rect.getX(), rect.getY()),
         new PointF(rect.getX() + rect.getWidth(), rect.getY()),
         new PointF(rect.getX() + rect.getWidth(), rect.getY() + rect.getHeight()),
         new PointF(rect.getX(), rect.getY() + rect.getHeight())
      };
      transformPoints(corners);
      float minX = corners[0].getX();
      float minY = corners[0].getY();
      float maxX = minX;
      float maxY = minY;
      for (final PointF corner : corners) {
         minX = Math.min(minX, corner.getX());
         minY = Math.min(minY, corner.getY());
         maxX = Math.max(maxX, corner.getX());
         maxY = Math.max(maxY, corner.getY());
      }
      return FloatRectangle.fromCorners(minX, minY, maxX, maxY);
   }

   public FloatRectangle transform(FloatRectangle rect) {
      return transformRect(rect);
   }

   public FloatRectangle applyTo(FloatRectangle rect) {
      return transformRect(rect);
   }

   public FloatRectangle fitInto(FloatRectangle rect) {
      return transformRect(rect);
   }

   /**
    * Sets this matrix to the product in which first acts before second.
    */
   private void set(Matrix2 first, Matrix2 second) {
      final float a = first.m11 * second.m11 + first.m12 * second.m21;
      final float b = first.m11 * second.m12 + first.m12 * second.m22;
      final float c = first.m21 * second.m11 + first.m22 * second.m21;
      final float d = first.m21 * second.m12 + first.m22 * second.m22;
      final float e = first.dx * second.m11 + first.dy * second.m21 + second.dx;
      final float f = first.dx * second.m12 + first.dy * second.m22 + second.dy;
      this.m11 = a;
      this.m12 = b;
      this.m21 = c;
      this.m22 = d;
      this.dx = e;
      this.dy = f;
   }
}
