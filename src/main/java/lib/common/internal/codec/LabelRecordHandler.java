/*
 * Reads and writes a LabelRecord as a cell, a string length, a total, an optional rectangle, a
 * padded string with its mark byte, and optional trailing shorts. The total decides whether the
 * rectangle is present, and writeRecord follows readRecord's field order.
 */
package lib.common.internal.codec;

import lib.common.geometry.IntRectangle;
import app.exceptions.ArgumentRangeException;
import app.arrays.dynamic.ObjectChecks;
import app.binary.codec.BinaryReader;
import app.binary.codec.RecordWriter;
import app.dex.util.access.TypeUtil;
import lib.common.model.BaseValue;
import lib.common.model.LabelRecord;
import lib.common.model.TimedValue;

public class LabelRecordHandler extends ObjectRecordHandler
{

  @java.lang.Override
  public void readRecord (BaseValue value, BinaryReader reader, TimedValue envelope)
  {
    final var aValue = TypeUtil.cast ( value, LabelRecord.class );
    if(aValue == null) throw
      new ArgumentRangeException(ObjectChecks.classOf ( this ).getName () + " don't read object " + ObjectChecks.classOf ( value ).getName ());

    aValue.setCell ( reader.readSize () );
    aValue.setIndex ( reader.readInt16 () );
    aValue.setTotal ( reader.readUInt16 () );
    // Only totals of 2 or 4 carry the four-value rectangle (minX, minY, width, height); any other
    // total, such as 0, goes straight on to the string.
    if(aValue.getTotal () == 2 || aValue.getTotal () == 4)
      aValue.setReader ( new IntRectangle ( reader.readUInt16 (), reader.readUInt16 (), reader.readUInt16 (), reader.readUInt16 () ) );
    // The one-element array lets readPaddedString hand back the mark byte alongside the string,
    // whose length is the index read above.
    final var mark3 = new byte[]{ 0 };
    aValue
      .setLabel ( reader.readPaddedString ( aValue.getIndex (), mark3 ) );

    aValue.setMark ( mark3[0] );

    // Trailing shorts are read only while remaining() minus getOffset() is below twice the
    // envelope timestamp; otherwise values is left untouched.
    if(reader.remaining () - reader.getOffset () >= envelope.getTimestamp () << 1) return;
    aValue.setValues ( reader.readShorts ( aValue.getIndex () ) );
  }

  @java.lang.Override
  public void writeRecord (BaseValue value, RecordWriter writer)
  {
    final var aValue = TypeUtil.cast ( value, LabelRecord.class );
    if(aValue == null) throw
      new ArgumentRangeException(ObjectChecks.classOf ( this ).getName () + " don't write object " + ObjectChecks.classOf ( value ).getName ());

    writer.writeCellAddress ( aValue.getCell () );
    // The length slot is taken from the label itself, so it matches the string written below.
    writer.writeShort ( ( short ) aValue.getLabel ().length () );

    writer.writeUInt16 ( aValue.getTotal () );

    if(aValue.getTotal () == 2 || aValue.getTotal () == 4)
    {
      writer.writeUInt16 ( aValue.getReader ().getMinX () );
      writer.writeUInt16 ( aValue.getReader ().getMinY () );
      writer.writeUInt16 ( aValue.getReader ().getWidth () );
      writer.writeUInt16 ( aValue.getReader ().getHeight () );
    }
    writer.writeCp1250String ( aValue.getLabel (), aValue.getMark () );
    if(aValue.getValues () != null)
      writer.writeShorts ( aValue.getValues () );
  }
}
