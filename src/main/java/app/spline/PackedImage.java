/*
 * Parses a packed image buffer: the total size at byte 0, a bounding box at 8, a data offset at
 * 24, then five plane blocks starting at byte 28. Planes 0 to 2 are decoded, either stored as-is
 * or run-length encoded, and interleaved into a four-bytes-per-pixel buffer with every fourth byte
 * forced to 255. That buffer is copied into indices. The bytes from the start through the last
 * plane plus 26 trailing bytes are kept as rawData, which toBytes returns unchanged.
 */
package app.spline;

import app.arrays.dynamic.Converter;
import app.buffer.view.ByteCodec;
import app.codec.tuple.Pair;
import app.io.streams.ByteBuffer2;
import codec.bytes.ArrayCodec;
import lib.common.internal.bitwriter.RleInputStream;
import lib.common.geometry.IntRectangle;
import lib.common.geometry.OffsetStream;

public class PackedImage {
    private IntRectangle header = new IntRectangle();
    private int dataOffset;
    private int totalSize;
    private int[] indices;
    private byte[] rawData;

    public PackedImage(final byte[] data) {
        totalSize = ByteCodec.readInt(data, 0);
        ByteCodec.readInt(data, 4);

        header = readBox(data, 8);// image header

        dataOffset = ByteCodec.readInt(data, 24);
        int pixels = pixelCount(header);
        // Four bytes per pixel; pixelCount rejects counts above Integer.MAX_VALUE / 4, so the
        // shift cannot overflow.
        byte[] decodedData = new byte[pixels << 2];
        indices = new int[pixels];
        int offset = 28;

        int plane = 0;
        int octetLength;

        while (plane <= 4) {
            // Each block's length sits 4 bytes into the block and excludes the block's own 8-byte
            // prefix.
            octetLength = ByteCodec.readInt(data, offset + 4);

            if (octetLength == 0) {
                // A zero-length plane still takes 31 bytes: the 8-byte prefix plus the 23-byte
                // block header that decodeBlock also skips.
                offset += 31;
            } else if (plane <= 2) {
                // One-element array so decodeBlock can hand back the offset just past the block it
                // read.
                int[] tmp = new int[1];
                tmp[0] = offset;

                Pair<byte[], IntRectangle> r = decodeBlock(data, octetLength, tmp);

                offset = tmp[0];

                byte[] sliceData = r.getFirst();

                int size = r.getSecond().getWidth() * r.getSecond().getHeight();

                if (size > pixels || size > sliceData.length) {
                    throw new IllegalArgumentException("Image plane exceeds image dimensions");
                }

                for (int i = 0; i < size; i++) {
                    // Plane p goes to byte 2 - p of each pixel, so for pixel 1, plane 0 lands at
                    // index 6 and plane 2 at index 4.
                    decodedData[(i << 2) + (2 - plane)] = sliceData[i];
                }
            } else {
                // Planes 3 and 4 are not decoded, only stepped over: payload length plus the
                // 8-byte prefix.
                offset += octetLength + 8;
            }

            plane++;
        }

        offset += 26;

        byte[] rawData = new byte[offset];
        System.arraycopy(data, 0, rawData, 0, offset);
        this.rawData = rawData;

        for (int i = 0, len = decodedData.length; i < len; i++) {
            if (i % 4 == 3) {
                // Indices 3, 7, 11 and so on, the fourth byte of each pixel, are set to 255.
                decodedData[i] = (byte) 255;
            }
        }
        ArrayCodec.INSTANCE.copy(decodedData, 0, indices, 0, decodedData.length);
    }

    /**
     * Reads the block at currentIndex[0]: its box at +12, the run-length flag at +30, and the
     * payload 23 bytes after the 8-byte prefix. The index is advanced by length + 8 on both paths.
     */
    private static Pair<byte[], IntRectangle> decodeBlock(byte[] data, int length, int[] currentIndex) {
        int currentOffset = currentIndex[0];
        ByteCodec.readInt(data, currentOffset + 8);
        IntRectangle header = readBox(data, currentOffset + 12);
        ByteCodec.readShort(data, currentOffset + 28);
        boolean rl = Converter.toBooleanFromByte(data[currentOffset + 30]);
        int size = pixelCount(header);
        // The block must hold at least its 23-byte header and must not run past the end of data.
        if (length < 23 || length > data.length - (currentOffset + 8)) {
            throw new IllegalArgumentException("Invalid image block length");
        }
        byte[] decodedData = new byte[size];
        int bpl;
        if (rl) {
            // Run-length blocks start with two bytes per row before the encoded bytes, so the
            // width has to fit in what follows the header.
            if (header.getWidth() > (length - 23) / 2) {
                throw new IllegalArgumentException("Invalid image block length");
            }
            // With length 123 and width 10, bpl = 100 - 20 = 80 encoded bytes.
            bpl = ((length - 23) - (header.getWidth() << 1));
            byte[] compressedData = new byte[bpl];
            System.arraycopy(data, (currentOffset + 8) + 23 + (header.getWidth() << 1), compressedData, 0, bpl);
            ByteBuffer2 iis = new ByteBuffer2(compressedData);
            OffsetStream wos = new OffsetStream(iis);
            wos.seekTo(0L);
            RleInputStream ros = new RleInputStream(wos, bpl);
            try {
                ros.readDecoded(decodedData, 0, size);
            } finally {
                ros.dispose();
            }
            currentIndex[0] += length + 8;
        } else {
            // An uncompressed payload is copied straight into a buffer of size bytes, so it cannot
            // be longer than that.
            if (length - 23 > size) {
                throw new IllegalArgumentException("Invalid image block length");
            }
            System.arraycopy(data, (currentOffset + 8) + 23, decodedData, 0, length - 23);
            currentIndex[0] += length + 8;
        }

        return new Pair<byte[], IntRectangle>(decodedData, header);
    }

    private static int pixelCount(IntRectangle box) {
        // Multiplies in long so a large product cannot wrap before the limit check.
        long count = (long) box.getWidth() * box.getHeight();
        if (box.getWidth() < 0 || box.getHeight() < 0 || count > Integer.MAX_VALUE / 4) {
            throw new IllegalArgumentException("Invalid image dimensions");
        }
        return (int) count;
    }

    private static IntRectangle readBox(final byte[] data, int offset) {
        int left = ByteCodec.readInt(data, offset),
            top = ByteCodec.readInt(data, offset += 4),
            right = ByteCodec.readInt(data, offset += 4),
            bottom = ByteCodec.readInt(data, offset += 4);

        // The stored edges become a size, so left 2 and right 10 give width 8.
        return new IntRectangle(left, top, right - left, bottom - top);
    }

    public final int getDataLength() {
        return rawData.length;
    }

    public final int[] getIndices() {
        return indices;
    }

    public final byte[] getRawData() {
        return rawData;
    }

    /**
     * The packed bytes as read, for writing the image back.
     */
    public final byte[] toBytes() {
        return getRawData();
    }
}
