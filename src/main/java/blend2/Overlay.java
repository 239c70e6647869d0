/*
 * Chooses by the backdrop: at 128 or more the result is 255-(255-d)(255-s)/128, below it d*s/128.
 * For example, d=s=200 gives 255-23 = 232, then fades by the mix alpha.
 */
package blend2;

public class Overlay extends BlendMode {

    public Overlay() {
        super(1870030194);
    }

    @Override
    public byte blendChannel(byte d, byte s, byte mixAlpha, byte bgAlpha, byte fgAlpha) {
        int dI = d & 0xFF;
        int sI = s & 0xFF;
        int res;
        if (dI >= 128) {
            res = 255 - ((((255 - dI) * (255 - sI)) >> 7));
        } else {
            res = ((dI * sI) >> 7);
        }
        return mix(dI, res & 0xFF, mixAlpha & 0xFF);
    }
}
