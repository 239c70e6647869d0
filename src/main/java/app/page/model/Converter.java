/*
 * Holds a numerator/denominator ratio that scales integer values and rectangles one way and back,
 * along with an origin size, a bounds rectangle and a checksum check. scaleValue multiplies by
 * numerator over denominator, while unscaleValue and toPixels divide by that ratio. A numerator of
 * zero, the default, makes both directions return the input unchanged. isConsistent compares
 * checksum with the value given to setExpected.
 */
package app.page.model;

import lib.common.geometry.IntRectangle;
import lib.common.geometry.Size;
import app.numeric.ByteScale;

/**
 * 坐标转换器
 */
public class Converter {

    private int numerator;
    private int denominator;
    private int offset;


    private Size origin;
    private IntRectangle bounds;
    private int checksumSeed;
    private int expected;

    public Converter() {
        this.origin = new Size();
        this.bounds = new IntRectangle();
    }

    /**
     * 以给定矩形更新边界矩形。
     */
    public void applyTo(IntRectangle pt) {
        pt.copyTo(bounds);
    }

    public int getExpected() {
        return expected;
    }

    public void setNumerator(int numerator) {
        this.numerator = numerator;
    }

    public void setExpected(int expected) {
        this.expected = expected;
    }

    /**
     * 获取边界矩形。
     *
     * @return 边界矩形。
     */
    public IntRectangle getBounds() {
        return bounds;
    }

    /**
     * Because & binds tighter than ^, only the four bounds coordinates are cut to their low 16
     * bits. Offset and numerator go in whole, the seed's two 16-bit halves are folded together,
     * and the denominator plays no part.
     */
    public long checksum() {
        return (offset ^ 0x5711L ^ bounds.getX() & 0xFFFF) ^ (bounds.getY() & 0xFFFF ^ bounds
                .getMaxX() & 0xFFFF ^ bounds.getMaxY() & 0xFFFF ^ numerator) ^ (checksumSeed & 0xFFFFL ^ ((checksumSeed & 0xFFFF0000L) >> 0x10));
    }

    public void copyOriginInto(Size pt) {
        pt.copyTo(origin);
    }

    /**
     * Example: with numerator 3, denominator 2 and n 10, the product is 30.0 and 30.0 / 2 = 15.0
     * goes to ByteScale.doubleToInt. Doing the product in double keeps n times numerator from
     * overflowing int.
     */
    public int scaleValue(int n) {
        if (numerator != 0) {
            double product = (double) n * numerator;
            return ByteScale.doubleToInt(product / denominator);
        } else {
            return n;
        }
    }

    public IntRectangle scaleRect(IntRectangle rect) {
        return new IntRectangle(
            scaleValue(rect.getX()),
            scaleValue(rect.getY()),
            scaleValue(rect.getWidth()),
            scaleValue(rect.getHeight())
        );
    }


    public void setDenominator(int n) {
        this.denominator = n;
    }

    /**
     * Reverses scaleValue through unscaleValue, so with the ratio 3/2 an input of 15 gives 10.0
     * before ByteScale.floatToInt.
     */
    public int toPixels(int n) {
        float dot = unscaleValue(n);
        return ByteScale.floatToInt(dot);
    }

    public int getChecksumSeed() {
        return checksumSeed;
    }

    public void setOffset(int n) {
        offset = n;
    }

    /**
     * Gets the target size in pixel. This property is read-only.
     */
    public Size toPixelSize() {
        return new Size(toPixels(origin.getWidth()), toPixels(origin.getHeight()));
    }

    public int getOffset() {
        return offset;
    }

    /**
     * 反向缩放：乘以分母再除以分子。
     */
    public float unscaleValue(int value) {
        if (numerator != 0) {
            float product = (float) value * denominator;
            return product / numerator;
        } else {
            return (float) value;
        }
    }


    public void setChecksumSeed(int value) {
        checksumSeed = value;
    }

    public Size getOrigin() {
        return origin;
    }


    public boolean isConsistent() {
        return checksum() == expected;
    }

    public int getNumerator() {
        return numerator;
    }
}
