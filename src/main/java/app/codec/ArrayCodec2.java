/*
 * Converts between Point3 arrays and a packed form of two 16-bit values per point, X then Y, four
 * bytes per point. readArray returns the points from index offset up to limit by skipping the
 * earlier ones first, while readArrayFrom reads a given count from the current position;
 * writeArrayChecked guards writeArray by refusing a positive id.
 */
package app.codec;

import app.dex.io.BinaryReader;
import app.dex.io.BinaryWriter;
import app.dex.util.access.TypeUtil;
import app.exceptions.NotImplementedException;
import app.arrays.dynamic.DynamicArray;
import lib.common.geometry.Point3;

/** Points stored as pairs of 16-bit values. */
public final class ArrayCodec2 {

    public static Point3[] readArray(int offset, int limit, BinaryReader reader) {
        Point3[] array = (Point3[]) DynamicArray.getRawArray(DynamicArray.createArray(TypeUtil.arrayClassOf(Point3.class), limit - offset));
        if (offset > 0) {
            // Four bytes per skipped point: offset 3, limit 10 skips 12 bytes and then reads 7
            // points.
            reader.getBaseStream().seek(offset << 2, 1);
        }
        for (int i = 0; i < array.length; i++) {
            array[i] = new Point3(reader.readInt16(), reader.readInt16());
        }
        return array;
    }

    public static void writeArrayChecked(Point3[] gs, int id, BinaryWriter writer) {
        // Only an id of 0 or below is accepted; a positive id throws before any byte is written.
        if (id > 0) throw new NotImplementedException();
        writeArray(gs, writer);
    }

    public static void writeArray(Point3[] gs, BinaryWriter writer) {
        for (int i = 0; i < gs.length; i++) {
            // Both coordinates are narrowed with TypeUtil.toShort so each point stays four bytes,
            // the size readArray assumes when skipping.
            writer.writeShort(TypeUtil.toShort(gs[i].getX()));
            writer.writeShort(TypeUtil.toShort(gs[i].getY()));
        }
    }

    public static Point3[] readArrayFrom(int length, BinaryReader reader) {
        Point3[] array = (Point3[]) DynamicArray.getRawArray(DynamicArray.createArray(TypeUtil.arrayClassOf(Point3.class), length));
        for (int i = 0; i < array.length; i++) {
            array[i] = new Point3(reader.readInt16(), reader.readInt16());
        }
        return array;
    }
}
