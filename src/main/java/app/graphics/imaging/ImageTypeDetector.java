package app.graphics.imaging;

import app.io.streams.AsyncStream;

/**
 * Tells which kind of metafile a stream holds from its first records. The codes are 0 for an
 * unknown format, 1 WMF, 2 placeable WMF, 3 EMF, 4 EMF+ only and 5 EMF+ dual.
 */
public final class ImageTypeDetector {
    /** Key of the placeable header that precedes a WMF. */
    private static final int PLACEABLE_KEY = 0x9AC6CDD7;

    /** The " EMF" signature at offset 40 of the EMF header record. */
    private static final int EMF_SIGNATURE = 0x464D4520;

    /** Record type of an EMR_COMMENT. */
    private static final int EMR_COMMENT = 70;

    /** The "EMF+" identifier that opens a comment holding EMF+ records. */
    private static final int EMF_PLUS_IDENTIFIER = 0x2B464D45;

    /** Record type of the EMF+ header. */
    private static final int EMF_PLUS_HEADER = 0x4001;

    private ImageTypeDetector() {
    }

    /**
     * Reads from the start of the stream and leaves the position after what it read; callers
     * seek back before parsing.
     */
    public static int detectType(AsyncStream stream) {
        stream.setPosition(0L);
        byte[] head = new byte[44];
        int count = readFully(stream, head);
        if (count >= 4 && readInt(head, 0) == PLACEABLE_KEY) {
            return 2;
        }
        if (count == head.length && readInt(head, 0) == 1 && readInt(head, 40) == EMF_SIGNATURE) {
            // An EMF+ header comment straight after the EMF header makes the file EMF+; its dual
            // flag (bit 0 of the record flags) tells whether GDI records follow as well.
            stream.setPosition(readInt(head, 4) & 0xFFFFFFFFL);
            byte[] comment = new byte[20];
            if (readFully(stream, comment) == comment.length && readInt(comment, 0) == EMR_COMMENT
                    && readInt(comment, 12) == EMF_PLUS_IDENTIFIER && readShort(comment, 16) == EMF_PLUS_HEADER) {
                return (readShort(comment, 18) & 1) != 0 ? 5 : 4;
            }
            return 3;
        }
        // A WMF header: file type 1 (memory) or 2 (disk) and a header of 9 words.
        if (count >= 4) {
            int fileType = readShort(head, 0);
            if ((fileType == 1 || fileType == 2) && readShort(head, 2) == 9) {
                return 1;
            }
        }
        return 0;
    }

    private static int readFully(AsyncStream stream, byte[] buffer) {
        int total = 0;
        while (total < buffer.length) {
            int read = stream.read(buffer, total, buffer.length - total);
            if (read <= 0) {
                break;
            }
            total += read;
        }
        return total;
    }

    private static int readInt(byte[] data, int offset) {
        return (data[offset] & 0xFF) | (data[offset + 1] & 0xFF) << 8
                | (data[offset + 2] & 0xFF) << 16 | (data[offset + 3] & 0xFF) << 24;
    }

    private static int readShort(byte[] data, int offset) {
        return (data[offset] & 0xFF) | (data[offset + 1] & 0xFF) << 8;
    }
}
