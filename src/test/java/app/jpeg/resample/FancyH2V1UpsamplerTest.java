package app.jpeg.resample;

import static org.junit.Assert.assertArrayEquals;

import java.util.Arrays;

import app.codec.blockencoder.ScanComponent;
import org.junit.Test;

public class FancyH2V1UpsamplerTest {

    /** A ramp of eight samples is doubled to a ramp of sixteen, each output blended 3:1 with its next column. */
    @Test
    public void blendsEachSampleWithItsNeighbouringColumns() {
        ScanComponent component = new ScanComponent();
        component.componentId = 1;
        byte[] in = new byte[32];
        for (int i = 0; i < 8; i++) {
            in[i] = (byte) (16 * i);
        }

        byte[] out = new FancyH2V1Upsampler(component, 0).upsample(in, 16, 2);

        assertArrayEquals(new byte[] {0, 4, 12, 20, 28, 36, 44, 52, 60, 68, 76, 84, 92, 100, 108, 112},
                Arrays.copyOf(out, 16));
    }
}
