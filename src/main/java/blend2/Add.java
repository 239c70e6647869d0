/*
 * Adds backdrop and source channel values, capping the sum at 255, then fades from the backdrop
 * toward that sum by the mix alpha.
 */
package blend2;

public class Add extends BlendMode {

    public Add() {
        super(1818518631);
    }

    @Override
    public byte blendChannel(byte d, byte s, byte mixAlpha, byte bgAlpha, byte fgAlpha) {
        int dI = d & 0xFF;
        int sI = s & 0xFF;
        int res = (dI + sI);
        if (res > 255) {
            res = 255;
        }
        return mix(dI, res & 0xFF, mixAlpha & 0xFF);
    }
}
