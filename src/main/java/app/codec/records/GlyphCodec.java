/*
 * Reads and writes an OffsetTable as an int32 style, an ARGB colour through ArgbIo, and an int32
 * hatch, so a record written by writeGlyph lines up field for field with readGlyph.
 */
package app.codec.records;

import app.binary.codec.ArgbIo;
import app.dex.io.BinaryReader;
import app.dex.io.BinaryWriter;
import codec.state.OffsetTable;

public final class GlyphCodec {
   public static OffsetTable readGlyph(BinaryReader reader) {
      OffsetTable table = new OffsetTable();
      table.setStyle(reader.readInt32());
      table.setColor(ArgbIo.readArgb(reader));
      table.setHatch(reader.readInt32());
      return table;
   }

   /**
    * Field order must match readGlyph: style, the ARGB colour, then hatch.
    */
   public static void writeGlyph(BinaryWriter writer, OffsetTable table) {
      writer.writeInt32(table.getStyle());
      ArgbIo.writeArgb(writer, table.getColor());
      writer.writeInt32(table.getHatch());
   }
}
