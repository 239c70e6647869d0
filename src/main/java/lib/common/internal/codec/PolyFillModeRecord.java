/*
 * Moves a rectangle between a stream and a StateHolder's state. Read takes bounds in flipped form
 * and converts them with toRect, and write converts the state with toRect again and emits it
 * through the swapped rectangle writer.
 */
package lib.common.internal.codec;

import lib.common.model.BaseValue;
import lib.common.model.StateHolder;
import lib.common.model.TimedValue;
import app.arrays.dynamic.ObjectChecks;
import app.arrays.dynamic.SystemStrings;
import app.binary.codec.BinaryReader;
import app.binary.codec.RecordWriter;
import app.dex.util.access.TypeUtil;
import app.exceptions.ArgumentRangeException;

public class PolyFillModeRecord extends BridgeBase {
  @Override
  public void read(BaseValue holder, BinaryReader reader, TimedValue context){
    // A holder that is not a StateHolder makes castTo return null and the read fails with both
    // class names.
    StateHolder holder_ = TypeUtil.castTo(holder, StateHolder.class);

    if(holder_ == null) {
      throw new ArgumentRangeException(SystemStrings.concatAll(
          ObjectChecks.classOf(this).getName(), " don't read object "
          , ObjectChecks.classOf(holder).getName()));
    }


    holder_.setState(reader.readBoundsFlipped().toRect());
  }

  @Override
  public void write(BaseValue holder, RecordWriter writer){
    StateHolder holder_ = TypeUtil.castTo(holder, StateHolder.class);

    if(holder_ == null) {
      throw new ArgumentRangeException(SystemStrings.concatAll(
          ObjectChecks.classOf(this).getName(), " don't write object "
          , ObjectChecks.classOf(holder).getName()));
    }


    // The state must be non-null here; its toRect result is what reaches the writer.
    writer.writeRectangleSwapped(holder_.getState().toRect());
  }
}
