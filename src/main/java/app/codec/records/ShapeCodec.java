/*
 * Skips two int32 values, eight bytes, and returns a PaddingTable with nothing set from them.
 */
package app.codec.records;

import app.dex.io.BinaryReader;
import codec.state.PaddingTable;

public final class ShapeCodec {
   public static PaddingTable readShape(BinaryReader reader) {
      PaddingTable table = new PaddingTable();
      reader.readInt32();
      reader.readInt32();
      return table;
   }
}
