package app.image.decode;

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
    public long[] pixelBuffer;

    /** Byte counts of the strips or tiles. */
    public long[] nameTable;

    /** Byte counts of the strips or tiles, as nameTable. */
    public long[] colorTable;

    /** Width of a block: the tile width, or the image width for strips. */
    public int bitOffset;

    /** Height of a block: the tile length, or the rows per strip (at most the image height). */
    public int rowStride;

    protected BaseRasterConverter(TiffFieldSet options, int width, int height) {
        this.fieldSet = options;
        this.width = width;
        this.height = height;
        this.tiled = options.containsTag(TAG_TILE_WIDTH) && options.containsTag(TAG_TILE_OFFSETS);
        if (tiled) {
            this.pixelBuffer = options.getCachedLongs(TAG_TILE_OFFSETS);
            this.nameTable = options.getCachedLongs(TAG_TILE_BYTE_COUNTS);
            this.bitOffset = (int) options.getCachedLongs(TAG_TILE_WIDTH)[0];
            final long[] tileLength = options.getCachedLongs(TAG_TILE_LENGTH);
            this.rowStride = tileLength != null && tileLength.length > 0 ? (int) tileLength[0] : height;
        } else {
            this.pixelBuffer = options.getStripOffsets();
            this.nameTable = options.getStripByteCounts();
            this.bitOffset = width;
            this.rowStride = (int) Math.min(options.getRowsPerStrip(), height);
        }
        this.colorTable = nameTable;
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
    public final int getBitsPerPixel() {
        return width;
    }

    /** The rows of a strip or tile. */
    public final int getSampleCount() {
        return rowStride;
    }

    /** The compression scheme (TIFF tag 259). */
    public final int getBitDepth() {
        return fieldSet.getCompression();
    }

    /** The samples per pixel. */
    public final int getChannels() {
        return fieldSet.getSamplesPerPixel() & 0xFFFF;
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
