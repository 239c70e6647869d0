package app.forms.widget.imaging.icc;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class LabConverterTest {

    private static final float ONE = 32768f / 65535f;

    /** Y of 1.0 in the 16-bit XYZ encoding of ICC v2, on the D50 white. */
    private static float[] grey(float y) {
        return new float[]{0.9642f * y * ONE, y * ONE, 0.8249f * y * ONE};
    }

    /** CIE L*a*b* on D50: the cube root above (6/29)^3, the linear segment below, and back. */
    @Test
    public void convertsGreysToCieLabAndBack() {
        float[][] greys = {grey(1f), grey(0.18f), grey(0.005f)};
        float[] lightness = {1f, 0.49496f, 0.045165f};
        for (int i = 0; i < greys.length; i++) {
            float[] v = greys[i].clone();
            LabConverter.xyzToLab(v, false);
            assertArrayEquals(new float[]{lightness[i], 128f / 255f, 128f / 255f}, v, 1e-4f);
            LabConverter.labToXyz(v, false);
            assertArrayEquals(greys[i], v, 1e-4f);
        }
    }
}
