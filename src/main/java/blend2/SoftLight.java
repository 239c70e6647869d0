/*
 * Soft light computed on 0..1 floats. A source up to one half darkens the backdrop by
 * (1-2s)d(1-d). A brighter source lightens the backdrop toward a curve, which is a cubic for
 * backdrops up to 0.25 and the square root above that. The result is then composed by coverage.
 */
package blend2;

import app.arrays.dynamic.Converter;
import app.arrays.dynamic.Maths;

public class SoftLight extends BlendMode {

    public SoftLight() {
        super(1934387572);
    }

    @Override
    public byte blendChannel(byte d, byte s, byte mixAlpha, byte bgAlpha, byte fgAlpha) {
        float dR = (d & 0xFF) / 255f;
        float sR = (s & 0xFF) / 255f;
        byte res;
        if (sR <= .5d) {
            // For example, s=0 and d=0.5 give 0.5-0.25 = 0.25 of full scale.
            dR -= (1.0f - (2 * sR)) * dR * (1.0f - dR);
            res = Converter.toByteFromSingle(dR * 255.0f);
        } else {
            double dR2;
            if (dR <= .25d) {
                dR2 = ((((16.0f * dR) - 12.0) * dR) + 4.0) * dR;
            } else {
                dR2 = Maths.squareRoot((double) dR);
            }
            // The backdrop moves toward the curve by 2s-1, so s just over one half barely changes
            // it and s=1 reaches the curve.
            res = Converter.toByteFromDouble((dR + ((2.0 * sR) - 1.0) * (dR2 - dR)) * 255.0);
        }
        return compose(d & 0xFF, res & 0xFF, bgAlpha & 0xFF, fgAlpha & 0xFF, mixAlpha & 0xFF);
    }

}
