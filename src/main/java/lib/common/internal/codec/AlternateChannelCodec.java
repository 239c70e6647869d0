/*
 * Reads and writes a SlotPair as two size values followed by a bounds rectangle stored in flipped
 * form, and readRecord and writeRecord mirror each other field for field. Both methods first cast
 * the BaseValue through TypeUtil.cast and throw ArgumentRangeException, naming this codec's class
 * and the entry's class, when the cast yields null. Values pass through toTimedValue and
 * toRectangle on both the read and the write side.
 */
package lib.common.internal.codec;

import app.exceptions.ArgumentRangeException;
import app.arrays.dynamic.ObjectChecks;
import app.arrays.dynamic.SystemStrings;
import app.binary.codec.BinaryReader;
import app.binary.codec.RecordWriter;
import app.dex.util.access.TypeUtil;
import lib.common.model.BaseValue;
import lib.common.model.SlotPair;
import lib.common.model.TimedValue;

public class AlternateChannelCodec extends ObjectRecordHandler {
  @Override
  public void readRecord(BaseValue entry, BinaryReader reader, TimedValue timestamp) {
    SlotPair typedEntry = TypeUtil.cast(entry, SlotPair.class);
    if (typedEntry == null) {
      throw new ArgumentRangeException(SystemStrings.concatAll(ObjectChecks.classOf(this).getName(), " don't read object ", ObjectChecks.classOf(entry).getName()));
    }

    // Front must come before back here and in writeRecord, because both use the same size encoding
    // and a mismatched order would exchange the two fields.
    typedEntry.setFront(reader.readSize().toTimedValue());
    typedEntry.setBack(reader.readSize().toTimedValue());
    typedEntry.setArea(reader.readBoundsFlipped().toRectangle());
  }

  @Override
  public void writeRecord(BaseValue entry, RecordWriter writer) {
    SlotPair typedEntry = TypeUtil.cast(entry, SlotPair.class);
    if (typedEntry == null) {
      throw new ArgumentRangeException(SystemStrings.concatAll(ObjectChecks.classOf(this).getName(), " don't write object ", ObjectChecks.classOf(entry).getName()));
    }

    writer.writeCellAddress(typedEntry.getFront().toTimedValue());
    writer.writeCellAddress(typedEntry.getBack().toTimedValue());
    writer.writeRectangleSwapped(typedEntry.getArea().toRectangle());
  }
}
