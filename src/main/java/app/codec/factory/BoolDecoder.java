package app.codec.factory;

import app.dex.io.BinaryReader;
import app.geom2.PointF;

/**
 * A point of two floats as stored in the record, turned into a PointF by decode.
 */
final class BoolDecoder {
   private final PointF point;

   private BoolDecoder(PointF point) {
      this.point = point;
   }

   public static BoolDecoder read(BinaryReader reader) {
      return new BoolDecoder(ScanlineFactory.createSingle(reader));
   }

   public final PointF decode() {
      return point;
   }
}
