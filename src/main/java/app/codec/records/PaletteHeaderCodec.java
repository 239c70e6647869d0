/*
 * Reads and writes a ColorTable as three int32 fields, an ARGB background, an int32 flags value,
 * then an int32 count and that many int32 entries. sizeOf computes the record length from the
 * entry count.
 */
package app.codec.records;

import app.binary.codec.ArgbIo;
import app.dex.io.BinaryReader;
import app.dex.io.BinaryWriter;
import codec.state.ColorTable;
import java.util.Arrays;

public final class PaletteHeaderCodec {
   public static ColorTable readHeader(BinaryReader reader) {
      ColorTable table = new ColorTable();
      table.setVersion(reader.readInt32());
      table.setDepth(reader.readInt32());
      table.setMode(reader.readInt32());
      table.setBackground(ArgbIo.readArgb(reader));
      table.setFlags(reader.readInt32());
      int count = reader.readInt32();
      // A count of zero or less leaves the table's entries unset.
      if (count > 0) {
         // The array starts at no more than 1024 slots and doubles as entries arrive, so a large
         // declared count does not allocate everything up front; a count of 3000 grows 1024, 2048,
         // 3000.
         int[] entries = new int[Math.min(count, 1024)];

         for(int index = 0; index < count; ++index) {
            if (index == entries.length) {
               entries = Arrays.copyOf(entries, (int)Math.min((long)count, entries.length * 2L));
            }

            entries[index] = reader.readInt32();
         }

         table.setEntries(entries);
      }

      return table;
   }

   public static void writeHeader(BinaryWriter writer, ColorTable table) {
      writer.writeInt32(table.getVersion());
      writer.writeInt32(table.getDepth());
      writer.writeInt32(table.getMode());
      ArgbIo.writeArgb(writer, table.getBackground());
      writer.writeInt32(table.getFlags());
      int[] entries = table.getEntries();
      if (entries != null && entries.length > 0) {
         writer.writeInt32(entries.length);

         for(int index = 0; index < entries.length; ++index) {
            writer.writeInt32(entries[index]);
         }
      } else {
         writer.writeInt32(0);
      }

   }

   public static int sizeOf(ColorTable table) {
      int[] entries = table.getEntries();
      // Since + binds before <<, three entries give 20 + (4 << 2) = 36, while no entries give 24,
      // the size with a zero count.
      return (entries == null || entries.length <= 0) ? 24 : 20 + (entries.length + 1 << 2);
   }
}
