/*
 * Decodes chunks into a sink through an LZW-encoding row counter. The first decodeSamples or
 * decodeBytes call builds a RasterDecoder, an LzwEncoder over the sink sized by tileHeight, and a
 * RowFeeder. Both methods share these and reuse them on every later call, so the first call's sink
 * and color settings decide them. setTileHeight must come before that first call to reach the
 * encoder.
 */
package codec.tile;

import com.lanvitec.sdk.core.internal.impl.tiff.ChunkHandler;
import com.lanvitec.sdk.core.internal.impl.tiff.ChunkHandler.RasterDecoder;

import app.arrays.dynamic.Maths;
import app.exceptions.NotSupportedException;
import app.image.raster.convert.CmykRasterConverter;
import codec.model.TiffFieldSet;
import engine.api.Action;
import lib.common.geometry.ColorModel2;
import lib.common.geometry.ImageSettings;
import lib.common.geometry.IntRectangle;
import lib.common.geometry.PixelSink;
import lib.common.internal.bitwriter.LzwEncoder;

public class TileDecoder extends ChunkHandler {
    private int tileOffsetX;
    private int tileOffsetY;
    private int tileWidth;
    private int tileHeight;
    private RowFeeder feeder;
    private RasterDecoder rasterDecoder;
    private int component;

    /**
     * Counts the rows the raster decoder writes and splits them into chunks. Encoded bytes go
     * straight to the encoder. Each time a chunk's rows are used up, it emits that chunk's row
     * count as a code and restarts encoding while rows remain.
     */
    static final class RowFeeder implements Action, PixelSink {
        private int totalRemaining;
        private final int totalRows;
        private int chunkRemaining;
        private final int initialChunk;
        private int chunkSize;
        private final LzwEncoder encoder;

        public RowFeeder(final LzwEncoder encoder, final int totalRows, final int initialChunk) {
            this.initialChunk = initialChunk;
            this.encoder = encoder;
            this.totalRows = totalRows;
            run();
        }

        @Override
        public void write(final byte[] data, final int dataOffset) {
            this.encoder.encode(data, dataOffset);
        }

        /**
         * Counts one final row, which closes the last chunk when exactly one row was left in it.
         */
        @Override
        public void finish() {
            writeRow(1);
        }

        /**
         * With 10 rows and a chunk of 4, the codes are 4, 4 and then min(4, 2) = 2 after the last
         * two rows; totalRemaining then drops to -2 and encoding is not restarted.
         */
        @Override
        public void writeRow(final int outRowStep) {
            if ((this.chunkRemaining -= outRowStep) == 0) {
                this.encoder.emitCode(Maths.minInt(this.chunkSize, this.totalRemaining));
                if ((this.totalRemaining -= this.chunkSize) > 0) {
                    this.chunkRemaining = Maths.minInt(this.chunkSize, this.totalRemaining);
                    this.encoder.startEncoding();
                }
            }
        }

        /**
         * Resets the counters for a fresh pass and starts encoding; the constructor calls it, so a
         * feeder is ready once created.
         */
        @Override
        public void run() {
            this.chunkSize = this.initialChunk;
            this.totalRemaining = this.totalRows;
            this.chunkRemaining = this.chunkSize;
            this.encoder.startEncoding();
        }
    }

    public TileDecoder(final TiffFieldSet fields, final int w, final int h) {
        super(fields, w, h);
    }

    @Override
    public void decodeSamples(final int[] outData, final IntRectangle block, final PixelSink sink) {
        if (this.rasterDecoder == null) {
            this.rasterDecoder = ChunkHandler.createDecoder(this.getFieldSet(), this.getImageWidth(), this.getImageHeight(), this.getBlockHeight());
            final LzwEncoder encoder = new LzwEncoder(sink, this.tileHeight);
            encoder.startEncoding();
            // The image height becomes the feeder's row total and the block height its chunk
            // size.
            this.feeder = new RowFeeder(encoder, this.getImageHeight(), this.getBlockHeight());
        }
        this.rasterDecoder.write(outData, this.feeder);
    }

    public void setComponent(final int component) {
        this.component = component;
    }

    @Override
    public void decodeBytes(final byte[] data, final IntRectangle block, final PixelSink sink, final ImageSettings colorSettings) {
        if (this.rasterDecoder == null) {
            final TiffFieldSet fields = this.getFieldSet();
            final int width = this.getImageWidth();
            final int height = this.getImageHeight();
            final int rowsPerBlock = this.getBlockHeight();

            // Only a field set with photometric value 5 whose target shader matches either CMYK
            // model gets a converter, and any other combination throws. The check runs only while
            // no decoder exists, so it is skipped once either decode method has built one.
            if ((fields.getPhotometricInterpretation() == 5) &&
                    (ColorModel2.sameModel(colorSettings.getShader(), ColorModel2.cmyk5()) ||
                            ColorModel2.sameModel(colorSettings.getShader(), ColorModel2.cmyk()))) {
                this.rasterDecoder =
                        new CmykRasterConverter(fields, width, height, rowsPerBlock,
                                colorSettings);
            } else {
                throw new NotSupportedException("Color format not supported of the raw loader");
            }

            final LzwEncoder encoder = new LzwEncoder(sink, this.tileHeight);
            encoder.startEncoding();
            this.feeder = new RowFeeder(encoder, this.getImageHeight(), this.getBlockHeight());
        }

        this.rasterDecoder.write(data, this.feeder);
    }

    public void setTileOffsetX(final int tileOffsetX) {
        this.tileOffsetX = tileOffsetX;
    }

    public void setTileHeight(final int tileHeight) {
        this.tileHeight = tileHeight;
    }

    public void setTileOffsetY(final int tileOffsetY) {
        this.tileOffsetY = tileOffsetY;
    }

    public void setTileWidth(final int tileWidth) {
        this.tileWidth = tileWidth;
    }
}
