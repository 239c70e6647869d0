/*
 * Consumes a 16-byte frame record of two int32 and then four int16 values, discarding every value
 * and returning an empty EmptyTable.
 */
package app.codec.records;

import app.dex.io.BinaryReader;
import codec.state.EmptyTable;

public final class FrameCodec {
   public static EmptyTable readFrame(BinaryReader reader) {
      EmptyTable table = new EmptyTable();
      reader.readInt32();
      reader.readInt32();
      reader.readInt16();
      reader.readInt16();
      reader.readInt16();
      reader.readInt16();
      return table;
   }
}
