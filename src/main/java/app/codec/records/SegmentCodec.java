/*
 * Reads and writes a CmapTable as an int32 index, a pair through PairIo, then an ARGB colour
 * through ArgbIo, and writeSegment keeps readSegment's order so the two line up field for field.
 */
package app.codec.records;

import app.binary.codec.ArgbIo;
import app.binary.codec.PairIo;
import app.dex.io.BinaryReader;
import app.dex.io.BinaryWriter;
import codec.state.CmapTable;

public final class SegmentCodec {
   public static CmapTable readSegment(BinaryReader reader) {
      CmapTable table = new CmapTable();
      table.setIndex(reader.readInt32());
      table.setPair(PairIo.readPair(reader));
      table.setColor(ArgbIo.readArgb(reader));
      return table;
   }

   public static void writeSegment(BinaryWriter writer, CmapTable table) {
      writer.writeInt32(table.getIndex());
      PairIo.writePair(writer, table.getPair());
      ArgbIo.writeArgb(writer, table.getColor());
   }
}
