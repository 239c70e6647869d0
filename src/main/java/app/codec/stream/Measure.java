/*
 * Stores two value pairs, each with a decimal exponent, and converts each to a per-inch figure by
 * dividing by 39.3701 inches per metre.
 */
package app.codec.stream;

import app.numeric.ByteScale;

public class Measure {
    private byte yExponent;

    private int xValue;
    private int xScale;

    private int yValue;

    private byte xExponent;

    private int yScale;

    public void setYExponent(byte yExponent) {
        this.yExponent = yExponent;
    }

    public void setXExponent(byte xExponent) {
        this.xExponent = xExponent;
    }

    public void setXValue(int xValue) {
        this.xValue = xValue;
    }

    public void setXScale(int xScale) {
        this.xScale = xScale;
    }

    public void setYValue(int yValue) {
        this.yValue = yValue;
    }

    public long getYInches() {
        // Uses xScale over yScale, divided in float precision, times ten to yExponent read
        // unsigned (0 to 255). For example, xScale 3, yScale 1 and yExponent 4 give 30000 /
        // 39.3701, about 762, before rounding.
        long inches = ByteScale.round(((float) xScale / yScale) * Math.pow(10.0, 0xFF & yExponent) / 39.3701);
        // The mask keeps only the low 32 bits as an unsigned value.
        return 0xFFFFFFFFL & inches;
    }

    public long getXInches() {
        // Same formula as getYInches, but built from xValue over yValue and xExponent.
        long inches = ByteScale.round(((float) xValue / yValue) * Math.pow(10.0, 0xFF & xExponent) / 39.3701);
        return 0xFFFFFFFFL & inches;
    }

    public void setYScale(int yScale) {
        this.yScale = yScale;
    }
}
