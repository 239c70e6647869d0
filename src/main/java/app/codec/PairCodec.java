/*
 * Converts Point3 values to and from pairs of floats, X then Y, eight bytes per point. Single
 * points go through readPair and writePair. Arrays go through writeArray, readArray, which reads a
 * given count from the current position, and readArrayRange, which first skips offset points and
 * returns the next limit minus offset.
 */
package app.codec;

import app.dex.io.BinaryReader;
import app.dex.io.BinaryWriter;
import app.dex.util.access.TypeUtil;
import lib.common.geometry.Point3;
import app.arrays.dynamic.DynamicArray;

/** Paired X,Y float arrays. */
public final class PairCodec {

    public static void writeArray(Point3[] list, BinaryWriter writer) {
        for (int i = 0; i < list.length; i++) {
            writer.writeFloat(list[i].getX());
            writer.writeFloat(list[i].getY());
        }
    }

    public static Point3 readPair(BinaryReader reader) {
        return new Point3(reader.readSingle(), reader.readSingle());
    }

    public static void writePair(Point3 pair, BinaryWriter writer) {
        writer.writeFloat(pair.getX());
        writer.writeFloat(pair.getY());
    }

    public static Point3[] readArray(int length, BinaryReader reader) {
        Point3[] array = (Point3[]) DynamicArray.getRawArray(DynamicArray.createArray(TypeUtil.arrayClassOf(Point3.class), length));
        for (int i = 0; i < array.length; i++) {
            array[i] = new Point3(reader.readSingle(), reader.readSingle());
        }
        return array;
    }

    public static Point3[] readArrayRange(int offset, int limit, BinaryReader reader) {
        Point3[] array = (Point3[]) DynamicArray.getRawArray(DynamicArray.createArray(TypeUtil.arrayClassOf(Point3.class), limit - offset));
        // Eight bytes per skipped point: offset 2, limit 5 skips 16 bytes and then reads 3 points.
        // An offset of zero or below skips nothing.
        if (offset > 0) reader.getBaseStream().seek(offset << 3, 1);
        for (int i = 0; i < array.length; i++) {
            array[i] = new Point3(reader.readSingle(), reader.readSingle());
        }
        return array;
    }
}
