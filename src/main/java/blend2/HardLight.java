/*
 * A source of 128 or more yields the larger of the backdrop and 2*(s-128). A lower source yields
 * the smaller of the backdrop and 2*s. The result is faded by the mix alpha.
 */
package blend2;

import app.arrays.dynamic.Maths;

public class HardLight extends BlendMode {

    public HardLight() {
        super(1884055924);
    }

    @Override
    public byte blendChannel(byte d, byte s, byte mixAlpha, byte bgAlpha, byte fgAlpha) {
        int dI = d & 0xFF;
        int sI = s & 0xFF;
        int res;
        if (sI >= 128) {
            res = Maths.maxInt(d & 0xFF, (sI - 128) << 1);
        } else {
            res = Maths.minInt(d & 0xFF, sI << 1);
        }
        return mix(dI, res & 0xFF, mixAlpha & 0xFF);
    }

}
