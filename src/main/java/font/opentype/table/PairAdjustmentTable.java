/*
 * Reads glyph pairs, each with a signed adjustment value, from a table made of a header and a run
 * of subtables. Each pair is added as an edge to a new TrueTypeCounter built for the table's
 * owner.
 */
package font.opentype.table;

public class PairAdjustmentTable extends FontTableSegment {
   private TrueTypeCounter glyphMetrics;

   PairAdjustmentTable(ParseNode source, long offset, long length, long checksum) {
      super(source, offset, length, checksum);
   }

   @Override
   final void beforeLoad(FontDataReader reader) {
      super.beforeLoad(reader);
   }

   @Override
   final void loadFromStream(FontDataReader reader) {
      super.loadFromStream(reader);
      this.glyphMetrics = new TrueTypeCounter(this.getOwner());
      reader.seek(this.getOffset() & 4294967295L);
      reader.readUInt16();
      int subtableCount = reader.readUInt16();
      // Subtables begin after a four-byte header, and offsets are masked to unsigned 32-bit
      // values.
      long subtableStart = (this.getOffset() & 4294967295L) + 4L;

      for(int subtable = 0; subtable < (subtableCount & '\uffff'); ++subtable) {
         reader.seek(subtableStart);
         reader.readUInt16();
         // The length is added before the format check, so a skipped subtable still advances the
         // position: at start 104 with length 20, the next seek goes to 124.
         subtableStart += reader.readUInt16() & '\uffff';
         // pairs are read only when the high byte of the third field is zero
         if (((reader.readUInt16() & '\uffff') >> 8 & 255) == 0) {
            int pairCount = reader.readUInt16();
            reader.readUInt16();
            reader.readUInt16();
            reader.readUInt16();

            for(int pair = 0; pair < (pairCount & '\uffff'); ++pair) {
               int left = reader.readUInt16();
               int right = reader.readUInt16();
               short value = reader.readFWord();
               this.glyphMetrics.addEdge(new IntValue(left & '\uffff'), new IntValue(right & '\uffff'), value);
            }
         }
      }

   }
}
