/*
 * Decodes JPEG-compressed TIFF image data into a ShapeMapper sink, either tile by tile or strip by
 * strip. decodeStrip builds a TileDecoder or a StripDecoder and passes it, with the target
 * rectangle and imageInfo, to InterlaceProcessor.processDefault. For each chunk, both decoders
 * build a PathData configuration. If the shared byte array from setData is present, they also load
 * Huffman and quantization tables from it into that configuration. They then load the chunk with
 * JpegReader from an unsigned 32-bit offset and draw it through a small sink that shifts
 * chunk-local coordinates into image coordinates. Each decoder captures the data array when it is
 * built, so setData must come before decodeStrip.
 */
package imaging.lib.core.internal.formats.tiff.stripdecode;

import app.exceptions.NotSupportedException;
import imaging.engine.core.internal.image.processing.progress.CursorOps;
import imaging.engine.core.internal.image.processing.progress.SourceProvider;
import imaging.engine.core.internal.image.processing.progress.SourcedHandle;
import app.exif.parser.JpegReader;
import app.exif.parser.LoaderOptions;
import app.codec.blockencoder.ByteWriter;
import app.codec.blockencoder.HuffmanTable;
import app.codec.blockencoder.ScanComponent2;
import lib.common.internal.memory.MemoryScope;
import graphics.paths.PathData;
import app.buffer.view.BitReverseTable;
import app.buffer.view.ImageConsumer;
import app.buffer.view.InterlaceProcessor;
import app.image.decode.StripReader;
import lib.common.internal.shortarrays.JpegScanDecoder;
import imaging.lib.core.internal.formats.tiff.tiles.ChunkBase;
import imaging.lib.core.internal.formats.tiff.tiles.ChunkHandler;
import app.arrays.dynamic.Disposable;
import lib.common.geometry.IntRectangle;
import lib.common.geometry.OffsetStream;
import lib.common.geometry.PaintAttributes;
import lib.common.geometry.Point2;
import lib.common.geometry.ShapeMapper;
import lib.common.geometry.ShapeProcessor;
import app.codec2.BinaryReader;
import app.jpeg.writer.JfifHeader;
import codec.model.TiffFieldSet;
import app.pdf.page2.CategorizedEntryTable;
import app.io.streams.ByteBuffer2;

public class BlockContext extends StripReader {
	/**
	 * Optional table bytes. When non-null, every tile or strip decode reads Huffman and
	 * quantization tables from them. When null, each chunk is loaded without tables.
	 */
	private byte[] data;
	/**
	 * May be null. When present, its value and source are copied into each chunk's loader
	 * configuration, and the strip path also passes it to SourcedHandle.create.
	 */
	private final PaintAttributes imageInfo;

	public BlockContext(TiffFieldSet imageFileDirectory, int sampleRegion, int bitsPerPixel,
                        PaintAttributes imageInfo) {
		super(imageFileDirectory, sampleRegion, bitsPerPixel);
		this.imageInfo = imageInfo;
	}

	/**
	 * Only decoders created by a later decodeStrip call see the new array, because each decoder
	 * copies the reference when it is constructed.
	 */
	public void setData(byte[] data) {
		this.data = data;
	}

	@Override
	public void decodeStrip(BinaryReader source, IntRectangle target, ShapeMapper sink) {
		// The inherited tiled flag picks the decoder. A fresh decoder is built on every call, so
		// it captures the current data array and block layout.
		InterlaceProcessor.processDefault(
				target,
				tiled ? new TileDecoder(this, source, sink,
						data) : new StripDecoder(this, source, sink, data),
				imageInfo);
	}

	public byte[] getData() {
		return data;
	}
    /**
     * Decodes one JPEG stream per tile. accept hands the requested bounds to ChunkHandler with
     * this decoder as its ChunkBase, and readTile writes a tile's pixels into the sink instead of
     * returning them.
     */
    static final class TileDecoder implements ImageConsumer, ChunkBase {
        private final BinaryReader source;
        private final ShapeMapper sink;
        private final byte[] rawData;
        private final long[] offsets;
        private final int imageWidth;
        private final int tileWidth;
        private final int tileHeight;
        private final int samplesPerPixel;
        private final BlockContext owner;

        TileDecoder(BlockContext block, BinaryReader reader, ShapeMapper mapper, byte[] data) {
            this.source = reader;
            this.sink = mapper;
            this.rawData = data;
            // Layout values are copied from the owner once, so this decoder keeps the block
            // geometry it saw at construction.
            this.offsets = block.blockOffsets;
            this.imageWidth = block.getImageWidth();
            this.tileWidth = block.blockWidth;
            this.tileHeight = block.blockHeight;
            this.samplesPerPixel = block.getFields().getSamplesPerPixel();
            this.owner = block;
        }
        @Override
        public final int[] readTile(int tileIndex, int sx, int sy, IntRectangle area) {
            // The tile's grid position becomes its pixel origin; for example, sx=2 with tileWidth
            // 256 gives offsetX 512.
            int offsetX = sx * this.tileWidth;
            int offsetY = sy * this.tileHeight;
            PathData config = new PathData();
            config.setCount(BitReverseTable.forBits(this.samplesPerPixel));
            if (this.rawData != null) {
                // Two separate readers over the same bytes let Huffman and quantization parsing
                // each start at the beginning of the array. Each reader is closed by its own
                // finally, even if parsing throws.
                ByteWriter tableStream = new ByteWriter(new ByteBuffer2(this.rawData), true);
                try {
                    ByteWriter quantStream = new ByteWriter(new ByteBuffer2(this.rawData), true);
                    try {
                        HuffmanTable[] tables = JpegScanDecoder.readHuffmanTables(tableStream);
                        ScanComponent2[] scans = JpegScanDecoder.readQuantTables(quantStream);
                        config.setShapes(tables);
                        config.setItems(scans);
                    } finally {
                        quantStream.close();
                    }
                } finally {
                    tableStream.close();
                }
            }
            // offsets are stored as unsigned 32-bit values
            long offset = this.offsets[tileIndex] & 0xFFFFFFFFL;
            // After masking, a stored -1 becomes 4294967295 rather than a negative position. The
            // slice starting there is closed by the outer finally.
            OffsetStream input = this.source.sliceFrom(offset);
            try {
                Object jpegTable = null;
                ShapeProcessor jpegTableLock = null;
                // Without imageInfo both settings stay null, so the loader gets no shared value or
                // source.
                if (this.owner.imageInfo != null) {
                    jpegTable = this.owner.imageInfo.getValue();
                    jpegTableLock = this.owner.imageInfo.getSource();
                }
                config.setValue(jpegTable);
                config.setSource(jpegTableLock);
                LoaderOptions image = JpegReader.load(input, config, MemoryScope.ROOT);
                try {
                    // The owner is registered as listener before drawing. TileSink then adds the
                    // tile origin to every region the loader draws.
                    image.getHeader().setListener(this.owner);
                    TileSink tileSink = new TileSink(new Point2(offsetX, offsetY), area, this.sink);
                    image.getHeader().drawShape(area, tileSink);
                } finally {
                    // Thumbnails held by the loaded stream and mask are disposed whether drawing
                    // succeeded or threw, and before the input slice is closed.
                    CategorizedEntryTable scanner = image.getStream();
                    Disposable clip = (scanner != null) ? scanner.getThumbnail() : null;
                    if (scanner != null && clip != null)
                        clip.dispose();
                    JfifHeader header = image.getMask();
                    Disposable thumbnail = (header != null) ? header.getThumbnail() : null;
                    if (header != null && thumbnail != null)
                        thumbnail.dispose();
                }
            } finally {
                input.close();
            }
            // Pixels have already gone to the sink through TileSink, so this method always returns
            // null.
            return null;
        }

        /**
         * Bounds are copied, so ChunkHandler works on its own rectangle and leaves the caller's
         * unchanged.
         */
        @Override
        public final void accept(IntRectangle bounds) {
            (new ChunkHandler(this.imageWidth, this.tileWidth, this.tileHeight, this.sink))
                    .process(bounds.copy(), this);
        }
        /**
         * Forwards tile-local output to the image sink after shifting it by the tile origin. The
         * constructor copies offset and region, so later changes to the caller's objects have no
         * effect.
         */
        static final class TileSink implements ShapeMapper {
            private IntRectangle region = new IntRectangle();

            private final Point2 offset = new Point2();

            private final ShapeMapper sink;

            TileSink(Point2 offset, IntRectangle region, ShapeMapper mapper) {
                offset.copyTo(this.offset);
                this.sink = mapper;
                region.copyTo(this.region);
            }
            @Override
            public final void map(IntRectangle region, int[] data, Point2 min, Point2 max) {
                // Only the copy is moved. For example, a region at (0,10) in the tile with origin
                // (512,256) is forwarded at (512,266), with its location and max corner as the
                // start and end points.
                IntRectangle shiftedRegion = region.copy();
                shiftedRegion.setX(region.getMinX() + this.offset.getX());
                shiftedRegion.setY(region.getMinY() + this.offset.getY());
                this.sink.map(shiftedRegion, data, shiftedRegion.getLocation(), new Point2(shiftedRegion
                        .getMaxX(), shiftedRegion.getMaxY()));
            }
        }
    }
    /**
     * Decodes the strips in order, each as its own JPEG stream stacked below the previous one.
     * Only the part of each strip that overlaps the requested bounds is drawn.
     */
    static final class StripDecoder implements ImageConsumer {
        private final BinaryReader source;

        private final ShapeMapper sink;

        private final byte[] rawData;

        private final int samplesPerPixel;

        private final BlockContext owner;

        StripDecoder(BlockContext block, BinaryReader reader, ShapeMapper mapper, byte[] data) {
            this.source = reader;
            this.sink = mapper;
            this.rawData = data;
            this.samplesPerPixel = block.getFields().getSamplesPerPixel();
            this.owner = block;
        }
        @Override
        public final void accept(IntRectangle bounds) {
            SourceProvider image = this.owner.imageInfo;
            // The handle is sized by the strip count and rewound to position 0 before each strip.
            SourcedHandle readWriter = SourcedHandle.create(this.owner.blockOffsets.length, image);
            // Image y at which the current strip starts. It grows by each loaded strip's depth,
            // including strips that are skipped.
            int offsetXy = 0;
            for (int segmentIndex = 0, segmentCount = this.owner.blockOffsets.length;
                 segmentIndex < segmentCount; )
            {
                long position = this.owner.blockOffsets[segmentIndex] & 0xFFFFFFFFL;
                // Configuration and tables are rebuilt for every strip, so each JpegReader.load
                // call gets its own PathData.
                PathData config = new PathData();
                config.setCount(BitReverseTable.forBits(this.samplesPerPixel));
                if (this.rawData != null) {
                    ByteWriter tableStream = new ByteWriter(new ByteBuffer2(this.rawData), true);
                    try {
                        ByteWriter quantStream = new ByteWriter(new ByteBuffer2(this.rawData), true);
                        try {
                            HuffmanTable[] dcTables = JpegScanDecoder.readHuffmanTables(tableStream);
                            ScanComponent2[] quantTables = JpegScanDecoder.readQuantTables(quantStream);
                            config.setShapes(dcTables);
                            config.setItems(quantTables);
                        } finally {
                            quantStream.close();
                        }
                    } finally {
                        tableStream.close();
                    }
                }
                CursorOps.seek(readWriter, 0);
                OffsetStream input = this.source.sliceFrom(position);
                try {
                    // Loading and drawing are serialized on the slice's value object, so other
                    // code synchronizing on that object cannot interleave with this strip's
                    // decode.
                    synchronized (input.getValue()) {
                        config.setValue((this.owner.imageInfo != null) ? this.owner.imageInfo.getValue() : null);
                        if (image != null)
                            config.setSource(image.getSource());
                        LoaderOptions loadOptions = JpegReader.load(input, config, MemoryScope.ROOT);
                        // leaving this block moves on to the next strip; falling through it ends decoding
                        stripBlock: {
                            try {
                                // The combination of mode 2 and planar configuration 2 is rejected
                                // before any drawing. The finally below still clears thumbnails,
                                // and the outer finally closes the input.
                                if (loadOptions.getHeader().getMode() == 2 &&
                                        this.owner.getFields().getPlanarConfiguration() == 2)
                                    throw new NotSupportedException("Separate planar configuration is not supported for strips compressed with lossless JPEG.");
                                // Strip rectangle in image coordinates, starting at offsetXy, with
                                // its size taken from the loader's getHeight and getDepth.
                                IntRectangle imageRect = new IntRectangle(0, offsetXy, loadOptions.getHeight(), loadOptions.getDepth());
                                StripSink stripSink = new StripSink(new Point2(0, offsetXy), this.sink);
                                // A strip that misses the bounds is skipped. The break still
                                // reaches the line that adds its depth to offsetXy, so later
                                // strips stay aligned.
                                if (!imageRect.intersects(bounds))
                                    break stripBlock;
                                IntRectangle blockRegion = IntRectangle.intersection(imageRect, bounds);
                                // The intersection is moved back to strip-local rows. For example,
                                // with offsetXy 16 and an intersection starting at y=20, drawing
                                // starts at strip row 4.
                                IntRectangle copyRegion = new IntRectangle(blockRegion.getMinX(), blockRegion
                                        .getLocation().getY() - offsetXy, blockRegion
                                        .getWidth(), blockRegion
                                        .getHeight());
                                loadOptions.getHeader().drawShape(copyRegion, stripSink);
                                // Breaking moves on to the next strip. Otherwise the return below
                                // ends decoding without loading any later strip.
                                if (copyRegion.getMaxY() < bounds.getMaxY())
                                    break stripBlock;
                            } finally {
                                // Thumbnails are cleared by setting them to null, on every exit
                                // from the block, whether by break, return or exception.
                                CategorizedEntryTable streamReader = loadOptions.getStream();
                                if (streamReader != null)
                                    if (streamReader.getThumbnail() != null)
                                        streamReader.setThumbnail(null);
                                JfifHeader jfif = loadOptions.getMask();
                                if (jfif != null)
                                    if (jfif.getThumbnail() != null)
                                        jfif.setThumbnail(null);
                            }
                            return;
                        }
                        offsetXy += loadOptions.getDepth();
                    }
                } finally {
                    input.close();
                }
                segmentIndex++;
            }
        }
        /**
         * Shifts strip-local coordinates by the strip origin (0, offsetXy) captured when the sink
         * was created.
         */
        static final class StripSink implements ShapeMapper {
            private final Point2 offset = new Point2();

            private final ShapeMapper sink;

            StripSink(Point2 offset, ShapeMapper mapper) {
                offset.copyTo(this.offset);
                this.sink = mapper;
            }
            @Override
            public final void map(IntRectangle bounds, int[] data, Point2 start, Point2 end) {
                // The caller's bounds, start and end are translated in place, and the sink then
                // receives copies of them.
                bounds.translate(this.offset.copy());
                start.add(this.offset.copy());
                end.add(this.offset.copy());
                this.sink.map(bounds.copy(), data, start.copy(), end.copy());
            }
        }
    }
}
