/*
 * Builds a GlyphPath from a record's points and one byte per entry, taking a PackedByte's value or
 * an IndexBox's index; an entry of any other type fails the cast. Bit 0x0800 of the flags is
 * passed to fromBuffer as a boolean.
 */
package emf.plus.convert;

import app.arrays.dynamic.DynamicArray;
import app.crypto.model.DataBox;
import app.crypto.model.IndexBox;
import app.crypto.model.PackedByte;
import app.graphics.geom.GlyphPath;
import geometry.points.PointArrays;

public class PathConverter {

    public static GlyphPath convertPath(DataBox object) {
        byte[] indices = new byte[object.getEntries().length];
        int count = 0;
        for (var index : object.getEntries()) {
            if (index instanceof PackedByte)
                indices[count] = (byte) ((PackedByte) object.getEntries()[count]).getValue();
            else
                indices[count] = (byte) ((IndexBox) object.getEntries()[count]).getIndex();
            count++;
        }
        DynamicArray points = object.getPoints();
        boolean flag = (object.getFlags() & 0x0800) > 0;
        return new GlyphPath(PointArrays.fromBuffer(points, flag, false), indices);
    }
}
