/*
 * Builds the encoder stage that fits a set of encoder settings, and forwards pixel rows to the
 * next PixelDecoder held in stage. Bytes given to decodeRow go on unchanged. Int values given to
 * map are first turned into bytes by the subclass's encodeCoefficients. For the two table-using
 * converters, createEncoder first fills missing tables in the settings with defaults and passes
 * those tables' streams to the new converter.
 */
package app.codec.blockencoder;

import app.geom2.IccProfiles;
import app.buffer.view.StreamUtils;
import app.color.convert.CmykConverter;
import app.color.convert.LumaExtractor;
import app.color.convert.PixelConverter;
import app.color.convert.RgbToCmykConverter;
import app.color.convert.RgbToYccConverter;
import app.exceptions.ArgumentOutOfRangeException;
import app.exceptions.NotImplementedException;
import lib.common.geometry.ColorModel2;
import lib.common.geometry.IntRectangle;
import lib.common.geometry.PaintAttributes;
import lib.common.geometry.PixelDecoder;
import lib.common.geometry.Point2;
import lib.common.geometry.ShapeMapper;
import app.io.streams.AsyncStream;
import codec.model.EncoderSettings;
import engine.api.LongTransform;

public abstract class BaseEncoder implements LongTransform, ShapeMapper, PixelDecoder {
    protected PixelDecoder stage;
    protected ColorModel2 parameters;

    /**
     * Four components with scan info are remapped to case 1, so only four without scan info reach
     * PixelConverter; any count outside 0–4 throws ArgumentOutOfRangeException.
     */
    public static BaseEncoder createEncoder(PixelDecoder sink, EncoderSettings options) {
        int j;

        // four components with scan info are handled as case 1
        if (options.getComponents() == 4 && options.getScanInfo() != null) {
            j = 1;
        } else {
            j = options.getComponents();
        }

        BaseEncoder decoder = null;

        switch (j) {
            case 0 -> decoder = new LumaExtractor(sink);
            case 1 -> decoder = new RgbToYccConverter(sink);
            case 2 -> {

                // The converter gets the streams returned by StreamUtils.copyStream, and a table
                // that is still null gives a null stream.
                ensureTables(options);
                AsyncStream outputStream = options.getOutputTable() != null
                        ? StreamUtils.copyStream(options.getOutputTable().getStream(), true) : null;
                AsyncStream huffmanStream = options.getHuffmanTable() != null
                        ? StreamUtils.copyStream(options.getHuffmanTable().getStream(), true) : null;

                decoder = new RgbToCmykConverter(sink, outputStream, huffmanStream);
            }
            case 3 -> {
                ensureTables(options);
                AsyncStream outputStream = options.getOutputTable() != null
                        ? StreamUtils.copyStream(options.getOutputTable().getStream(), true) : null;
                AsyncStream huffmanStream = options.getHuffmanTable() != null
                        ? StreamUtils.copyStream(options.getHuffmanTable().getStream(), true) : null;

                decoder = new CmykConverter(sink,outputStream ,huffmanStream );
            }
            case 4 -> decoder = new PixelConverter(sink);
            default -> throw new ArgumentOutOfRangeException();
        }

        return decoder;
    }

    /**
     * Fills defaults in place: a missing output table gets IccProfiles.loadCmyk and a missing
     * Huffman table gets IccProfiles.loadRswop, so the caller's settings keep them afterwards;
     * tables already set are left alone.
     */
    private static void ensureTables(EncoderSettings settings) {
        if (settings.getOutputTable() == null) {
            settings.setOutputTable(IccProfiles.loadCmyk());
        }
        if (settings.getHuffmanTable() == null) {
            settings.setHuffmanTable(IccProfiles.loadRswop());
        }
    }

    protected abstract byte[] encodeCoefficients(int[] coeffs);

    @Override
    public void decodeRow(IntRectangle row,
                          byte[] intArray,
                          Point2 p0,
                          Point2 p2) {
        stage.decodeRow(row, intArray, p0, p2);
    }

    @Override
    public long transform(long dst) {
        // Example: with 3 channels, a value of 10 becomes 10 * (3 + 3) = 60; parameters must be
        // set before this is called.
        return dst * (parameters.getChannelCount() + 3);
    }

    @Override
    public void map(IntRectangle row,
                    int[] intArray,
                    Point2 p0,
                    Point2 p2) {

        byte[] result = encodeCoefficients(intArray);
        stage.decodeRow(row, result, p0, p2);
    }

    @Override
    public void decodeRowExtended(IntRectangle stride,
                          byte[] array,
                          Point2 p0,
                          Point2 p2,
                          PaintAttributes attr) {
        // This variant with paint attributes is not supported and always throws.
        throw new NotImplementedException();
    }

}
