package app.image.decode;

import lib.common.geometry.IntRectangle;
import app.buffer.StreamCodec;
import codec.model.TiffFieldSet;

/**
 * Base of the converters that turn decoded TIFF sample rows of an area into pixels: the block size,
 * the bits per sample and the area being converted.
 * <p>
 * The bytes fed to decode are rows of a strip or tile, chunky (samples of a pixel side by side),
 * each row starting on a byte boundary. Samples are read high bit first; samples wider than a byte
 * follow the file's byte order. Pixels inside the area are written one after another to the
 * target; those that do not fit wait for the next call. Rows are counted from the top of the image
 * for strips, and from the top of the tile holding the area's top-left corner for tiles.
 */
public abstract class AbstractRowConverter implements StreamCodec {

    /** Pixels of a block row: the tile width, or the image width for strips. */
    protected final int width;

    /** Rows of a block: the tile length, or the rows per strip. */
    protected final int height;

    /** Bits of one sample. */
    protected final int bitsPerSample;

    /** The area being converted, in image coordinates. */
    protected final IntRectangle bounds;

    /** The bit count of each sample, as BaseRasterConverter.computeTileIndex gives it. */
    protected int[][] layout;

    private int pixelBits;
    private int fieldBits;
    private boolean littleEndian;
    private boolean differencing;
    private boolean wide;
    private int originX;
    private int originY;

    private int column;
    private int row;
    private int firstColumn;
    private int endColumn;
    private int skipBits;
    private long bitBuffer;
    private int bitCount;
    private int sample;
    private int[] samples;
    private int[] previous;
    private int consumed;

    private long[] pending = new long[0];
    private int pendingStart;
    private int pendingEnd;

    protected AbstractRowConverter(int width, int height, int bitsPerSample, IntRectangle bounds) {
        this.width = width;
        this.height = height;
        this.bitsPerSample = bitsPerSample;
        this.bounds = bounds;
    }

    /**
     * Sets the sample layout and the block the rows belong to.
     *
     * @param fields The image's TIFF fields (byte order, predictor, bits per pixel).
     * @param layout The bit count of each sample.
     * @param tiled True when the rows are those of the tile holding the area's top-left corner.
     * @param wide True for 64-bit pixels (16 bits a channel) in a long[] target.
     */
    protected final void setLayout(TiffFieldSet fields, int[][] layout, boolean tiled, boolean wide) {
        this.layout = layout;
        this.pixelBits = 0;
        for (int[] entry : layout) {
            pixelBits += entry[0];
        }
        this.fieldBits = fields.getBitsPerPixel();
        this.littleEndian = fields.getByteOrder() == 0x4949;
        this.differencing = fields.getPredictor() == 2;
        this.wide = wide;
        this.samples = new int[layout.length];
        this.previous = new int[layout.length];
        this.originX = bounds.getX() / width * width;
        this.originY = tiled ? bounds.getY() / height * height : 0;
        start(0, tiled ? 0 : bounds.getY() / height * height, width);
    }

    /**
     * The pixel of the samples of one pixel: ARGB with 16 bits a channel.
     */
    protected abstract long toArgb64(int[] samples);

    /**
     * Scales a sample of the given bit count to 16 bits: 255 of 8 bits gives 65535.
     */
    protected static int scale16(int value, int bits) {
        if (bits >= 16) {
            return (int) ((value & 0xFFFFFFFFL) >>> (bits - 16));
        }
        return (int) (value * 65535L / ((1 << bits) - 1));
    }

    /**
     * Packs 16-bit channels into a 64-bit pixel.
     */
    protected static long pack64(int a, int r, int g, int b) {
        return ((long) a << 48) | ((long) r << 32) | ((long) g << 16) | b;
    }

    /** The bits a pixel takes in the data over the bits the fields report, at least 1. */
    public int getReadMultiplier() {
        return Math.max(1, pixelBits / Math.max(1, fieldBits));
    }

    /** Passes over count bytes of data without writing their pixels. */
    @Override
    public void skip(int count) {
        for (int i = 0; i < count; i++) {
            push(0, null, 0, null);
        }
        consumed += count;
    }

    /** True while converted pixels wait for a target. */
    @Override
    public boolean hasMore() {
        return pendingEnd > pendingStart;
    }

    /** The row the next bytes belong to. */
    @Override
    public int position() {
        return row;
    }

    /**
     * The next bytes start at the byte holding pixel offset of row origin; its earlier bits are
     * passed over. From here on the bytes of each row run from that byte to the one holding the
     * area's last column, as a strip reader reads the part of a row the area needs.
     */
    @Override
    public void seek(int offset, int origin) {
        start(offset, origin, Math.min(width, bounds.getMaxX() - originX));
    }

    private void start(int offset, int origin, int end) {
        firstColumn = offset;
        endColumn = end;
        column = offset;
        row = origin;
        skipBits = (int) ((long) offset * pixelBits % 8);
        bitBuffer = 0;
        bitCount = 0;
        sample = 0;
    }

    /**
     * Converts length bytes of source. Pixels go to target from state[0] on, up to count; state[0]
     * is advanced.
     */
    @Override
    public void decode(byte[] source, int length, Object target, int count, int[] state) {
        encodeInto(target, count, state);
        for (int i = 0; i < length; i++) {
            push(source[i] & 0xFF, target, count, state);
        }
        consumed += length;
    }

    /** A new block starts at row limit: its first byte starts a row. */
    @Override
    public void setLimit(int limit) {
        start(0, limit, width);
        consumed = 0;
    }

    /** The bytes converted since the block started. */
    @Override
    public int mark() {
        return consumed;
    }

    /** Writes the waiting pixels to target from state[0] on, up to count. */
    @Override
    public void encodeInto(Object target, int count, int[] state) {
        while (pendingStart < pendingEnd && state[0] < count) {
            store(target, state[0]++, pending[pendingStart++]);
        }
    }

    private void push(int value, Object target, int count, int[] state) {
        if (skipBits > 0) {
            bitBuffer = value & (0xFF >>> skipBits);
            bitCount = 8 - skipBits;
            skipBits = 0;
        } else {
            bitBuffer = (bitBuffer << 8) | value;
            bitCount += 8;
        }
        while (true) {
            int bits = layout[sample][0];
            if (bitCount < bits) {
                return;
            }
            bitCount -= bits;
            int v = (int) ((bitBuffer >>> bitCount) & ((1L << bits) - 1));
            bitBuffer &= (1L << bitCount) - 1;
            if (littleEndian && bits > 8 && bits % 8 == 0) {
                int swapped = 0;
                for (int k = 0; k < bits; k += 8) {
                    swapped = (swapped << 8) | (v & 0xFF);
                    v >>>= 8;
                }
                v = swapped;
            }
            if (differencing && column > 0) {
                v = (int) ((v + previous[sample]) & ((1L << bits) - 1));
            }
            previous[sample] = v;
            samples[sample++] = v;
            if (sample < samples.length) {
                continue;
            }
            sample = 0;
            emit(target, count, state);
            if (++column == endColumn) {
                // the rest of the last byte pads the row
                column = firstColumn;
                row++;
                skipBits = (int) ((long) firstColumn * pixelBits % 8);
                bitBuffer = 0;
                bitCount = 0;
                return;
            }
        }
    }

    private void emit(Object target, int count, int[] state) {
        int x = originX + column;
        int y = originY + row;
        if (state == null || x < bounds.getX() || x >= bounds.getMaxX() || y < bounds.getY() || y >= bounds.getMaxY()) {
            return;
        }
        long pixel = toArgb64(samples);
        if (!wide) {
            pixel = ((pixel >>> 32) & 0xFF000000L) | ((pixel >>> 24) & 0xFF0000L) | ((pixel >>> 16) & 0xFF00L) | ((pixel >>> 8) & 0xFFL);
        }
        if (state[0] < count && pendingStart == pendingEnd) {
            store(target, state[0]++, pixel);
            return;
        }
        if (pendingEnd == pending.length) {
            int waiting = pendingEnd - pendingStart;
            long[] grown = waiting * 2 >= pending.length ? new long[Math.max(64, pending.length * 2)] : pending;
            System.arraycopy(pending, pendingStart, grown, 0, waiting);
            pending = grown;
            pendingStart = 0;
            pendingEnd = waiting;
        }
        pending[pendingEnd++] = pixel;
    }

    private static void store(Object target, int index, long pixel) {
        if (target instanceof long[]) {
            ((long[]) target)[index] = pixel;
        } else {
            ((int[]) target)[index] = (int) pixel;
        }
    }
}
