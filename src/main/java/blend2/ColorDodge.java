/*
 * Colour dodge per channel: 255*min(d/(255-s), 1), then composed by coverage.
 */
package blend2;

import app.arrays.dynamic.Maths;
import app.dex.util.access.TypeUtil;

public class ColorDodge extends BlendMode {

    public ColorDodge() {
        super(1684633120);
    }

    @Override
    public byte blendChannel(byte d, byte s, byte mixAlpha, byte bgAlpha, byte fgAlpha) {
        int dI = d & 0xFF;
        int sI = s & 0xFF;
        // A full source would make the divisor zero, so it is capped at 254. The divisor is then
        // 1, and any nonzero backdrop saturates to 255.
        if (sI == 255) {
            sI = 254;
        }
        byte tmpC = TypeUtil.toByte(255 * Maths.minDouble(dI / (255.0 - sI), 1));
        return compose(dI, tmpC & 0xFF, bgAlpha & 0xFF, fgAlpha & 0xFF, mixAlpha & 0xFF);
    }

}
