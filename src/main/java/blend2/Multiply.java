/*
 * A source below 128 gives d*s/128, otherwise 255-(255-s)(255-d)/128. For example, d=100 and s=64
 * give 50. The result is faded by the mix alpha.
 */
package blend2;

public class Multiply extends BlendMode {

    public Multiply() {
        super(1749838196);
    }

    @Override
    public byte blendChannel(byte d, byte s, byte mixAlpha, byte bgAlpha, byte fgAlpha) {
        int dI = d & 0xFF;
        int sI = s & 0xFF;
        int res;
        if (sI < 128) {
            res = ((dI * sI) >> 7);
        } else {
            res = 255 - ((((255 - sI) * (255 - dI)) >> 7));
        }
        return mix(dI, res & 0xFF, mixAlpha & 0xFF);
    }
}
