/*
 * Base type for handlers that read a value's fields from a BinaryReader and write them back
 * through a RecordWriter.
 */
package lib.common.internal.codec;

import app.binary.codec.BinaryReader;
import app.binary.codec.RecordWriter;
import lib.common.model.BaseValue;
import lib.common.model.TimedValue;

public abstract class ObjectRecordHandler
{
  public abstract void readRecord (BaseValue value, BinaryReader reader, TimedValue aRecord);

  public abstract void writeRecord (BaseValue value, RecordWriter writer);
}
