/*
 * Reads and writes a pointer record as an int32 length prefix followed by its descriptor path,
 * which PathCodec encodes with the flag set to true.
 */
package app.codec;

import lib.common.data.Pointer;
import app.dex.io.BinaryReader;
import app.dex.io.BinaryWriter;

public final class ScaleRotateCodec
{
    public static Pointer read(BinaryReader binaryReader)
    {
        Pointer pointer = new Pointer();
        int pathLength = binaryReader.readInt32();
        pointer.setDescriptor(PathCodec.read(binaryReader, true));
        return pointer;
    }

    public static void write(Pointer pointer, BinaryWriter binaryWriter)
    {
        // The prefix written is the length of the descriptor's data array.
        binaryWriter.writeInt32(pointer.getDescriptor().getData().length);
        PathCodec.write(pointer.getDescriptor(), binaryWriter, true);
    }
}
