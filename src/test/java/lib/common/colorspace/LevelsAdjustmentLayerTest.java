package lib.common.colorspace;

import static org.junit.Assert.assertArrayEquals;

import lib.common.geometry.IntRectangle;
import lib.common.geometry.Point2;
import lib.common.resources.SampleBank;
import org.junit.Test;
import psd.document.PsdHeader;
import psd.header.ImageResource;

public class LevelsAdjustmentLayerTest {

    /** The default levels (input and output 0 to 255, gamma 1) leave RGB pixels as they are. */
    @Test
    public void defaultLevelsKeepPixels() {
        PsdHeader header = new PsdHeader();
        header.setColorMode((short) 3);
        LevelsAdjustmentLayer layer = LevelsAdjustmentLayer.create(header, new ImageResource[] {new SampleBank()});

        int[] samples = {0xFFFFFFFF, 0xFF804020};
        layer.mapSamples(new IntRectangle(0, 0, 2, 1), samples, new Point2(0, 0), new Point2(2, 1));
        assertArrayEquals(new int[] {0xFFFFFFFF, 0xFF804020}, samples);
    }
}
