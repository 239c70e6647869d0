package wmf.header;

import lib.common.internal.colormap.ByteCodec;
import lookup.exception.ChainedException;

/**
 * The class represents the standard WMF header.
 */
public final class WmfHeader {
    private int fileSize;
    /**
     * These defaults are what write() emits if no header was read.
     */
    private short type = 1;

    private short version = 0x0300;
    private short numObjects;
    private int maxRecord;        //32-bit integer
    private byte[] extra;

    /**
     * Sets file size.
     *
     * @param fileSize the file size
     */
    public final void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    /**
     * Get the size in bytes of this record.
     *
     * @return The size in bytes of this record.
     */
    public final int getSize() {
        // The 18 fixed bytes plus any extra bytes kept from a longer header.
        return 18 + (extra != null ? extra.length : 0);
    }

    /**
     * Reads a header from a byte array.
     *
     * @param f The array of bytes to read from.
     * @param i The byte to start reading from.
     * @return Number of bytes consumed.
     * @throws ChainedException Thrown if there is an error reading the header.
     */
    public final int read(byte[] f, int i) throws ChainedException {
        int start = i;

        type = ByteCodec.readShort(f, i);
        i += 2;
        // Only types 1 and 2 are accepted.
        if (type <= 0 || type > 2) {
            throw new ChainedException("Error reading WMFHeader.");
        }

        // The size is counted in 16-bit words. Below 9 words (18 bytes), the fixed fields would
        // not fit.
        short headerWordSize = ByteCodec.readShort(f, i);
        i += 2;
        if (headerWordSize < 9) {
            throw new ChainedException("Error reading WMFHeader.");
        }

        version = ByteCodec.readShort(f, i);
        i += 2;
        fileSize = ByteCodec.readInt(f, i);
        i += 4;
        numObjects = ByteCodec.readShort(f, i);
        i += 2;
        maxRecord = ByteCodec.readInt(f, i);
        i += 4;
        // The fixed fields end here, always 18 bytes past start.
        i += 2; //chop empty short

        // The shift converts words to bytes in int arithmetic. For example, 12 words give 24
        // bytes.
        int headerSize = headerWordSize << 1;

        // Bytes beyond the 18 fixed ones are kept verbatim so write() can reproduce them. A
        // 24-byte header keeps 6. If f ends early, arraycopy throws IndexOutOfBoundsException.
        if (i - start < headerSize) {
            extra = new byte[headerSize - i + start];
            System.arraycopy(f, i, extra, 0, extra.length);
        }

        // Returns the declared size, which can exceed the 18 bytes parsed.
        return headerSize;
    }

    /**
     * Retrieves the size of the header.
     *
     * @return Size of the header.
     */
    public final short getHeaderSize() {
        // This reverses the read conversion. For example, 6 extra bytes give 9 + 3 = 12 words.
        return (short) (9 + (extra != null ? extra.length / 2 : 0));
    }

    /**
     * Write to a byte array.
     *
     * @param f The byte array to write to.
     * @param i The byte to start writing to.
     * @return The position after the written data.
     */
    public final int write(byte[] f, int i) {
        ByteCodec.writeShort(f, i, type);
        i += 2;
        // The size is derived from extra rather than stored, so it always matches the bytes
        // written below.
        ByteCodec.writeShort(f, i, getHeaderSize());
        i += 2;
        ByteCodec.writeShort(f, i, version);
        i += 2;

        ByteCodec.writeInt(f, i, fileSize);
        i += 4;
        ByteCodec.writeShort(f, i, numObjects);
        i += 2;

        ByteCodec.writeInt(f, i, maxRecord);
        i += 4;
        // The reserved word is written as zero, matching the one read() skips.
        ByteCodec.writeShort(f, i, (short) 0);
        i += 2;

        if (extra != null) {
            System.arraycopy(extra, 0, f, i, extra.length);
            i += extra.length;
        }

        return i;
    }

    /**
     * Retrieves the size of the file.
     *
     * @return Size of the file.
     */
    public final int getFileSize() {
        return fileSize;
    }

    /**
     * Sets num objects.
     *
     * @param numObjects the num objects
     */
    public final void setNumObjects(short numObjects) {
        this.numObjects = numObjects;
    }

    /**
     * Sets max record.
     *
     * @param maxRecord the max record
     */
    public final void setMaxRecord(int maxRecord) {
        this.maxRecord = maxRecord;
    }
}
