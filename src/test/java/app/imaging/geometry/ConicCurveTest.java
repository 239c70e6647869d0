package app.imaging.geometry;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class ConicCurveTest {

    /** A circle has no xy term; its tangents along the y axis touch it at (-r, 0) and (r, 0). */
    @Test
    public void verticalTangentsOfACircle() {
        float[] points = ConicCurve.fromTransform(2f, null).solveForSlope(0f, 1f);
        assertArrayEquals(new float[] {-2f, 0f, 2f, 0f}, points, 1e-6f);
    }
}
