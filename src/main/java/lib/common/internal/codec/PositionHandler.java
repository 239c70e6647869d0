/*
 * Reads and writes a DualRefHolder as three fields in a row: two size values and a rectangle kept
 * in flipped order. The read order first, second, third matches the write order, so a change to
 * one method needs the same change in the other. Both methods resolve the value through TypeUtil
 * and throw ArgumentRangeException for any other type.
 */
package lib.common.internal.codec;

import app.exceptions.ArgumentRangeException;
import app.arrays.dynamic.ObjectChecks;
import app.arrays.dynamic.SystemStrings;
import app.binary.codec.BinaryReader;
import app.binary.codec.RecordWriter;
import app.dex.util.access.TypeUtil;
import lib.common.model.BaseValue;
import lib.common.model.DualRefHolder;
import lib.common.model.TimedValue;

public class PositionHandler extends BridgeBase {
   @Override
   public void read(BaseValue value, BinaryReader stream, TimedValue streamVersion) {
      DualRefHolder holder = TypeUtil.get(value, DualRefHolder.class);
      if(holder == null)
         throw new ArgumentRangeException(SystemStrings.concatAll(ObjectChecks.classOf(this).getName(), " don\'t read object ", ObjectChecks.classOf(value).getName()));

         holder.setFirst(stream.readSize());
         holder.setSecond(stream.readSize());
         // readBoundsFlipped here pairs with writeRectangleSwapped on the write side, so the third
         // field keeps its swapped layout both ways.
         holder.setThird(stream.readBoundsFlipped());

   }

   @Override
   public void write(BaseValue value, RecordWriter stream) {
      DualRefHolder holder = TypeUtil.get(value, DualRefHolder.class);
      if(holder == null)
         throw new ArgumentRangeException(SystemStrings.concatAll(ObjectChecks.classOf(this).getName(), " don\'t write object ", ObjectChecks.classOf(value).getName()));

         stream.writeCellAddress(holder.getFirst());
         stream.writeCellAddress(holder.getSecond());
         stream.writeRectangleSwapped(holder.getThird());

   }
}
