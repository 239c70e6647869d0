package app.image.decode;

import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.ImageSettings;
import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.IntRectangle;
import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.PixelSink;
import codec.model.TiffFieldSet;

/**
 * Base for decoders that turn samples or bytes already read into pixels of a rectangle, delivered
 * through a pixel sink.
 */
public abstract class StripDecoder extends BaseRasterConverter {
    protected StripDecoder(TiffFieldSet options, int width, int height) {
        super(options, width, height);
    }

    public abstract void decodeSamples(int[] samples, IntRectangle rect, PixelSink pixelSink);

    public abstract void decodeBytes(byte[] bytes, IntRectangle rect, PixelSink pixelSink, ImageSettings transform);
}
