package blend2;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ScreenBlendTest {

    /** White screened over white stays white at full opacity. */
    @Test
    public void whiteOverWhiteStaysWhite() {
        byte white = (byte) 255;
        assertEquals(255, new ScreenBlend().blendChannel(white, white, white, white, white) & 0xFF);
    }
}
