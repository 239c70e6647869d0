/*
 * Carries a ShortRecord2 as four signed 16-bit values in the order left, top, right, bottom; the
 * TimedValue argument is unused.
 */
package lib.common.internal.codec;

import app.exceptions.ArgumentRangeException;
import app.arrays.dynamic.ObjectChecks;
import app.binary.codec.BinaryReader;
import app.binary.codec.RecordWriter;
import app.dex.util.access.TypeUtil;
import lib.common.model.BaseValue;
import lib.common.model.ShortRecord2;
import lib.common.model.TimedValue;

public class RectRecordHandler extends ObjectRecordHandler
{

  @java.lang.Override
  public void readRecord (BaseValue value, BinaryReader reader, TimedValue record)
  {
    // Anything other than a ShortRecord2 casts to null and is rejected, with both class names in
    // the message.
    final var aValue = TypeUtil.cast ( value, ShortRecord2.class );
    if(aValue == null) throw
      new ArgumentRangeException(ObjectChecks.classOf ( this ).getName () + " don't read object " + ObjectChecks.classOf ( value ).getName ());
    aValue.setLeft ( reader.readInt16 () );
    aValue.setTop ( reader.readInt16 () );

    aValue.setRight ( reader.readInt16 () );
    aValue.setBottom ( reader.readInt16 () );
  }

  @java.lang.Override
  public void writeRecord (BaseValue value, RecordWriter writer)
  {
    final var aValue = TypeUtil.cast ( value, ShortRecord2.class );
    if(aValue == null) throw
      new ArgumentRangeException(ObjectChecks.classOf ( this ).getName () + " don't write object " + ObjectChecks.classOf ( value ).getName ());
    // One array write emits the same four values in the same order that readRecord takes them one
    // at a time, so the two sides stay in step.
    writer.writeShorts ( new short[]{ aValue.getLeft (), aValue.getTop (), aValue.getRight (), aValue.getBottom () } );
  }
}
