package app.image.decode;

import lib.common.geometry.IntRectangle;
import app.buffer.StreamCodec;
import app.image.raster.convert.YCbCrRowConverter;
import codec.model.TiffFieldSet;

/**
 * Base of the TIFF strip and tile decoders: the image's fields and size, and the layout of its
 * strips or tiles (offsets, byte counts, block size).
 */
public abstract class BaseRasterConverter {

    private static final int TAG_TILE_WIDTH = 322;
    private static final int TAG_TILE_LENGTH = 323;
    private static final int TAG_TILE_OFFSETS = 324;
    private static final int TAG_TILE_BYTE_COUNTS = 325;

    private final TiffFieldSet fieldSet;

    /** Image width in pixels. */
    public final int width;

    /** Image height in pixels. */
    public final int height;

    /** True when the image is stored in tiles rather than strips. */
    public final boolean tiled;

    /** Offsets of the strips or tiles. */
    public long[] blockOffsets;

    /** Byte counts of the strips or tiles. */
    public long[] blockByteCounts;

    /** Width of a block: the tile width, or the image width for strips. */
    public int blockWidth;

    /** Height of a block: the tile length, or the rows per strip (at most the image height). */
    public int blockHeight;

    protected BaseRasterConverter(TiffFieldSet options, int width, int height) {
        this.fieldSet = options;
        this.width = width;
        this.height = height;
        this.tiled = options.containsTag(TAG_TILE_WIDTH) && options.containsTag(TAG_TILE_OFFSETS);
        if (tiled) {
            this.blockOffsets = options.getCachedLongs(TAG_TILE_OFFSETS);
            this.blockByteCounts = options.getCachedLongs(TAG_TILE_BYTE_COUNTS);
            this.blockWidth = (int) options.getCachedLongs(TAG_TILE_WIDTH)[0];
            final long[] tileLength = options.getCachedLongs(TAG_TILE_LENGTH);
            this.blockHeight = tileLength != null && tileLength.length > 0 ? (int) tileLength[0] : height;
        } else {
            this.blockOffsets = options.getStripOffsets();
            this.blockByteCounts = options.getStripByteCounts();
            this.blockWidth = width;
            this.blockHeight = (int) Math.min(options.getRowsPerStrip(), height);
        }
    }

    /** The image's TIFF fields. */
    public final TiffFieldSet getFields() {
        return fieldSet;
    }

    /** The image's TIFF fields, as getFields(). */
    public final TiffFieldSet elementsById() {
        return fieldSet;
    }

    /** The image's TIFF fields, as getFields(). */
    public final TiffFieldSet getFieldSet() {
        return fieldSet;
    }

    /** The image width in pixels. */
    public final int getImageWidth() {
        return width;
    }

    /** The rows of a strip or tile. */
    public final int getBlockHeight() {
        return blockHeight;
    }

    /** The compression scheme (TIFF tag 259). */
    public final int getCompression() {
        return fieldSet.getCompression();
    }

    /** The image height in pixels: the rows the blocks cover in all. */
    public final int getImageHeight() {
        return height;
    }

    /** This decoder, whose fields its block readers read. */
    public final BaseRasterConverter getDecoder() {
        return this;
    }

    /** This decoder, as getDecoder(). */
    public final BaseRasterConverter baseUri() {
        return this;
    }

    /** The image's TIFF fields, as getFields(). */
    public final TiffFieldSet fieldSet() {
        return fieldSet;
    }

    /**
     * The bit count of each sample of a pixel, for createConverter. A sample without a width of its
     * own (BitsPerSample holding fewer values than SamplesPerPixel) takes the first one's.
     */
    public static int[][] computeTileIndex(TiffFieldSet fields) {
        int[] bits = fields.getBitsPerSample();
        int[][] layout = new int[Math.max(bits.length, fields.getSamplesPerPixel() & 0xFFFF)][];
        for (int i = 0; i < layout.length; i++) {
            int count = i < bits.length ? bits[i] & 0xFFFF : 0;
            layout[i] = new int[] { count != 0 ? count : bits[0] & 0xFFFF };
        }
        return layout;
    }

    /** The sample layout, as computeTileIndex. */
    public static int[][] pendingLocation(TiffFieldSet fields) {
        return computeTileIndex(fields);
    }

    /**
     * A converter from the chunky sample rows of this image's strips or tiles to the pixels of
     * area: YCbCr for photometric 6, else grey, palette, RGB or CMYK.
     *
     * @param fields The image's TIFF fields.
     * @param layout The sample layout, as computeTileIndex gives it.
     * @param area The area whose pixels are written, in image coordinates.
     * @param wide True for 64-bit pixels in long[] targets, false for ARGB in int[] targets.
     */
    public StreamCodec createConverter(TiffFieldSet fields, int[][] layout, IntRectangle area, boolean wide) {
        AbstractRowConverter converter = fields.getPhotometricInterpretation() == 6
                ? new YCbCrRowConverter(blockWidth, blockHeight, area.copy(), fields)
                : new SampleRowConverter(blockWidth, blockHeight, area.copy(), fields, wide);
        converter.setLayout(fields, layout, tiled, wide);
        return converter;
    }

    /** True when the samples hold associated (premultiplied) alpha, ExtraSamples 1. */
    public boolean hasOverrides() {
        return fieldSet.getExtraSamples() == 1;
    }

    /** As hasOverrides(). */
    public boolean isVerbose() {
        return hasOverrides();
    }

    /** Divides the associated alpha out of count ARGB pixels from offset. */
    public void createElementOverridden(int[] pixels, int offset, int count) {
        for (int i = offset; i < offset + count; i++) {
            int alpha = pixels[i] >>> 24;
            if (alpha != 0 && alpha != 255) {
                int r = Math.min(255, ((pixels[i] >> 16) & 0xFF) * 255 / alpha);
                int g = Math.min(255, ((pixels[i] >> 8) & 0xFF) * 255 / alpha);
                int b = Math.min(255, (pixels[i] & 0xFF) * 255 / alpha);
                pixels[i] = (alpha << 24) | (r << 16) | (g << 8) | b;
            }
        }
    }

    /** Divides the associated alpha out of count 64-bit pixels (16 bits a channel) from offset. */
    public void createAttributeOverridden(long[] pixels, int offset, int count) {
        for (int i = offset; i < offset + count; i++) {
            long alpha = pixels[i] >>> 48;
            if (alpha != 0 && alpha != 0xFFFF) {
                long r = Math.min(0xFFFF, ((pixels[i] >>> 32) & 0xFFFF) * 0xFFFF / alpha);
                long g = Math.min(0xFFFF, ((pixels[i] >>> 16) & 0xFFFF) * 0xFFFF / alpha);
                long b = Math.min(0xFFFF, (pixels[i] & 0xFFFF) * 0xFFFF / alpha);
                pixels[i] = (alpha << 48) | (r << 32) | (g << 16) | b;
            }
        }
    }

    /** Reverses the bit order of count bytes from offset (TIFF fill order 2). */
    public static void blendBytes(byte[] data, int offset, int count) {
        for (int i = offset; i < offset + count; i++) {
            data[i] = (byte) (Integer.reverse(data[i] & 0xFF) >>> 24);
        }
    }

    /** Inverts every bit of count bytes from offset. */
    public static void invertBytes(byte[] data, int offset, int count) {
        for (int i = offset; i < offset + count; i++) {
            data[i] = (byte) ~data[i];
        }
    }
}
