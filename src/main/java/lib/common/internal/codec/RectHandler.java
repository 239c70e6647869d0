/*
 * Converts between a Selector2 cursor rectangle and four signed 16-bit edge values on the stream.
 * Reading turns the edges into an origin plus a width and height, and writing passes the stored
 * rectangle to writeRectangleSwapped. A value that does not cast to Selector2 raises
 * ArgumentRangeException.
 */
package lib.common.internal.codec;

import app.exceptions.ArgumentRangeException;
import app.binary.codec.BinaryReader;
import app.binary.codec.RecordWriter;
import app.arrays.dynamic.ObjectChecks;
import app.arrays.dynamic.SystemStrings;
import app.dex.util.access.TypeUtil;
import lib.common.geometry.IntRectangle;
import lib.common.model.BaseValue;
import lib.common.model.Selector2;
import lib.common.model.TimedValue;

public class RectHandler extends BridgeBase {
   @Override
   public void read(BaseValue value, BinaryReader reader, TimedValue header) {
      Selector2 selector = TypeUtil.cast(value, Selector2.class);
      if (selector == null) {
         throw new ArgumentRangeException(SystemStrings.concatAll(ObjectChecks.classOf(this).getName(), " don't read object ", ObjectChecks.classOf(value).getName()));
      } else {
         // The edges arrive as bottom, right, top, left, so these four reads must keep this order.
         short bottom = reader.readInt16();
         short right = reader.readInt16();
         short top = reader.readInt16();
         short left = reader.readInt16();
         // Width and height are differences of edges. For example, left 2, top 3, right 10 and
         // bottom 7 give IntRectangle(2, 3, 8, 4).
         selector.setCursor(new IntRectangle(left, top, right - left, bottom - top));
      }
   }

   @Override
   public void write(BaseValue value, RecordWriter writer) {
      Selector2 selector = TypeUtil.cast(value, Selector2.class);
      if (selector == null) {
         throw new ArgumentRangeException(SystemStrings.concatAll(ObjectChecks.classOf(this).getName(), " don't write object ", ObjectChecks.classOf(value).getName()));
      } else {
         writer.writeRectangleSwapped(selector.getCursor());
      }
   }
}
