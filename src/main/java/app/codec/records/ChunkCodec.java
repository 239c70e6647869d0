/*
 * Decodes and encodes a NameTable record: five int32 metrics, eight single-byte fields, a 64-byte
 * face name, then padding to an 8-byte boundary. readChunk and writeChunk visit the fields in the
 * same order, so a record written by one is laid out for the other.
 */
package app.codec.records;

import app.binary.codec.BinaryUtil;
import app.dex.io.BinaryReader;
import app.dex.io.BinaryWriter;
import app.dex.util.access.TypeUtil;
import lib.common.model.BytePair;
import codec.state.NameTable;

public final class ChunkCodec {
   public static NameTable readChunk(BinaryReader reader) {
      NameTable table = new NameTable();
      table.setHeight(reader.readInt32());
      table.setWidth(reader.readInt32());
      table.setEscapement(reader.readInt32());
      table.setOrientation(reader.readInt32());
      table.setWeight(reader.readInt32());
      table.setItalic(reader.readByte());
      table.setUnderline(reader.readByte());
      table.setStrikeout(reader.readByte());
      // Each of the four bytes for character set, output precision, clip precision and quality
      // passes through TypeUtil.extractBits with 6 before it is stored.
      byte value = reader.readByte();
      table.setCharSet(TypeUtil.extractBits(value, 6));
      value = reader.readByte();
      table.setOutPrecision(TypeUtil.extractBits(value, 6));
      value = reader.readByte();
      table.setClipPrecision(TypeUtil.extractBits(value, 6));
      value = reader.readByte();
      table.setQuality(TypeUtil.extractBits(value, 6));
      table.setPair(new BytePair(reader.readByte()));
      byte[] raw = reader.readBytes(64);
      table.setFaceName(BinaryUtil.decodeString(raw));
      // For a record that starts on an 8-byte boundary, the 20 + 8 + 64 = 92 bytes read so far are
      // padded to 96.
      BinaryUtil.alignReaderPosition(reader, 8);
      return table;
   }

   public static void writeChunk(BinaryWriter writer, NameTable table) {
      writer.writeInt32(table.getHeight());
      writer.writeInt32(table.getWidth());
      writer.writeInt32(table.getEscapement());
      writer.writeInt32(table.getOrientation());
      writer.writeInt32(table.getWeight());
      writer.writeByte(table.getItalicFlags());
      writer.writeByte(table.getUnderlineFlags());
      writer.writeByte(table.getStrikeFlags());
      writer.writeByte(table.getCharSet());
      writer.writeByte(table.getOutPrecision());
      writer.writeByte(table.getClipPrecision());
      writer.writeByte(table.getQuality());
      // The pair goes out as one byte, matching the single byte that readChunk hands to BytePair.
      writer.writeByte(table.getPair().packNibbles());
      writer.writeBytes(BinaryUtil.toFixedBuffer(table.getFaceName()));
      BinaryUtil.writePadding(writer, 8);
   }
}
