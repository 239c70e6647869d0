package imaging.formats.metafile.internal.emf.core.records;

import lookup.exception.ChainedException;

/**
 * One META_ESCAPE_ENHANCED_METAFILE part: the header fields that join the parts and the part's
 * bytes of the embedded metafile.
 */
public final class Cursor2 {
    private static final long COMMENT_IDENTIFIER = 0x43464D57L;
    private static final int HEADER_SIZE = 34;

    private final long identifier;
    private final long commentType;
    private final long version;
    private final long flags;
    /** Number of parts in the sequence. */
    public final long count;
    /** Bytes of the embedded metafile carried by this part. */
    public final long size;
    /** Size of the whole embedded metafile. */
    public final long totalSize;
    public final byte[] data;

    public Cursor2(byte[] raw) {
        if (raw.length < HEADER_SIZE) {
            throw new ChainedException("META_ESCAPE_ENHANCED_METAFILE record is too short.");
        }
        this.identifier = readUInt32(raw, 0);
        this.commentType = readUInt32(raw, 4);
        this.version = readUInt32(raw, 8);
        // offset 12 holds the 16-bit checksum
        this.flags = readUInt32(raw, 14);
        this.count = readUInt32(raw, 18);
        this.size = readUInt32(raw, 22);
        // offset 26 holds the bytes remaining after this part
        this.totalSize = readUInt32(raw, 30);
        this.data = new byte[raw.length - HEADER_SIZE];
        System.arraycopy(raw, HEADER_SIZE, this.data, 0, this.data.length);
    }

    /**
     * Tells whether the escape data starts with the enhanced-metafile comment identifier.
     */
    public static boolean isEnhancedEscape(byte[] data) {
        return data != null && data.length > 4 && readUInt32(data, 0) == COMMENT_IDENTIFIER;
    }

    public boolean isValid() {
        return this.identifier == COMMENT_IDENTIFIER
                && this.commentType == 1L
                && this.version == 0x10000L
                && this.flags == 0L
                && this.size <= 8192L
                && this.size == this.data.length;
    }

    private static long readUInt32(byte[] data, int offset) {
        return (data[offset] & 0xFFL) | (data[offset + 1] & 0xFFL) << 8
                | (data[offset + 2] & 0xFFL) << 16 | (data[offset + 3] & 0xFFL) << 24;
    }
}
