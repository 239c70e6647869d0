/*
 * Converts a Transform to and from a fixed binary layout: three floats, a looping int, three ints,
 * two floats, then two pairs through PairCodec. read and write walk the fields in the same order,
 * so reordering either side shifts every later field and corrupts the rest of the record.
 */
package app.codec;

import app.dex.io.BinaryReader;
import app.dex.io.BinaryWriter;
import lib.common.data.Transform;

public final class ImageCodec {
    public static Transform read(BinaryReader reader) {
        Transform target = new Transform();
        target.setWeight(reader.readSingle());
        target.setSpeed(reader.readSingle());
        target.setScaleX(reader.readSingle());
        // Any positive int counts as looping; zero or a negative value such as -1 reads as false,
        // and write emits only 1 or 0 back.
        target.setLooping(reader.readInt32() > 0);
        target.setFlags(reader.readInt32());
        target.setKeyIndex(reader.readInt32());
        target.setLoopCount(reader.readInt32());
        target.setDuration(reader.readSingle());
        target.setEasing(reader.readSingle());
        target.copyFrom(PairCodec.readPair(reader));
        target.copyTo(PairCodec.readPair(reader));
        return target;
    }

    public static void write(Transform target, BinaryWriter writer) {
        writer.writeFloat(target.getWeight());
        writer.writeFloat(target.getSpeed());
        writer.writeFloat(target.getScaleX());
        writer.writeInt32(target.isLooping() ? 1 : 0);
        writer.writeInt32(target.getFlags());
        writer.writeInt32(target.getKeyIndex());
        writer.writeInt32(target.getLoopCount());
        writer.writeFloat(target.getDuration());
        writer.writeFloat(target.getEasing());
        // write takes the pairs from getStart and getEnd, while read stores them through copyFrom
        // and copyTo.
        PairCodec.writePair(target.getStart(), writer);
        PairCodec.writePair(target.getEnd(), writer);
    }
}
