/*
 * Reads rectangle records from a binary stream into an array sized by the requested count, each
 * record being four 32-bit integers read in left, top, right, bottom order.
 */
package font.codec;

import app.geom2.Rectangle2;
import app.dex.io.BinaryReader;
import app.arrays.dynamic.DynamicArray;
import app.dex.util.access.TypeUtil;

/** Кодек записей. */
public class RecordCodec {
    /**
     * Читает записи.
     * @param records Кол-во записей.
     * @param reader Чтец двоичного потока.
     */
    public static Rectangle2[] readRecords(int records, BinaryReader reader) {
        Rectangle2[] result = (Rectangle2[]) DynamicArray.getRawArray(
                DynamicArray.createArray(TypeUtil.elementType(Rectangle2.class), records));

        for (int i = 0; i < result.length; i++) {
            Rectangle2 record = new Rectangle2();
            record.setLeft(reader.readInt32());
            record.setTop(reader.readInt32());

            record.setRight(reader.readInt32());
            record.setBottom(reader.readInt32());

            // The values are copied into the element already held at result[i], not assigned as a
            // new object, so each slot keeps its identity.
            record.copyTo(result[i]);
        }

        return result;
    }
}
