/*
 * Reads and writes an Offsets header as an AttrPackCodec prefix followed by fixed fields: an
 * ignored 32-bit word, second, first through IntArrayCodec, third, and another ignored word.
 * writeHeader emits the same order with zeros in both ignored positions, so the two methods must
 * change together.
 */
package app.codec;

import app.dex.io.BinaryReader;
import app.dex.io.BinaryWriter;
import lib.common.data.Offsets;

/** Header read/write. */
public final class HeaderCodec {

    public static Offsets readHeader(BinaryReader reader) {
        Offsets info = new Offsets();
        info.setPrefix(AttrPackCodec.readHeader(reader));
        reader.readInt32(); // value ignored
        info.setSecond(reader.readInt32());
        info.setFirst(IntArrayCodec.readInt(reader));
        info.setThird(reader.readInt32());
        reader.readInt32(); // value ignored
        return info;
    }

    public static void writeHeader(Offsets tileAttrInfo, BinaryWriter writer) {
        AttrPackCodec.writeHeader(tileAttrInfo.getPrefix(), writer);
        writer.writeInt32(0); // always written as 0
        writer.writeInt32(tileAttrInfo.getSecond());
        IntArrayCodec.writeInt(tileAttrInfo.getFirst(), writer);
        writer.writeInt32(tileAttrInfo.getThird());
        writer.writeInt32(0); // always written as 0
    }
}
