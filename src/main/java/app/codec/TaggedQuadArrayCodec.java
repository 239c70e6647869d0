/*
 * Compact counterpart of QuadArrayCodec: each FloatRectangle is stored as four 16-bit shorts in
 * the order left, top, width, height, eight bytes per rectangle instead of sixteen. Writing
 * converts each float through TypeUtil.floatToShort, and reading passes the shorts straight to the
 * constructor.
 */
package app.codec;

import lib.common.geometry.FloatRectangle;
import app.arrays.dynamic.DynamicArray;
import app.dex.io.BinaryReader;
import app.dex.io.BinaryWriter;
import app.dex.util.access.TypeUtil;

public final class TaggedQuadArrayCodec {
    /**
     * Writes no count, so readTaggedQuadArray must be told how many rectangles follow.
     */
    public static void writeAllTagged(FloatRectangle[] rects, BinaryWriter writer) {
        for (int i = 0; i < rects.length; i++) {
            writer.writeShort(TypeUtil.floatToShort(rects[i].getLeft()));
            writer.writeShort(TypeUtil.floatToShort(rects[i].getTop()));
            writer.writeShort(TypeUtil.floatToShort(rects[i].getWidth()));
            writer.writeShort(TypeUtil.floatToShort(rects[i].getHeight()));
        }
    }

    public static FloatRectangle readTaggedQuad(BinaryReader reader) {
        return new FloatRectangle(reader.readInt16(), reader.readInt16(),
                reader.readInt16(), reader.readInt16());
    }

    public static void writeTaggedQuad(FloatRectangle rect, BinaryWriter writer) {
        writer.writeShort(TypeUtil.floatToShort(rect.getLeft()));
        writer.writeShort(TypeUtil.floatToShort(rect.getTop()));
        writer.writeShort(TypeUtil.floatToShort(rect.getWidth()));
        writer.writeShort(TypeUtil.floatToShort(rect.getHeight()));
    }

    public static FloatRectangle[] readTaggedQuadArray(int count, BinaryReader reader) {
        // The array is built through DynamicArray and then filled in place; the loop runs over
        // result.length and reads eight bytes per element.
        FloatRectangle[] result = (FloatRectangle[]) DynamicArray.getRawArray(
                DynamicArray.createArray(TypeUtil.typeOf(FloatRectangle.class), count));
        for (int i = 0; i < result.length; i++) {
            result[i] = new FloatRectangle(reader.readInt16(), reader.readInt16(),
                    reader.readInt16(), reader.readInt16());
        }
        return result;
    }
}
