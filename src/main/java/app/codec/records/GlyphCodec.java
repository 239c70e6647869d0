package app.codec.records;

import app.binary.codec.ArgbIo;
import app.dex.io.BinaryReader;
import app.dex.io.BinaryWriter;
import codec.state.OffsetTable;

public final class GlyphCodec {
   public static OffsetTable readGlyph(BinaryReader reader) {
      OffsetTable table = new OffsetTable();
      table.setDescent(reader.readInt32());
      // This middle field goes through the ARGB reader, and writeGlyph uses the ARGB writer in the
      // same position.
      table.setLineGap(ArgbIo.readArgb(reader));
      table.setAscent(reader.readInt32());
      return table;
   }

   /**
    * Field order must match readGlyph: descent, the ARGB field, then ascent.
    */
   public static void writeGlyph(BinaryWriter writer, OffsetTable table) {
      writer.writeInt32(table.getDescent());
      ArgbIo.writeArgb(writer, table.getLineGap());
      writer.writeInt32(table.getAscent());
   }
}
