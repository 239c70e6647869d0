/*
 * Colour burn per channel: 255*(1-(255-d)/s), clamped at zero, then composed by coverage.
 */
package blend2;

import app.arrays.dynamic.Maths;
import app.dex.util.access.TypeUtil;

public class Burn extends BlendMode {

    public Burn() {
        super(1768188278);
    }

    @Override
    public byte blendChannel(byte d, byte s, byte mixAlpha, byte bgAlpha, byte fgAlpha) {
        int dI = d & 0xFF;
        int sI = s & 0xFF;
        // A zero source counts as 1, so any backdrop below 255 burns to 0.
        if (sI == 0) {
            sI = 1;
        }
        byte tmpC = (TypeUtil.toByte(255 * Maths.maxDouble(1.0 - (((255.0 - dI) / (double) sI)), 0.0)));
        return compose(dI, tmpC & 0xFF, bgAlpha & 0xFF, fgAlpha & 0xFF, mixAlpha & 0xFF);
    }

}
