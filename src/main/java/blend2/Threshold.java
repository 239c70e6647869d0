/*
 * Each channel becomes 255 when backdrop plus source exceeds 255, otherwise 0, then fades from the
 * backdrop by the mix alpha.
 */
package blend2;

public class Threshold extends BlendMode {

    public Threshold() {
        super(1749903736);
    }

    @Override
    public byte blendChannel(byte d, byte s, byte mixAlpha, byte bgAlpha, byte fgAlpha) {
        int dI = d & 0xFF;
        int sI = s & 0xFF;
        int res;
        // A zero source counts as 1, so a backdrop of 255 still reaches white.
        if (sI == 0) {
            sI = 1;
        }
        if ((dI + (sI)) > 255) {
            res = 255;
        } else {
            res = 0;
        }
        return mix(dI, res & 0xFF, mixAlpha & 0xFF);
    }
}
