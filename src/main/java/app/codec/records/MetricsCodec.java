/*
 * Reads and writes a HeaderState as twelve int16 fields, 24 bytes, in one fixed order that
 * readMetrics and writeMetrics share. The order interleaves the A and B fields, so reordering
 * lines in only one method breaks the layout.
 */
package app.codec.records;

import app.dex.io.BinaryReader;
import app.dex.io.BinaryWriter;
import codec.state.HeaderState;

public final class MetricsCodec {
   public static HeaderState readMetrics(BinaryReader reader) {
      HeaderState state = new HeaderState();
      state.setFlagsA(reader.readInt16());
      state.setOffset(reader.readInt16());
      state.setCount(reader.readInt16());
      state.setHeightA(reader.readInt16());
      state.setWidthA(reader.readInt16());
      state.setModeA(reader.readInt16());
      state.setDepthB(reader.readInt16());
      state.setHeightB(reader.readInt16());
      state.setDepthA(reader.readInt16());
      state.setModeB(reader.readInt16());
      state.setFlagsB(reader.readInt16());
      state.setWidthB(reader.readInt16());
      return state;
   }

   public static void writeMetrics(BinaryWriter writer, HeaderState state) {
      writer.writeShort(state.getFlagsA());
      // Offset and count are cast to short, so only their low 16 bits are written; an offset of
      // 70000 goes out as 4464.
      writer.writeShort((short)state.getOffset());
      writer.writeShort((short)state.getCount());
      writer.writeShort(state.getHeightA());
      writer.writeShort(state.getWidthA());
      writer.writeShort(state.getModeA());
      writer.writeShort(state.getDepthB());
      writer.writeShort(state.getHeightB());
      writer.writeShort(state.getDepthA());
      writer.writeShort(state.getModeB());
      writer.writeShort(state.getFlagsB());
      writer.writeShort(state.getWidthB());
   }
}
