/*
 * Moves a point between a binary stream and a holder cast to TableStub. Read stores a copy of the
 * reader's size value as the holder's point, and write sends a copy of that point out as a cell
 * address.
 */
package lib.common.internal.codec;

import lib.common.model.BaseValue;
import lib.common.model.RefHolder;
import lib.common.model.TableStub;
import lib.common.model.TimedValue;
import app.arrays.dynamic.ObjectChecks;
import app.arrays.dynamic.SystemStrings;
import app.binary.codec.BinaryReader;
import app.binary.codec.RecordWriter;
import app.dex.util.access.TypeUtil;
import app.exceptions.ArgumentRangeException;

public class PointArrayRecord extends BridgeBase {
  @Override
  public void read(BaseValue holder, BinaryReader reader, TimedValue context){
    // The holder must cast to TableStub even though it is only used through the RefHolder type.
    // Any other holder throws.
    RefHolder holder_ = TypeUtil.castTo(holder, TableStub.class);

    if(holder_ == null) {
      throw new ArgumentRangeException(SystemStrings.concatAll(
          ObjectChecks.classOf(this).getName(), " don't read object "
          , ObjectChecks.classOf(holder).getName()));
    }


    // The holder keeps the result of copy() rather than the object readSize returned.
    holder_.setPoint(reader.readSize().copy());
  }

  @Override
  public void write(BaseValue holder, RecordWriter writer){
    RefHolder holder_ = TypeUtil.castTo(holder, TableStub.class);

    if(holder_ == null) {
      throw new ArgumentRangeException(SystemStrings.concatAll(
          ObjectChecks.classOf(this).getName(), " don't write object "
          , ObjectChecks.classOf(holder).getName()));
    }


    // The point must already be set, since copy() is called on it directly.
    writer.writeCellAddress(holder_.getPoint().copy());
  }
}
