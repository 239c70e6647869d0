/*
 * Encodes FloatRectangle values as four 32-bit floats in the order left, top, width, height, which
 * is sixteen bytes per rectangle, either singly or as a run.
 */
package app.codec;

import lib.common.geometry.FloatRectangle;
import app.dex.io.BinaryReader;
import app.dex.io.BinaryWriter;

public final class QuadArrayCodec {
    /**
     * No count is written, so a reader must learn the number of rectangles from elsewhere and pass
     * it to readQuadArray.
     */
    public static void writeAll(FloatRectangle[] rects, BinaryWriter writer) {
        for (int i = 0; i < rects.length; i++) {
            writer.writeFloat(rects[i].getLeft());
            writer.writeFloat(rects[i].getTop());
            writer.writeFloat(rects[i].getWidth());
            writer.writeFloat(rects[i].getHeight());
        }
    }

    public static FloatRectangle readQuad(BinaryReader reader) {
        // Java evaluates constructor arguments left to right, so the four readSingle calls consume
        // left, top, width and height in stream order.
        return new FloatRectangle(reader.readSingle(), reader.readSingle(),
                reader.readSingle(), reader.readSingle());
    }

    public static void writeQuad(FloatRectangle rect, BinaryWriter writer) {
        writer.writeFloat(rect.getLeft());
        writer.writeFloat(rect.getTop());
        writer.writeFloat(rect.getWidth());
        writer.writeFloat(rect.getHeight());
    }

    public static FloatRectangle[] readQuadArray(int count, BinaryReader reader) {
        FloatRectangle[] result = new FloatRectangle[count];
        for (int i = 0; i < count; i++) {
            result[i] = new FloatRectangle(reader.readSingle(), reader.readSingle(),
                    reader.readSingle(), reader.readSingle());
        }
        return result;
    }
}
