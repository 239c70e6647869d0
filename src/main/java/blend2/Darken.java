/*
 * Returns the backdrop channel untouched when the source value is lower. Otherwise it composes the
 * source over the backdrop by coverage.
 */
package blend2;

public class Darken extends BlendMode {

    public Darken() {
        super(1818850405);
    }

    @Override
    public byte blendChannel(byte d, byte s, byte mixAlpha, byte bgAlpha, byte fgAlpha) {
        int sI = s & 0xFF;
        int dI = d & 0xFF;
        if (sI < dI) {
            return d;
        }
        return compose(dI, sI, bgAlpha & 0xFF, fgAlpha & 0xFF, mixAlpha & 0xFF);
    }
}
