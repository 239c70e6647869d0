/*
 * Reads and writes one record as twelve consecutive 16-bit values through ByteCodec. The read
 * order must match the write order field for field, and that order differs from the declaration
 * order. Both methods advance through exactly 24 bytes of the buffer.
 */
package app.core.data.io.binary.record.model;

import lib.common.internal.colormap.ByteCodec;

public final class RecordCodec
{
    private int type;
    private int length;
    private short extra;
    private int channel;
    private int flags;
    private int count;
    private short status;
    private short state;
    private int limit;
    private int reserved;
    private short mask;

    // Writes the fixed 24-byte record: the header size followed by eleven 16-bit fields.
    public final int write(byte[] buf, int offset)
    {
        // The header size is always written as 24, whatever read last returned.
        ByteCodec.writeShort(buf, offset, (short)24);
        offset += 2;
        // Int fields are narrowed to 16 bits, so high bits are lost; 70000 is written as 4464.
        ByteCodec.writeShort(buf, offset, (short)length);
        offset += 2;
        ByteCodec.writeShort(buf, offset, (short)channel);
        offset += 2;
        ByteCodec.writeShort(buf, offset, (short)type);
        offset += 2;
        ByteCodec.writeShort(buf, offset, (short)count);
        offset += 2;
        ByteCodec.writeShort(buf, offset, (short)flags);
        offset += 2;
        ByteCodec.writeShort(buf, offset, (short)reserved);
        offset += 2;
        ByteCodec.writeShort(buf, offset, (short)limit);
        offset += 2;
        // The four short fields are written as they are, and read restores them as signed values.
        ByteCodec.writeShort(buf, offset, status);
        offset += 2;
        ByteCodec.writeShort(buf, offset, state);
        offset += 2;
        ByteCodec.writeShort(buf, offset, mask);
        offset += 2;
        ByteCodec.writeShort(buf, offset, extra);
        offset += 2;
        // Returns the position just past the record, so a caller can chain the next write.
        return offset;
    }

    /**
     * Matches the 24 bytes that write advances.
     */
    public final int size()
    {
        return 24;
    }

    // Reads the record and returns the size it declares, but never less than 24.
    public final int read(byte[] buf, int offset)
    {
        // Read as unsigned so that a large declared size is not taken as negative.
        final int headerSize = ByteCodec.readUnsignedShort(buf, offset);
        offset += 2;
        // Unsigned reads mean a value written from 65535 comes back as 65535, not -1.
        length = ByteCodec.readUnsignedShort(buf, offset);
        offset += 2;
        channel = ByteCodec.readUnsignedShort(buf, offset);
        offset += 2;
        type = ByteCodec.readUnsignedShort(buf, offset);
        offset += 2;
        count = ByteCodec.readUnsignedShort(buf, offset);
        offset += 2;
        flags = ByteCodec.readUnsignedShort(buf, offset);
        offset += 2;
        reserved = ByteCodec.readUnsignedShort(buf, offset);
        offset += 2;
        limit = ByteCodec.readUnsignedShort(buf, offset);
        offset += 2;
        status = ByteCodec.readShort(buf, offset);
        offset += 2;
        state = ByteCodec.readShort(buf, offset);
        offset += 2;
        mask = ByteCodec.readShort(buf, offset);
        offset += 2;
        extra = ByteCodec.readShort(buf, offset);
        // Unlike write, this returns the declared size and not an offset; a declared 40 lets the
        // caller skip 16 trailing bytes, and a declared 16 gives 24.
        return (headerSize < 24) ? 24 : headerSize;
    }
}
