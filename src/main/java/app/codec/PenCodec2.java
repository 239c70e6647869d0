/*
 * Converts a Motion to and from binary: ints and floats in a fixed order, two pairs, then a
 * flagged listener block sized by the count read first. read and write list the fields in
 * identical order, so a change on one side must be mirrored on the other.
 */
package app.codec;

import app.dex.io.BinaryReader;
import app.dex.io.BinaryWriter;
import lib.common.data.Motion;

public final class PenCodec2 {
    public static Motion read(BinaryReader reader) {
        Motion target = new Motion();
        // The count is read first because decodeFlagged below uses it as its element count; write
        // passes getCount the same way, so the listener data must agree with it.
        target.setCount(reader.readInt32());
        target.setOffset(reader.readInt32());
        target.setAngle(reader.readSingle());
        target.setStartIndex(reader.readInt32());
        target.setLimit(reader.readInt32());
        target.setPriority(reader.readInt32());
        target.setFriction(reader.readSingle());
        target.setSpeed(reader.readSingle());
        target.copyFrom(PairCodec.readPair(reader));
        target.copyTo(PairCodec.readPair(reader));
        target.setListener(FlaggedPairCodec.decodeFlagged(target.getCount(), reader));
        return target;
    }

    public static void write(Motion target, BinaryWriter writer) {
        writer.writeInt32(target.getCount());
        writer.writeInt32(target.getOffset());
        writer.writeFloat(target.getAngle());
        writer.writeInt32(target.getStartIndex());
        writer.writeInt32(target.getLimit());
        writer.writeInt32(target.getPriority());
        writer.writeFloat(target.getFriction());
        writer.writeFloat(target.getSpeed());
        // write takes getFrom and getTo, while read stored the pairs through copyFrom and copyTo.
        PairCodec.writePair(target.getFrom(), writer);
        PairCodec.writePair(target.getTo(), writer);
        FlaggedPairCodec.encodeFlagged(target.getListener(), target.getCount(), writer);
    }
}
