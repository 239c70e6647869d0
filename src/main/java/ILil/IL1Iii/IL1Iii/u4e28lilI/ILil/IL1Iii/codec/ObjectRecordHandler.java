package ILil.IL1Iii.IL1Iii.u4e28lilI.ILil.IL1Iii.codec;

import app.binary.codec.BinaryReader;
import app.binary.codec.RecordWriter;
import ILil.IL1Iii.IL1Iii.u4e28lilI.model.BaseValue;
import ILil.IL1Iii.IL1Iii.u4e28lilI.model.TimedValue;

/**
 * Subclasses must write fields in exactly the order they read them.
 */
public abstract class ObjectRecordHandler
{
  public abstract void readRecord (BaseValue value, BinaryReader reader, TimedValue aRecord);

  public abstract void writeRecord (BaseValue value, RecordWriter writer);
}
