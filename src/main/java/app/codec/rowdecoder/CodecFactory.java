/*
 * Keeps a static registry of layout factories keyed by pixel format and uses it to build pixel
 * loaders. The static initializer pairs each of two base headers with ten format factories, giving
 * twenty factories, and stores each one under the key it reports. findCodec looks a format up and
 * throws BaseError when nothing is stored for it. createCodec then passes its stream, offset,
 * header and other arguments straight to that factory's createRenderer.
 */
package app.codec.rowdecoder;

import psd.document.PsdHeader;
import app.layout.factory.ArrayFactory;
import app.layout.factory.BoxNodeFactory;
import app.layout.factory.ByteFormat;
import app.layout.factory.FloatFormat;
import app.layout.factory.Int8Format;
import app.layout.factory.IntFormat;
import app.layout.factory.KindFormat;
import app.layout.factory.LongFormat;
import app.layout.factory.ObjectFormat;
import app.layout.factory.PixelOpFactory;
import app.layout.factory.ShortFormat;
import app.layout.factory.TextNodeFactory;
import app.errors.BaseError;
import lib.common.geometry.ShapePath;
import lib.common.geometry.OffsetStream;
import lib.common.geometry.PaintAttributes;
import app.mapping.IntMap;
import app.pattern.stream.StreamSource;

public final class CodecFactory {

    /**
     * A public, shared map that the static initializer fills once; lookups in findCodec depend on
     * it being fully populated before any call.
     */
    public static final IntMap<PixelFormat, LayoutFactory> codecs = new IntMap<>();

    static {

        ArrayFactory arrayFactory = new ArrayFactory();
        PixelOpFactory pixelOpFactory = new PixelOpFactory();
        final BaseHeader[] decoders = new BaseHeader[]{arrayFactory, pixelOpFactory};
        // There are ten slots per base header, so with two headers the array holds twenty
        // factories: the first header fills 0 to 9 and the second fills 10 to 19.
        final LayoutFactory[] codecs2 = new LayoutFactory[decoders.length * 10];
        int index = 0;

        for (final BaseHeader decoder : decoders) {
            codecs2[index] = new TextNodeFactory(decoder);
            codecs2[index + 1] = new KindFormat(decoder);
            codecs2[index + 2] = new BoxNodeFactory(decoder);
            codecs2[index + 3] = new FloatFormat(decoder);
            codecs2[index + 4] = new ByteFormat(decoder);
            codecs2[index + 5] = new Int8Format(decoder);
            codecs2[index + 6] = new ShortFormat(decoder);
            codecs2[index + 7] = new IntFormat(decoder);
            codecs2[index + 8] = new ObjectFormat(decoder);
            codecs2[index + 9] = new LongFormat(decoder);
            index += 10;
        }

        // Each factory is stored under its own key(), so the pixel format a factory reports
        // decides which requests it serves.
        for (final LayoutFactory codec : codecs2) {codecs.put(codec.key(), codec);}
    }

    public static PixelLoader createCodec(final PixelFormat pixelFormat, final OffsetStream stream, final long offset, final PsdHeader psdStructure, final ShapePath listener, final StreamSource streamContainer, final StreamSource mask, final PaintAttributes mode) {
        // If no factory is found, BaseError from findCodec propagates and no renderer is created.
        final LayoutFactory r = findCodec(pixelFormat);
        return r.createRenderer(stream, offset, psdStructure, listener, streamContainer, mask, mode);
    }

    public static LayoutFactory findCodec(final PixelFormat pixelFormat) {
        final LayoutFactory codec;
        if (codecs.containsKey(pixelFormat)) {
            codec = codecs.get(pixelFormat);
        }
        else {
            codec = null;
        }
        // A missing key and a null stored value both end up here and raise the same
        // unsupported-combination error.
        if (codec == null) {
            throw new BaseError("The specified combination of color mode and compression method are not supported.");
        }
        return codec;
    }
}
