package color.icc.transform;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ColorConverterTest {

    /** A dark grey falls in the linear segment of the inverse: L* 5 gives Y = 5 / 903.3. */
    @Test
    public void darkLabTakesTheLinearSegment() {
        float[] lab = {5f, 0f, 0f};
        ColorConverter.labToXyz(lab, null);
        assertEquals(5f / 903.2963f, lab[1], 1e-6f);
    }
}
