/*
 * An integer rectangle that keeps its x, y, width and height in a wrapped java.awt.Rectangle and
 * exposes them through getters and setters. Static helpers convert float rectangles by truncation
 * or rounding, build a rectangle from two corners, and intersect two rectangles. Copying always
 * goes through copyInto, which copy, clone, accept, get6, copyRect, copyTo and intersectWith all
 * reach, and which refuses the shared EMPTY instance as a target.
 */
package app.graphics.geometry;

import app.graphics.geometry.ArgumentException2;

import app.arrays.dynamic.Maths;
import app.arrays.dynamic.ObjectChecks;
import app.arrays.dynamic.SystemStrings;
import app.dex.util.access.ValueBase;
import app.exceptions.InvalidOperationException;
import flags.Marker;

import java.awt.Rectangle;

@Marker
public class IntRectangle extends ValueBase<IntRectangle> {
  /**
   * Shared all-zero rectangle; copyInto throws if it is the target, so code that needs a writable
   * empty value takes EMPTY.copy(), as intersection does.
   */
  public static IntRectangle EMPTY = new IntRectangle();

  public static Rectangle toAwtRectangle(IntRectangle rect) {
    if (rect == null) {
      return null;
    }
    // Returns the wrapped Rectangle itself, so changes made to it also change this rectangle.
    return rect.bounds;
  }

  /**
   * Each value is cast to int, which truncates toward zero: x -1.7 becomes -1 and width 2.9
   * becomes 2. A null rect throws NullPointerException.
   */
  public static IntRectangle fromRectangle2D(FloatRectangle rect) {
    int x = (int) rect.getX();
    int y = (int) rect.getY();
    int width = (int) rect.getWidth();
    int height = (int) rect.getHeight();
    return new IntRectangle(x, y, width, height);
  }

  public static IntRectangle fromRectangle2DSnapped(FloatRectangle rect) {
    // Each component goes through Maths.roundHalfEven before the cast instead of being truncated.
    int x = (int) Maths.roundHalfEven(rect.getX());
    int y = (int) Maths.roundHalfEven(rect.getY());
    int width = (int) Maths.roundHalfEven(rect.getWidth());
    int height = (int) Maths.roundHalfEven(rect.getHeight());
    return new IntRectangle(x, y, width, height);
  }

  public static boolean areEqual(IntRectangle a, IntRectangle b) {
    // Throws NullPointerException when a is null; a null b gives false.
    return a.equals(b);
  }

  public static IntRectangle fromCorners(int x1, int y1, int x2, int y2) {
    // Width and height are the corner differences, so (2, 3, 10, 7) gives x 2, y 3, width 8,
    // height 4; reversed corners give negative sizes.
    return new IntRectangle(x1, y1, x2 - x1, y2 - y1);
  }

  public static IntRectangle intersection(IntRectangle a, IntRectangle b) {
    // The edge tests use <= and >=, so rectangles that only touch count as overlapping and give a
    // zero-width or zero-height result.
    boolean isIntersectionEmpty = !(
        a.getMinX() <= b.getMaxX() &&
        a.getMaxX() >= b.getMinX() &&
        a.getMinY() <= b.getMaxY() &&
        a.getMaxY() >= b.getMinY());

    if (isIntersectionEmpty) {
      return EMPTY.copy();
    }

    // For a = (0,0,10,10) and b = (5,5,10,10) this gives corners (5,5) and (10,10), so the result
    // is (5,5,5,5).
    int minX = Math.max(a.getMinX(), b.getMinX());
    int minY = Math.max(a.getMinY(), b.getMinY());
    int maxX = Math.min(a.getMaxX(), b.getMaxX());
    int maxY = Math.min(a.getMaxY(), b.getMaxY());
    return IntRectangle.fromCorners(minX, minY, maxX, maxY);
  }

  private static boolean assertionsEnabled = true;

  /**
   * All four values live here; the default constructor leaves them at zero, which isEmpty reports
   * as empty.
   */
  private Rectangle bounds = new Rectangle();

  public IntRectangle() {
  }

  public IntRectangle(int x, int y, int width, int height) {
    bounds = new Rectangle(x, y, width, height);
  }

  public IntRectangle(MutablePoint point, ArgumentException2 size) {
    bounds = new Rectangle(point.getX(), point.getY(), size.getWidth(), size.getHeight());
  }

  @Override
  public void accept(Object o) {
    // Copies this rectangle into o, not o into this; a non-IntRectangle argument throws
    // ClassCastException.
    copyInto((IntRectangle) o);
  }

  public int getX() {
    return bounds.x;
  }

  public int getMinX() {
    return getX();
  }

  public int getY() {
    return bounds.y;
  }

  public int getMinY() {
    return getY();
  }

  public int getWidth() {
    return bounds.width;
  }

  public int getMaxX() {
    // Right edge as x plus width; it wraps around for values near the int limit.
    return getX() + getWidth();
  }

  public int getHeight() {
    return bounds.height;
  }

  public boolean isEmpty() {
    // Only the all-zero rectangle counts; a zero-size rectangle at (5,5) is not empty by this
    // test.
    return getX() == 0 && getY() == 0 && getWidth() == 0 && getHeight() == 0;
  }

  public boolean intersects(IntRectangle other) {
    return getMinX() <= other.getMaxX() && getMaxX() >= other.getMinX() &&
           getMinY() <= other.getMaxY() && getMaxY() >= other.getMinY();
  }

  public int getMaxY() {
    return getY() + getHeight();
  }

  public void setX(int x) {
    bounds.x = x;
  }

  public void setY(int y) {
    bounds.y = y;
  }

  public void setWidth(int width) {
    bounds.width = width;
  }

  public void setHeight(int height) {
    bounds.height = height;
  }

  @Override
  public Object clone() {
    return copy();
  }

  @Override
  public boolean equals(Object o) {
    if (!assertionsEnabled && o == null) {
      throw new AssertionError();
    }

    if (ObjectChecks.isSame(null, o)) {
      return false;
    }

    if (ObjectChecks.isSame(this, o)) {
      return true;
    }

    if (!(o instanceof IntRectangle)) {
      return false;
    }

    IntRectangle other = (IntRectangle) o;
    return other.getX() == getX() && other.getY() == getY() && other.getWidth() == getWidth() &&
           other.getHeight() == getHeight();
  }

  @Override
  public int hashCode() {
    // + binds tighter than ^, so this is (height + width) ^ (x + y); for x 1, y 2, width 3, height
    // 4 it gives 7 ^ 3 = 4.
    return getHeight() + getWidth() ^ getX() + getY();
  }

  public void intersectWith(IntRectangle other) {
    // The result overwrites this rectangle, so it throws when called on EMPTY.
    intersection(copy(), other.copy()).copyInto(this);
  }

  public IntRectangle copy() {
    IntRectangle result = new IntRectangle();
    copyInto(result);
    return result;
  }

  public void copyInto(IntRectangle target) {
    // The check is by identity, so copies of EMPTY are valid targets.
    if (target == EMPTY) {
      throw new InvalidOperationException("Cannot clone into read-only value");
    }

    target.setX(getX());
    target.setY(getY());
    target.setWidth(getWidth());
    target.setHeight(getHeight());
  }

  @Override
  public String toString() {
    return SystemStrings.formatString("{{X={0},Y={1},Width={2},Height={3}}}", getX(), getY(), getWidth(), getHeight());
  }

  @Override
  public Object get6() {
    return copy();
  }

  public int getLeft() {
    return getMinX();
  }

  public int getTop() {
    return getMinY();
  }

  public IntRectangle copyRect() {
    return copy();
  }

  public void copyTo(IntRectangle target) {
    copyInto(target);
  }
}
