package app.sheet.draw;

import static org.junit.Assert.assertEquals;

import lib.common.geometry.Point3;

import org.junit.Test;

public class PathUtils2Test {

    /** A short curve is sampled from its start to its end point and no further. */
    @Test
    public void shortCurveEndsAtItsEndPoint() {
        Point3[] points = PathUtils2.flattenCurves(new Point3[] {
                new Point3(0, 0), new Point3(10, 0), new Point3(20, 0), new Point3(30, 0) });

        assertEquals(11, points.length);
        assertEquals(30f, points[points.length - 1].getX(), 0.01f);
    }

    /** Charset 186 is the Baltic one, so its text decodes with code page 1257. */
    @Test
    public void balticCharsetDecodesBalticText() {
        assertEquals("\u0105", PathUtils2.fromCodePage((byte) 186).getString(new byte[] { (byte) 0xE0 }));
    }
}
