/*
 * Reads four 16-bit values from the reader into the record's four setters, in first-to-fourth
 * order. It writes them back as one short array in that same order. Both methods first cast the
 * BaseValue through TypeUtil.cast. When the cast yields null, they throw ArgumentRangeException
 * naming this codec's class and the entry's class.
 */
package lib.common.internal.codec;

import app.exceptions.ArgumentRangeException;
import app.arrays.dynamic.ObjectChecks;
import app.arrays.dynamic.SystemStrings;
import app.binary.codec.BinaryReader;
import app.binary.codec.RecordWriter;
import app.dex.util.access.TypeUtil;
import lib.common.model.BaseValue;
import lib.common.model.ShortRecord2;
import lib.common.model.ShortSubRecord;
import lib.common.model.TimedValue;

/**
 * Codec for records containing 4 short values (8 bytes)
 */
public class ShortArrayCodec extends ObjectRecordHandler {
  @Override
  public void readRecord(BaseValue entry, BinaryReader reader, TimedValue timestamp) {
    ShortRecord2 typedEntry = TypeUtil.cast(entry, ShortSubRecord.class);
    if (typedEntry == null) {
      throw new ArgumentRangeException(
              SystemStrings.concatAll(ObjectChecks.classOf(this).getName(),
                      " don't read object ", ObjectChecks.classOf(entry).getName()));
    }

    // Read 4 short values
    typedEntry.setFirstValue(reader.readInt16());
    typedEntry.setSecondValue(reader.readInt16());
    typedEntry.setThirdValue(reader.readInt16());
    typedEntry.setFourthValue(reader.readInt16());
  }

  @Override
  public void writeRecord(BaseValue entry, RecordWriter writer) {
    // The array built below must list the getters in the same order as the setters in readRecord,
    // or a round trip would shuffle the four values.
    ShortRecord2 typedEntry = TypeUtil.cast(entry, ShortSubRecord.class);
    if (typedEntry == null) {
      throw new ArgumentRangeException(
              SystemStrings.concatAll(ObjectChecks.classOf(this).getName(),
                      " don't write object ", ObjectChecks.classOf(entry).getName()));
    }

    // Write 4 short values
    writer.writeShorts(new short[] {
      typedEntry.getFirstValue(),
      typedEntry.getSecondValue(),
      typedEntry.getThirdValue(),
      typedEntry.getFourthValue()
    });
  }
}
