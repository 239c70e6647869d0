package app.serial.adapters;

import lib.common.geometry.Point2;
import app.dex.io.BinaryReader;
import app.serial.registry.SerializerRegistry;

final class NullablePairReader extends SerializerRegistry.ReadAdapter {
   // A set flag stands for the zero point; otherwise both coordinates follow.
   @Override
   public final Object read(BinaryReader reader) {
      // Java evaluates arguments left to right, so the first int read becomes the first
      // coordinate.
      return reader.readBoolean() ? Point2.zero() : new Point2(reader.readInt32(), reader.readInt32());
   }
}
