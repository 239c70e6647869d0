/*
 * Reads and writes a frame as row and column int32 values followed by a joint bitmap handled by
 * BitmapCodec. BitmapCodec is also given the row index as a parameter in both directions.
 */
package app.codec;

import lib.common.data.Frame;
import app.dex.io.BinaryReader;
import app.dex.io.BinaryWriter;
import app.dex.patch.context.Counter;

public final class LineStyleCodec
{
    public static Frame read(int size, BinaryReader binaryReader)
    {
        Frame frame = new Frame();
        frame.setRowIndex(binaryReader.readInt32());
        frame.setColIndex(binaryReader.readInt32());
        // The remaining size excludes the two ints just read, so a size of 40 leaves 32 for the
        // bitmap.
        frame.setJoint(BitmapCodec.decodeBitmap(frame.getRowIndex(), size - 8, binaryReader));
        return frame;
    }

    public static void write(Frame frame, BinaryWriter binaryWriter, Counter updater)
    {
        binaryWriter.writeInt32(frame.getRowIndex());
        binaryWriter.writeInt32(frame.getColIndex());
        BitmapCodec.encodeBitmap(frame.getJoint(), frame.getRowIndex(), binaryWriter, updater);
    }
}
