/*
 * Encodes integers little-endian into a reused eight-byte scratch array, then writes just the
 * encoded bytes to the wrapped stream, one value per call.
 */
package color.icc.io;

import codec.bytes.ByteCodec;
import lib.common.geometry.OffsetStream;

/**
 * Writes integers to a stream through a byte encoder.
 */
public class IntWriter
{
    private OffsetStream output;
    private byte[] buffer = new byte[8];
    private ByteCodec.Encoder encoder;

    public IntWriter(OffsetStream output)
    {
        this.output = output;
        this.encoder = ByteCodec.littleEndian;
    }

    public void writeInt(int value)
    {
        encoder.writeInt32(value, buffer, 0);
        output.write(buffer, 0, 4);
    }

    /**
     * Emits two bytes, not the four the other methods write.
     */
    public void writeShort(int value)
    {
        encoder.writeUInt16(value, buffer, 0);
        output.write(buffer, 0, 2);
    }

    public void writeUInt32(long value)
    {
        encoder.writeUInt32(value, buffer, 0);
        output.write(buffer, 0, 4);
    }
}
