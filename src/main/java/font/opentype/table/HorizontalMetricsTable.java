/*
 * Parses the horizontal metrics table as count consecutive pairs, each an unsigned 16-bit advance
 * width followed by a signed 16-bit left side bearing. Per-glyph lookups then read from the two
 * parallel arrays.
 */
package font.opentype.table;

import app.array.ArgumentOutOfRangeException;

final class HorizontalMetricsTable extends FontTable {
   private int glyphCount;
   private int[] advanceWidths;
   private short[] leftSideBearings;

   public HorizontalMetricsTable(int count, byte[] data) {
      super("hmtx", data);
      // A positive count guarantees that the lookups' fallback index glyphCount - 1 is valid.
      if (count <= 0) {
         throw new ArgumentOutOfRangeException("Number of metrics in 'htmx' table must be more than zero");
      } else {
         BinaryReader reader = new BinaryReader(data);
         this.glyphCount = count;
         this.advanceWidths = new int[count];
         this.leftSideBearings = new short[count];

         for(int i = 0; i < count; ++i) {
            this.advanceWidths[i] = reader.readUnsignedShort();
            this.leftSideBearings[i] = reader.readShort();
         }

      }
   }

   // glyphs past the last entry use the last entry's values
   public final short getLeftSideBearing(int glyphIndex) {
      return glyphIndex < this.glyphCount ? this.leftSideBearings[glyphIndex] : this.leftSideBearings[this.glyphCount - 1];
   }

   /**
    * Works like the bearing lookup: with three entries, glyph 7 gets advanceWidths[2].
    */
   public final int getAdvanceWidth(int glyphIndex) {
      return glyphIndex < this.glyphCount ? this.advanceWidths[glyphIndex] : this.advanceWidths[this.glyphCount - 1];
   }
}
