/*
 * Selects the unpacking PixelDecoder for a sample bit depth and chains it to the given stage.
 */
package app.pixel.unpack;

import lib.common.geometry.PixelDecoder;

public final class PixelUnpackerFactory {

    public static PixelDecoder create(int bitDepth, boolean invert, PixelDecoder stage) {
        switch (bitDepth) {
            case 1:  return new BitUnpacker(invert, stage);
            case 2:  return new TwoBitUnpacker(invert, stage);
            case 4:  return new NibbleUnpacker(invert, stage);
            case 16: return new Sample16To8Filter(invert, stage);
            // Any other depth, 8 included, yields null, so the caller gets no decoder to chain.
            default: return null;
        }
    }
}
