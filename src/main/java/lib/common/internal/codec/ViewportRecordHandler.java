/*
 * Reads and writes a Range as high, then low, then its bounds; the bounds go through
 * readBoundsFlipped on read and writeRectangleSwapped on write, and both methods keep this field
 * order.
 */
package lib.common.internal.codec;

import app.exceptions.ArgumentRangeException;
import app.arrays.dynamic.ObjectChecks;
import app.binary.codec.BinaryReader;
import app.binary.codec.RecordWriter;
import app.dex.util.access.TypeUtil;
import lib.common.model.BaseValue;
import lib.common.model.Range;
import lib.common.model.TimedValue;

public class ViewportRecordHandler extends ObjectRecordHandler
{

  @java.lang.Override
  public void readRecord (BaseValue value, BinaryReader reader, TimedValue envelope)
  {
    // Values that are not a Range cast to null and are rejected, naming both classes.
    final var aValue = TypeUtil.cast ( value, Range.class );
    if(aValue == null) throw
      new ArgumentRangeException(ObjectChecks.classOf ( this ).getName () + " don't read object " + ObjectChecks.classOf ( value ).getName ());
    aValue.setHigh ( reader.readInt16 () );
    aValue.setLow ( reader.readInt16 () );
    // Bounds are stored through copy() of what the reader returns, and written from a copy() as
    // well.
    aValue.setBounds ( ( reader.readBoundsFlipped () ).copy () );

  }

  @java.lang.Override
  public void writeRecord (BaseValue value, RecordWriter writer)
  {
    final var aValue = TypeUtil.cast ( value, Range.class );
    if(aValue == null) throw
      new ArgumentRangeException(ObjectChecks.classOf ( this ).getName () + " don't write object " + ObjectChecks.classOf ( value ).getName ());
    writer.writeShort ( aValue.getHigh () );
    writer.writeShort ( aValue.getLow () );
    writer.writeRectangleSwapped ( aValue.getBounds ().copy () );
  }
}
