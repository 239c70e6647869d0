/*
 * Abstract base for decoders that turn either unpacked sample ints or raw bytes of a rectangle
 * into pixels for a PixelSink; only the byte form also takes ImageSettings.
 */
package app.image.decode;

import lib.common.geometry.ImageSettings;
import lib.common.geometry.IntRectangle;
import lib.common.geometry.PixelSink;
import codec.model.TiffFieldSet;

public abstract class StripDecoder extends BaseRasterConverter {
    protected StripDecoder(TiffFieldSet options, int width, int height) {
        super(options, width, height);
    }

    public abstract void decodeSamples(int[] samples, IntRectangle rect, PixelSink pixelSink);

    public abstract void decodeBytes(byte[] bytes, IntRectangle rect, PixelSink pixelSink, ImageSettings transform);
}
