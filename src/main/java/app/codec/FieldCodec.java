/*
 * Decodes and encodes an ItemDescriptor as an attribute header, a 32-bit type, a pen and a brush,
 * in that order both ways. On read the brush is given only the bytes left of the stated total. On
 * write the Counter is passed only to brush encoding.
 */
package app.codec;

import lib.common.data.ItemDescriptor;
import app.dex.io.BinaryReader;
import app.dex.io.BinaryWriter;
import app.dex.patch.context.Counter;

public final class FieldCodec {

    public static ItemDescriptor read(int int32, BinaryReader br) {

        var itemDescription = new ItemDescriptor();
        var position = br.getBaseStream().getPosition();
        itemDescription.setState(AttrPackCodec.readHeader(br));
        itemDescription.setType(br.readInt32());
        itemDescription.setHeader(PenCodec.decodePen(br));
        // The body gets whatever remains of the given length.
        int32 = (int32 - (int) (br.getBaseStream().getPosition() - position));
        itemDescription.setBody(BrushCodec.decodeBrush(int32, br));

        return itemDescription;
    }

    public static void write(ItemDescriptor itemDescription, BinaryWriter writer, Counter library) {

        AttrPackCodec.writeHeader(itemDescription.getState(), writer);
        writer.writeInt32(itemDescription.getType());
        PenCodec.encodePen(itemDescription.getHeader(), writer);
        BrushCodec.encodeBrush(itemDescription.getBody(), writer, library);
    }
}
