/*
 * Reads and writes a MaxpTable block made of an int16 id, an int16 count, then that many int32
 * pixels. Reading swaps red and blue and forces full alpha, and writing swaps them back and stores
 * zero alpha.
 */
package app.codec.records;

import app.dex.io.BinaryReader;
import app.dex.io.BinaryWriter;
import codec.state.MaxpTable;

public final class IntArrayCodec {
   public static int[] readPixels(BinaryReader reader, int count) {
      int[] pixels = new int[count];

      for(int index = 0; index < count; ++index) {
         int raw = reader.readInt32();
         // Swaps the red and blue channels and forces full alpha.
         int color = -16777216;
         color |= (raw & 255) << 16;
         color |= 65280 & raw;
         color |= raw >> 16 & 255;
         pixels[index] = color;
      }

      return pixels;
   }

   public static void writeInts(BinaryWriter writer, int[] values) {
      for(int index = 0; index < values.length; ++index) {
         writer.writeInt32(values[index]);
      }

   }

   private static void writePixels(BinaryWriter writer, int[] pixels) {
      for(int index = 0; index < pixels.length; ++index) {
         int color = pixels[index];
         // Swaps the red and blue channels back to the stored order and clears the forced alpha.
         int raw = color & 65280;
         raw |= (color & 255) << 16;
         raw |= color >> 16 & 255;
         writer.writeInt32(raw);
      }

   }

   public static MaxpTable readIntArrayBlock(BinaryReader reader) {
      MaxpTable table = new MaxpTable();
      table.setId(reader.readInt16());
      // A negative count makes the array allocation in readPixels throw
      // NegativeArraySizeException.
      int count = reader.readInt16();
      table.setValues(readPixels(reader, count));
      return table;
   }

   public static void writeIntArrayBlock(BinaryWriter writer, MaxpTable table) {
      writer.writeShort(table.getId());
      writer.writeShort((short)table.getValues().length);
      writePixels(writer, table.getValues());
   }
}
