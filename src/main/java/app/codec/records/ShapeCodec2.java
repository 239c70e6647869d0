package app.codec.records;

import app.dex.io.BinaryReader;
import app.dex.io.BinaryWriter;
import codec.state.ExtendedTable;

public final class ShapeCodec2 {
   /**
    * Fixed layout of 40 bytes: two 16-bit fields, one 32-bit field, twenty single bytes, then
    * three 32-bit fields.
    */
   public static ExtendedTable readShape(BinaryReader reader) {
      ExtendedTable table = new ExtendedTable();
      table.setShort1(reader.readInt16());
      table.setShort2(reader.readInt16());
      table.setInt1(reader.readInt32());
      // The twenty bytes are read back to back in order, with nothing read between them and the
      // surrounding ints.
      table.setByte1(reader.readByte());
      table.setByte2(reader.readByte());
      table.setByte3(reader.readByte());
      table.setByte4(reader.readByte());
      table.setByte5(reader.readByte());
      table.setByte6(reader.readByte());
      table.setByte7(reader.readByte());
      table.setByte8(reader.readByte());
      table.setByte9(reader.readByte());
      table.setByte10(reader.readByte());
      table.setByte11(reader.readByte());
      table.setByte12(reader.readByte());
      table.setByte13(reader.readByte());
      table.setByte14(reader.readByte());
      table.setByte15(reader.readByte());
      table.setByte16(reader.readByte());
      table.setByte17(reader.readByte());
      table.setByte18(reader.readByte());
      table.setByte19(reader.readByte());
      table.setByte20(reader.readByte());
      table.setInt2(reader.readInt32());
      table.setInt3(reader.readInt32());
      table.setInt4(reader.readInt32());
      return table;
   }

   /**
    * Must mirror readShape field for field. A reordered, added or dropped write shifts every later
    * field when the record is read back.
    */
   public static void writeShape(BinaryWriter writer, ExtendedTable table) {
      writer.writeShort(table.getShort1());
      writer.writeShort(table.getShort2());
      writer.writeInt32(table.getInt1());
      writer.writeByte(table.getByte1());
      writer.writeByte(table.getByte2());
      writer.writeByte(table.getByte3());
      writer.writeByte(table.getByte4());
      writer.writeByte(table.getByte5());
      writer.writeByte(table.getByte6());
      writer.writeByte(table.getByte7());
      writer.writeByte(table.getByte8());
      writer.writeByte(table.getByte9());
      writer.writeByte(table.getByte10());
      writer.writeByte(table.getByte11());
      writer.writeByte(table.getByte12());
      writer.writeByte(table.getByte13());
      writer.writeByte(table.getByte14());
      writer.writeByte(table.getByte15());
      writer.writeByte(table.getByte16());
      writer.writeByte(table.getByte17());
      writer.writeByte(table.getByte18());
      writer.writeByte(table.getByte19());
      writer.writeByte(table.getByte20());
      writer.writeInt32(table.getInt2());
      writer.writeInt32(table.getInt3());
      writer.writeInt32(table.getInt4());
   }
}
