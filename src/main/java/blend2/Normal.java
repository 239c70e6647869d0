/*
 * Plain source-over: each channel is the coverage-weighted compose of source and backdrop.
 */
package blend2;

public class Normal extends BlendMode {

    public Normal() {
        super(1852797549);
    }

    @Override
    public byte blendChannel(byte d, byte s, byte mixAlpha, byte bgAlpha, byte fgAlpha) {
        return compose(d & 0xFF, s & 0xFF, bgAlpha & 0xFF, fgAlpha & 0xFF, mixAlpha & 0xFF);
    }

}
