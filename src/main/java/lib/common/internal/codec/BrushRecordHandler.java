/*
 * Moves an AttributeRecord to and from the stream as four fixed fields in one order: kind, size,
 * offset and extra. readRecord and writeRecord must keep that order in step, because nothing in
 * the stream marks where one field ends; the TimedValue argument is not used.
 */
package lib.common.internal.codec;

import app.exceptions.ArgumentRangeException;
import app.arrays.dynamic.ObjectChecks;
import app.binary.codec.BinaryReader;
import app.binary.codec.RecordWriter;
import app.dex.util.access.TypeUtil;
import lib.common.model.AttributeRecord;
import lib.common.model.BaseValue;
import lib.common.model.TimedValue;

public class BrushRecordHandler extends ObjectRecordHandler
{

  @java.lang.Override
  public void readRecord (BaseValue value, BinaryReader reader, TimedValue record)
  {
    // Any value that is not an AttributeRecord yields null here and is refused with an exception
    // naming both classes.
    final var aValue = TypeUtil.cast ( value, AttributeRecord.class );
    if(aValue == null) throw
      new ArgumentRangeException(ObjectChecks.classOf ( this ).getName () + " don't read object " + ObjectChecks.classOf ( value ).getName ());
    aValue.setKind ( reader.readUInt16 () );
    // Size takes a 24-bit field, sitting between the two 16-bit fields kind and offset.
    aValue.setSize ( reader.readInt24 () );

    aValue.setOffset ( reader.readInt16 () );
    aValue.setExtra ( reader.readInt16 () );
  }

  @java.lang.Override
  public void writeRecord (BaseValue value, RecordWriter writer)
  {
    final var aValue = TypeUtil.cast ( value, AttributeRecord.class );
    if(aValue == null) throw
      new ArgumentRangeException(ObjectChecks.classOf ( this ).getName () + " don't write object " + ObjectChecks.classOf ( value ).getName ());
    writer.writeUInt16 ( aValue.getKind () );
    writer.writeUInt24 ( aValue.getSize () );

    writer.writeShort ( aValue.getOffset () );
    writer.writeShort ( aValue.getExtra () );
  }
}
