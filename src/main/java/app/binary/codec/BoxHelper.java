/*
 * Serializes axis-aligned integer rectangles as four consecutive 32-bit integers each, so one box
 * takes 16 bytes. The single-box and array methods share the same field order, and the array
 * reader needs the count from the caller because nothing in the stream records how many boxes
 * follow.
 */
package app.binary.codec;

import app.dex.io.BinaryReader;
import app.dex.io.BinaryWriter;
import lib.common.geometry.IntRectangle;

public final class BoxHelper {
    /**
     * Writes the boxes back to back with no count prefix, so the reader must learn the count some
     * other way; an empty array writes nothing.
     */
    public static void writeBoxes(BinaryWriter writer, IntRectangle[] boxes) {
        for (int i = 0; i < boxes.length; i++) {
            writer.writeInt32(boxes[i].getX());
            writer.writeInt32(boxes[i].getY());
            writer.writeInt32(boxes[i].getMaxX());
            writer.writeInt32(boxes[i].getMaxY());
        }
    }

    /**
     * Consumes exactly 16 bytes and fills the rectangle by its minimum and maximum corners rather
     * than by width and height.
     */
    public static IntRectangle readBox(BinaryReader reader) {
        IntRectangle tmp = new IntRectangle();
        tmp.setMinX(reader.readInt32());
        tmp.setMinY(reader.readInt32());
        tmp.setMaxX(reader.readInt32());
        tmp.setMaxY(reader.readInt32());
        return tmp;
    }

    public static void writeBox(BinaryWriter writer, IntRectangle box) {
        writer.writeInt32(box.getX());
        writer.writeInt32(box.getY());
        writer.writeInt32(box.getMaxX());
        writer.writeInt32(box.getMaxY());
    }

    /**
     * A count of zero returns an empty array without touching the reader; each box reads its four
     * values in the order minX, minY, maxX, maxY.
     */
    public static IntRectangle[] readBoxes(int count, BinaryReader reader) {
        IntRectangle[] boxes = new IntRectangle[count];
        for (int i = 0; i < count; i++) {
            IntRectangle tmp = new IntRectangle();
            tmp.setMinX(reader.readInt32());
            tmp.setMinY(reader.readInt32());
            tmp.setMaxX(reader.readInt32());
            tmp.setMaxY(reader.readInt32());
            boxes[i] = tmp;
        }
        return boxes;
    }
}
