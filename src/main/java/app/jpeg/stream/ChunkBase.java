package app.jpeg.stream;

import lib.common.geometry.OffsetStream;
import codec.model.TiffFieldSet;

/**
 * The pieces of a JPEG stream rebuilt from an old-style JPEG TIFF strip or tile: the quantization
 * and Huffman table segments read from the offsets the TIFF tags give, the frame and scan
 * parameters taken from the tags, and the entropy-coded data of the strip, handed out in buffers.
 */
public class ChunkBase {
    private static final int TAG_JPEG_PROC = 512;
    private static final int TAG_JPEG_RESTART_INTERVAL = 515;
    private static final int BUFFER_SIZE = 2048;

    private final OffsetStream source;
    private final TiffFieldSet tags;
    private final int width;
    private final int height;
    private final long[] segmentOffsets;
    private final long[] segmentLengths;
    private final long[][] tableOffsets;

    private final byte[] buffer = new byte[BUFFER_SIZE];
    private final byte[] data = new byte[BUFFER_SIZE];
    private final byte[][] tableA = new byte[4][];
    private final byte[][] tableB = new byte[4][];
    private final byte[][] tableC = new byte[4][];

    private byte componentCount;
    private byte sofMarker;
    private int restartInterval;
    private byte[] componentIds;
    private byte[] samplingFactors;
    private byte[] quantIds;
    private byte[] scanIds;
    private byte[] scanTables;

    private int dataLength;
    private int bufferOffset;
    private long scanCount;
    private long readPosition;
    private int currentScan;
    private byte restartIndex;

    /**
     * @param source      the TIFF stream
     * @param tags        the fields of the image
     * @param width       width of the strip or tile in pixels
     * @param height      height of the strip or tile in pixels
     * @param offset      where the compressed data of the strip or tile starts
     * @param count       how many bytes of compressed data it has
     * @param tableOffsets where the quantization, DC and AC tables start, one array each
     */
    public ChunkBase(OffsetStream source, TiffFieldSet tags, int width, int height, int offset, int count,
            long[][] tableOffsets) {
        this.source = source;
        this.tags = tags;
        this.width = width;
        this.height = height;
        this.segmentOffsets = new long[] { offset & 0xFFFFFFFFL };
        this.segmentLengths = new long[] { count & 0xFFFFFFFFL };
        this.tableOffsets = tableOffsets;
    }

    /**
     * Reads the tables and sets up the frame and scan parameters and the first data segment.
     */
    public void prepare() {
        // DQT segments: marker, length 67, table id, 64 values
        long[] quantOffsets = tableOffsets[0];
        int quantCount = quantOffsets == null ? 0 : Math.min(quantOffsets.length, 4);
        for (int i = 0; i < quantCount; i++) {
            byte[] segment = new byte[69];
            segment[0] = -1;
            segment[1] = -37;
            segment[2] = 0;
            segment[3] = 67;
            segment[4] = (byte) i;
            readFully(quantOffsets[i], segment, 5, 64);
            tableB[i] = segment;
        }
        int dcCount = readHuffmanTables(tableOffsets[1], 0x00, tableA);
        int acCount = readHuffmanTables(tableOffsets[2], 0x10, tableC);

        int samples = tags.getSamplesPerPixel() & 0xFFFF;
        componentCount = (byte) Math.max(1, Math.min(samples, 4));
        int n = componentCount;
        componentIds = new byte[n];
        samplingFactors = new byte[n];
        quantIds = new byte[n];
        scanIds = new byte[n];
        scanTables = new byte[n];
        int[] subSampling = tags.getPhotometricInterpretation() == 6 && n >= 3 ? tags.getYCbCrSubSampling() : null;
        for (int i = 0; i < n; i++) {
            componentIds[i] = (byte) (i + 1);
            samplingFactors[i] = i == 0 && subSampling != null
                    ? (byte) ((subSampling[0] & 0xF) << 4 | subSampling[1] & 0xF) : 0x11;
            // A component without its own table uses the last one there is.
            quantIds[i] = (byte) Math.max(0, Math.min(i, quantCount - 1));
            int dc = Math.max(0, Math.min(i, dcCount - 1));
            int ac = Math.max(0, Math.min(i, acCount - 1));
            scanIds[i] = componentIds[i];
            scanTables[i] = (byte) (dc << 4 | ac);
        }

        long[] proc = tags.getCachedLongs(TAG_JPEG_PROC);
        // JPEGProc 14 is lossless Huffman coding; 1 and a missing tag mean baseline sequential.
        sofMarker = proc != null && proc.length > 0 && proc[0] == 14 ? (byte) 0xC3 : (byte) 0xC0;
        long[] interval = tags.getCachedLongs(TAG_JPEG_RESTART_INTERVAL);
        restartInterval = interval != null && interval.length > 0 ? (int) interval[0] & 0xFFFF : 0;

        currentScan = 0;
        readPosition = segmentOffsets[0];
        scanCount = segmentLengths[0];
        dataLength = 0;
        bufferOffset = 0;
        restartIndex = 0;
    }

    // Builds a DHT segment for each table: 16 code counts followed by the values they count.
    private int readHuffmanTables(long[] offsets, int tableClass, byte[][] target) {
        int count = offsets == null ? 0 : Math.min(offsets.length, 4);
        for (int i = 0; i < count; i++) {
            byte[] counts = new byte[16];
            readFully(offsets[i], counts, 0, 16);
            int values = 0;
            for (byte c : counts) {
                values += c & 0xFF;
            }
            byte[] segment = new byte[21 + values];
            int length = 19 + values;
            segment[0] = -1;
            segment[1] = -60;
            segment[2] = (byte) (length >> 8);
            segment[3] = (byte) length;
            segment[4] = (byte) (tableClass | i);
            System.arraycopy(counts, 0, segment, 5, 16);
            readFully(offsets[i] + 16, segment, 21, values);
            target[i] = segment;
        }
        return count;
    }

    private void readFully(long position, byte[] target, int offset, int count) {
        source.seek(position, 0);
        int done = 0;
        while (done < count) {
            int read = source.read(target, offset + done, count - done);
            if (read <= 0) {
                break;
            }
            done += read;
        }
    }

    /**
     * Reads the next piece of compressed data when none is waiting. A segment that is used up is
     * followed by the next one, if any. Returns whether data is now waiting.
     */
    public boolean hasPendingData() {
        if (dataLength > 0) {
            return true;
        }
        if (scanCount == 0 && currentScan < getScanLimit()) {
            currentScan++;
            readPosition = segmentOffsets[currentScan];
            scanCount = segmentLengths[currentScan];
        }
        if (scanCount == 0) {
            return false;
        }
        int wanted = (int) Math.min(scanCount, data.length);
        source.seek(readPosition, 0);
        int read = source.read(data, 0, wanted);
        if (read <= 0) {
            // The stream ends early: the rest of the segment is dropped.
            scanCount = 0;
            return false;
        }
        readPosition += read;
        scanCount -= read;
        dataLength = read;
        bufferOffset = 0;
        return true;
    }

    /**
     * The buffer with the waiting compressed data, starting at getBufferOffset(). The data counts
     * as handed out, so the next hasPendingData() reads on.
     */
    public byte[] getData() {
        dataLength = 0;
        return data;
    }

    /** How many bytes of compressed data are waiting. */
    public int getDataLength() {
        return dataLength;
    }

    public int getBufferOffset() {
        return bufferOffset;
    }

    public void setBufferOffset(int bufferOffset) {
        this.bufferOffset = bufferOffset;
    }

    /** Bytes of the current segment not read yet. */
    public long getScanCount() {
        return scanCount;
    }

    /**
     * 2 while more segments follow the current one (a restart marker goes between them), 3 for the
     * last segment.
     */
    public int getScanMode() {
        return currentScan < getScanLimit() ? 2 : 3;
    }

    public int getCurrentScan() {
        return currentScan;
    }

    /** The index of the last segment. */
    public int getScanLimit() {
        return segmentOffsets.length - 1;
    }

    public byte getRestartIndex() {
        return restartIndex;
    }

    public void setRestartIndex(byte restartIndex) {
        this.restartIndex = restartIndex;
    }

    /** Scratch space for the marker segments; 2048 bytes. */
    public byte[] getBuffer() {
        return buffer;
    }

    /** The DC Huffman table segments, four slots. */
    public byte[][] getTableA() {
        return tableA;
    }

    /** The quantization table segments, four slots. */
    public byte[][] getTableB() {
        return tableB;
    }

    /** The AC Huffman table segments, four slots. */
    public byte[][] getTableC() {
        return tableC;
    }

    public int getRestartInterval() {
        return restartInterval;
    }

    public byte getComponentCount() {
        return componentCount;
    }

    public byte getSofMarker() {
        return sofMarker;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public byte[] getComponentIds() {
        return componentIds;
    }

    public byte[] getSamplingFactors() {
        return samplingFactors;
    }

    public byte[] getQuantIds() {
        return quantIds;
    }

    public byte[] getScanIds() {
        return scanIds;
    }

    public byte[] getScanTables() {
        return scanTables;
    }
}
