/*
 * Decodes the raster data of one TIFF directory from a stream for drawing. The constructor picks a
 * StripReader from the directory's compression value and keeps it as the configured decoder;
 * setActiveStrip binds a frame to it. Each drawShape call locks on the stream, rewinds it, builds
 * a fresh decoder of the same kind, binds the active frame, copies metadata from the configured
 * decoder and decodes the requested rectangle. Only drawing is supported: getTransform and applyTo
 * throw.
 */
package app.image.decode;

import lib.common.internal.stripdecode.CcittFaxDecoder;
import lib.common.internal.stripdecode.PathStepOp;
import lib.common.internal.stripdecode.StripDecoder;
import lib.common.internal.stripdecode.RunLengthDecoder;
import lib.common.internal.stripdecode.StripDecoder2;
import lib.common.internal.stripdecode.TiffJpegDirectory;
import lib.common.internal.stripdecode.WrappedStreamDecoder;
import lib.common.geometry.DrawingContext;
import lib.common.geometry.ImageSettings;
import lib.common.geometry.IntRectangle;
import lib.common.geometry.OffsetStream;
import lib.common.geometry.PaintAttributes;
import lib.common.geometry.PixelDecoder;
import lib.common.geometry.ShapeMapper;
import app.arrays.dynamic.SystemStrings;
import app.buffer.view.MetadataCopier;
import app.buffer.view.RefCountedStream;
import app.chart.items.PdfUtil;
import app.exceptions.ArgumentNullException;
import app.exceptions.ArgumentOutOfRangeException;
import app.exceptions.NotImplementedException;
import app.io.streams.AsyncStream;
import app.math.fraction.ImageDecoder;
import codec.model.TiffFieldSet;
import flags.FlagSet;
import tiff.tags.CompressionTag;

public class ImageDataReader implements DrawingContext {
    /**
     * Built once in the constructor; drawShape copies its metadata into fresh decoders instead of
     * decoding with this one.
     */
    private final StripReader decoder;
    private final AsyncStream stream;
    private final int width;
    private final int height;
    private final PaintAttributes paintAttributes;
    private TiffFieldSet options;
    /**
     * Frame last bound by setActiveStrip; null until the first call.
     */
    private ImageDecoder activeStrip;

    /**
     * dataOptions and dataStream must be non-null; width and height are passed to each decoder as
     * given.
     */
    public ImageDataReader(TiffFieldSet dataOptions, int width, int height, AsyncStream dataStream, PaintAttributes paintAttributes) {
        if (dataOptions == null)
            throw new ArgumentNullException("dataOptions");

        if (dataStream == null)
            throw new ArgumentNullException("dataStream");

        options = dataOptions;
        stream = dataStream;
        this.width = width;
        this.height = height;
        this.paintAttributes = paintAttributes;

        // createDecoder reads the options, width, height and paintAttributes fields, so it must
        // run after they are assigned.
        decoder = createDecoder(paintAttributes);
    }

    private StripReader createDecoder(PaintAttributes paintAttributes) {
        // The compression value picks the decoder class; any value without a case throws
        // ArgumentOutOfRangeException naming the flag.
        switch (options.getCompression()) {
            case 1: {
                return new StripDecoder(options, width, height, this.paintAttributes);
            }

            case 2:
            case 3:
            case 4: {
                return new CcittFaxDecoder(options, width, height, this.paintAttributes);
            }

            case 5: {
                var decoder = new PathStepOp(options, width, height, this.paintAttributes);
                // The decoders for cases 5, 8/32946 and 32773 get the same four settings: the
                // predictor, samples per pixel, the first bits-per-sample value, and a row length
                // of width times samples per pixel, so 100 pixels with 3 samples gives 300.
                decoder.setByteCount(options.getPredictor());
                decoder.setStripRows(options.getSamplesPerPixel() & 0xFFFF);
                decoder.setTileWidth(options.getBitsPerSample()[0] & 0xFFFF);
                decoder.setTileLength(width * (options.getSamplesPerPixel() & 0xFFFF));
                decoder.setIndex(8);
                return decoder;
            }

            case 6:
                return new TiffJpegDirectory(options, width, height, paintAttributes);

            case 7:
                return new StripDecoder2(options, width, height, paintAttributes);

            case 8:
            case 32946: {
                var jbig2Decoder = new WrappedStreamDecoder(options, width, height, this.paintAttributes, true);
                jbig2Decoder.setByteCount(options.getPredictor());
                jbig2Decoder.setStripRows(options.getSamplesPerPixel() & 0xFFFF);
                jbig2Decoder.setTileWidth(options.getBitsPerSample()[0] & 0xFFFF);
                jbig2Decoder.setTileLength(width * (options.getSamplesPerPixel() & 0xFFFF));
                return jbig2Decoder;
            }

            case 32773: {
                var packBitsDecoder = new RunLengthDecoder(options, width, height, this.paintAttributes);
                packBitsDecoder.setByteCount(options.getPredictor());
                packBitsDecoder.setStripRows(options.getSamplesPerPixel() & 0xFFFF);
                packBitsDecoder.setTileWidth(options.getBitsPerSample()[0] & 0xFFFF);
                packBitsDecoder.setTileLength(width * (options.getSamplesPerPixel() & 0xFFFF));
                return packBitsDecoder;
            }

            default:
                throw new ArgumentOutOfRangeException(SystemStrings.concatAll("codec not supported - Codec #", FlagSet.getFlagName(CompressionTag.class, options.getCompression())));
        }
    }

    public void setActiveStrip(ImageDecoder imageDecoder) {
        // The identity check skips rebinding when the same frame is passed again.
        if (activeStrip != imageDecoder) {
            activeStrip = imageDecoder;
            decoder.bindStrip(imageDecoder);
        }
    }

    @Override
    public void drawShape(IntRectangle rect, ShapeMapper shapeMapper) {
        // Holding the stream's shared lock keeps this call's seek and decode from interleaving
        // with another user of the same stream.
        synchronized (RefCountedStream.lockOf(stream)) {
            stream.seek(0L, 0);
            // After the rewind to 0 the stream is wrapped, and the wrapper is closed in finally
            // even when decoding throws.
            var dataStream = new OffsetStream(stream);
            try {
                // The binary reader follows the directory's byte order.
                var reader = PdfUtil.createDecoder(dataStream, options.getByteOrder());
                // A fresh decoder that takes over the metadata of the configured one
                var fmpReader = createDecoder(this.paintAttributes);

                fmpReader.bindStrip(activeStrip);
                MetadataCopier.copyMetadata(fmpReader, decoder, null, null);
                // Decodes into shapeMapper for a copy of the requested rectangle.
                fmpReader.decodeStrip(reader, rect.copy(), shapeMapper);
            } finally {
                dataStream.close();
            }
        }
    }

    public StripReader getDecoder() {
        return decoder;
    }

    @Override
    public ImageSettings getTransform() {
        throw new NotImplementedException();
    }

    @Override
    public void applyTo(IntRectangle rcDst, ImageSettings transform, PixelDecoder pixelDecoder) {
        throw new NotImplementedException();
    }

    @Override
    public boolean isDirty() {
        return false;
    }
}
