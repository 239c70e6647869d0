/*
 * Reads and writes a bounds record in the order top, bottom, left. Top is stored as a plain int32,
 * while bottom and left go through IntArrayCodec's readInt and writeInt.
 */
package app.codec;

import lib.common.data.Bounds;
import app.dex.io.BinaryReader;
import app.dex.io.BinaryWriter;

public final class GradientCodec
{
    public static Bounds read(BinaryReader binaryReader)
    {
        Bounds bounds = new Bounds();
        bounds.setTop(binaryReader.readInt32());
        bounds.setBottom(IntArrayCodec.readInt(binaryReader));
        bounds.setLeft(IntArrayCodec.readInt(binaryReader));
        return bounds;
    }

    public static void write(Bounds bounds, BinaryWriter binaryWriter)
    {
        // Write must keep the same field order and encodings as read so the stream stays aligned.
        binaryWriter.writeInt32(bounds.getTop());
        IntArrayCodec.writeInt(bounds.getBottom(), binaryWriter);
        IntArrayCodec.writeInt(bounds.getLeft(), binaryWriter);
    }
}
