/*
 * Reads and writes a TimedPair as two size values and then a bounds rectangle stored in flipped
 * form, passing the values through without conversion. The write order first, second, area matches
 * the read order, so a record written here reads back into the same fields. A null result from
 * TypeUtil.cast stops either method with ArgumentRangeException naming this codec and the entry's
 * class.
 */
package lib.common.internal.codec;

import app.exceptions.ArgumentRangeException;
import app.arrays.dynamic.ObjectChecks;
import app.arrays.dynamic.SystemStrings;
import app.binary.codec.BinaryReader;
import app.binary.codec.RecordWriter;
import app.dex.util.access.TypeUtil;
import lib.common.model.BaseValue;
import lib.common.model.TimedPair;
import lib.common.model.TimedValue;

public class ChannelStatusCodec extends ObjectRecordHandler {
  @Override
  public void readRecord(BaseValue entry, BinaryReader reader, TimedValue timestamp) {
    TimedPair typedEntry = TypeUtil.cast(entry, TimedPair.class);
    if (typedEntry == null) {
      throw new ArgumentRangeException(SystemStrings.concatAll(ObjectChecks.classOf(this).getName(), " don't read object ", ObjectChecks.classOf(entry).getName()));
    }

    typedEntry.setFirst(reader.readSize());
    typedEntry.setSecond(reader.readSize());
    // The flipped bounds read is the counterpart of writeRectangleSwapped in writeRecord.
    typedEntry.setArea(reader.readBoundsFlipped());
  }

  @Override
  public void writeRecord(BaseValue entry, RecordWriter writer) {
    TimedPair typedEntry = TypeUtil.cast(entry, TimedPair.class);
    if (typedEntry == null) {
      throw new ArgumentRangeException(SystemStrings.concatAll(ObjectChecks.classOf(this).getName(), " don't write object ", ObjectChecks.classOf(entry).getName()));
    }

    writer.writeCellAddress(typedEntry.getFirst());
    writer.writeCellAddress(typedEntry.getSecond());
    writer.writeRectangleSwapped(typedEntry.getArea());
  }
}
