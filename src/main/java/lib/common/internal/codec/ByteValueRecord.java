/*
 * Reads a signed 16-bit value into a ShortCell and, when the context timestamp exceeds 4, consumes
 * and discards one more 16-bit word. Writing emits only the low byte of the value as a short and
 * never emits that extra word.
 */
package lib.common.internal.codec;

import lib.common.model.BaseValue;
import lib.common.model.ShortCell;
import lib.common.model.TimedValue;
import app.arrays.dynamic.ObjectChecks;
import app.arrays.dynamic.SystemStrings;
import app.binary.codec.BinaryReader;
import app.binary.codec.RecordWriter;
import app.dex.util.access.TypeUtil;
import app.exceptions.ArgumentRangeException;

public class ByteValueRecord extends BridgeBase {
  @Override
  public void read(BaseValue holder, BinaryReader reader, TimedValue context){
    // castTo yields null for a holder of another type, which is reported with both class names.
    ShortCell holder_ = TypeUtil.castTo(holder, ShortCell.class);

    if(holder_ == null) {
      throw new ArgumentRangeException(SystemStrings.concatAll(
          ObjectChecks.classOf(this).getName(), " don't read object "
          , ObjectChecks.classOf(holder).getName()));
    }


    holder_.setValue(reader.readInt16());
    // longer records carry an extra trailing word
    if(context.getTimestamp() > 4L){
      reader.readUInt16();
    }
  }

  @Override
  public void write(BaseValue holder, RecordWriter writer){
    ShortCell holder_ = TypeUtil.castTo(holder, ShortCell.class);

    if(holder_ == null) {
      throw new ArgumentRangeException(SystemStrings.concatAll(
          ObjectChecks.classOf(this).getName(), " don't write object "
          , ObjectChecks.classOf(holder).getName()));
    }


    // Only the low 8 bits survive: 0x1234 is written as 0x34, and -1 as 255.
    writer.writeShort((short)(holder_.getValue() & 0xFF));
  }
}
