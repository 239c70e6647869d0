/*
 * Reads and writes a single cell-size value held in an ExtendedRefHolder, converting it with
 * toTimedValue on the way in and on the way out. The record envelope passed to readRecord is not
 * consulted.
 */
package lib.common.internal.codec;

import app.exceptions.ArgumentRangeException;
import app.arrays.dynamic.ObjectChecks;
import app.binary.codec.BinaryReader;
import app.binary.codec.RecordWriter;
import app.dex.util.access.TypeUtil;
import lib.common.model.BaseValue;
import lib.common.model.RefHolder;
import lib.common.model.ExtendedRefHolder;
import lib.common.model.TimedValue;

/**
 * Holds one value as an ExtendedRefHolder. Only its timed part goes through the stream.
 */
public class SingleValueRecordHandler extends ObjectRecordHandler
{

  @java.lang.Override
  public void readRecord (BaseValue value, BinaryReader reader, TimedValue record)
  {
    // The cast target is ExtendedRefHolder while the variable is typed RefHolder, so only
    // RefHolder methods are used below; any other value type gives null and throws.
    final RefHolder aValue = TypeUtil.cast ( value, ExtendedRefHolder.class );
    if(aValue == null) throw
      new ArgumentRangeException(ObjectChecks.classOf ( this ).getName () + " don't read object " + ObjectChecks.classOf ( value ).getName ());
    // The holder gets the converted form, not the raw value readSize returns.
    aValue.setValue ( reader.readSize ().toTimedValue () );
  }

  @java.lang.Override
  public void writeRecord (BaseValue value, RecordWriter writer)
  {
    final RefHolder aValue = TypeUtil.cast ( value, ExtendedRefHolder.class );
    if(aValue == null) throw
      new ArgumentRangeException(ObjectChecks.classOf ( this ).getName () + " don't write object " + ObjectChecks.classOf ( value ).getName ());
    // The held point must be non-null here, or this throws NullPointerException.
    writer.writeCellAddress ( aValue.get ().toTimedValue () );
  }
}
