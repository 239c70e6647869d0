/*
 * Decodes and encodes a ShapeGroup as an attribute header, then a 32-bit count stored as one less
 * than the number of elements, then the elements. read stops early once byteLength bytes past its
 * starting position have been consumed. write stores the length minus one so the two sides stay
 * symmetric.
 */
package app.codec;

import lib.common.data.Link;
import lib.common.data.ShapeGroup;
import app.dex.io.BinaryReader;
import app.dex.io.BinaryWriter;
import app.mapping.GenericList;

public final class ArrayCodec3 {

    public static ShapeGroup read(BinaryReader br, int byteLength) {

        var position = br.getBaseStream().getPosition();

        var shapeProperty = new ShapeGroup();
        shapeProperty.setHeader(AttrPackCodec.readHeader(br));

        var int32 = br.readInt32();

        GenericList<Link> list = new GenericList<>();
        // The stored value is the count minus one, so 2 reads up to three elements and -1 reads
        // none.
        for (int index = 0; index < (int32 + 1); index++) {
            list.add6(ElementCodec.readElement(br));

            // Stop once the given byte length has been consumed.
            if ((int) (br.getBaseStream().getPosition() - position) >= byteLength)
                break;
        }

        shapeProperty.setShapes(list.toArray(new Link[0]));

        return shapeProperty;
    }

    public static void write(ShapeGroup shapeProperty, BinaryWriter writer) {

        AttrPackCodec.writeHeader(shapeProperty.getHeader(), writer);
        writer.writeInt32(shapeProperty.getShapes().length - 1);

        for (var shape : shapeProperty.getShapes()) {
            ElementCodec.writeElement(shape, writer);
        }
    }
}
