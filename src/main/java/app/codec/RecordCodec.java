/*
 * Serializes a Style as a fixed sequence: an AttrPackCodec header, fourteen scalar fields, then a
 * mesh list handled by ListCodec. readRecord and writeRecord must list the fields in the same
 * order, since nothing in the stream marks where one field ends.
 */
package app.codec;

import lib.common.data.Style;
import app.buffer2.ShortCast;
import app.dex.io.BinaryReader;
import app.dex.io.BinaryWriter;

public final class RecordCodec {
    public static Style readRecord(BinaryReader reader) {
        Style result = new Style();
        result.setHeader(AttrPackCodec.readHeader(reader));
        result.setTimestamp(reader.readInt32());
        // Level and mode each occupy a full 32-bit int in the stream but are narrowed through
        // ShortCast.toShort on the way in; writeRecord writes them back as 32-bit ints.
        result.setLevel(ShortCast.toShort(reader.readInt32()));
        result.setLayer(reader.readInt32());
        result.setFill(reader.readInt32());
        result.setFlags(reader.readInt32());
        result.setMode(ShortCast.toShort(reader.readInt32()));
        result.setThickness(reader.readSingle());
        result.setColor(reader.readInt32());
        result.setDashOffset(reader.readSingle());
        result.setMiter(reader.readSingle());
        result.setAlpha(reader.readSingle());
        result.setCap(reader.readInt32());
        result.setBlend(reader.readInt32());
        result.setJoin(reader.readInt32());
        // The mesh is read last, and ListCodec receives the partly filled result, so every field
        // above is already set when it runs.
        result.setMesh(ListCodec.read(result, reader));
        return result;
    }

    public static void writeRecord(Style value, BinaryWriter writer) {
        AttrPackCodec.writeHeader(value.getHeader(), writer);
        // The timestamp is cast to int to fill the 32-bit slot that readRecord reads.
        writer.writeInt32((int) value.getTimestamp());
        writer.writeInt32(value.getLevel());
        writer.writeInt32(value.getLayer());
        writer.writeInt32(value.getFill());
        writer.writeInt32(value.getFlags());
        writer.writeInt32(value.getMode());
        writer.writeFloat(value.getThickness());
        writer.writeInt32(value.getColor());
        writer.writeFloat(value.getDashOffset());
        writer.writeFloat(value.getMiter());
        writer.writeFloat(value.getAlpha());
        writer.writeInt32(value.getCap());
        writer.writeInt32(value.getBlend());
        writer.writeInt32(value.getJoin());
        ListCodec.write(value.getMesh(), value, writer);
    }
}
