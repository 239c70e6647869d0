/*
 * Screen per channel: 255-(255-s)(255-d)/256. For example, d=s=128 gives 255-63 = 192. The result
 * is faded by the mix alpha.
 */
package blend2;

public class Screen extends BlendMode {

    public Screen() {
        super(1935897198);
    }

    @Override
    public byte blendChannel(byte d, byte s, byte mixAlpha, byte bgAlpha, byte fgAlpha) {
        int dI = d & 0xFF;
        int sI = s & 0xFF;
        int res = (255 - (((255 - sI) * (255 - dI)) >> 8));
        return mix(dI, res & 0xFF, mixAlpha & 0xFF);
    }
}
