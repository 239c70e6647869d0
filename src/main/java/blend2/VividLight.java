/*
 * Vivid light per channel. A source of 128 or more dodges the backdrop with divisor 255-2(s-128).
 * A lower source burns it with divisor 2s. The result is mixed linearly with the backdrop using
 * only the mix alpha, without the layer alphas that the compose-based modes use.
 */
package blend2;

import app.arrays.dynamic.Maths;
import app.dex.util.access.TypeUtil;

public class VividLight extends BlendMode {

    public VividLight() {
        super(1984719220);
    }

    @Override
    public byte blendChannel(byte d, byte s, byte mixAlpha, byte bgAlpha, byte fgAlpha) {
        int sI = s & 0xFF;
        byte dc;
        if (sI >= 128) {
            int v = (sI - 128) * 2;
            // the top of the range maps straight to white
            if (v == 254) {
                dc = (byte) 255;
            } else {
                // For example, s=192 gives v=128, so d=100 becomes 255*100/127, which clamps to
                // 255.
                dc = (TypeUtil.toByte(255 * Maths.minDouble((d & 0xFF) / (255.0 - v), 1)));
            }
        } else {
            dc = (TypeUtil.toByte(255 * Maths.maxDouble(1 - ((255.0 - (d & 0xFF)) / (double) (sI << 1)), 0)));
        }
        // A weighted average in doubles rather than the integer mix. For example, dc=255, d=0 and
        // mix 128 give about 128.
        double fgA = (mixAlpha & 0xFF) / (double) 255;
        double bgA = 1 - fgA;
        double maskAlpha = dc & 0xFF;
        maskAlpha *= fgA;
        double bgAlpha1 = d & 0xFF;
        bgAlpha1 *= bgA;
        return TypeUtil.toByte(maskAlpha + bgAlpha1);
    }

}
