package lib.common.internal.codec;

import app.exceptions.ArgumentRangeException;
import app.arrays.dynamic.ObjectChecks;
import app.arrays.dynamic.SystemStrings;
import app.binary.codec.BinaryReader;
import app.binary.codec.RecordWriter;
import app.dex.util.access.TypeUtil;
import lib.common.model.BaseValue;
import lib.common.model.ChecksumRecord;
import lib.common.model.TimedValue;

/**
 * Codec for records containing a column value followed by a single-byte checksum.
 * 
 * <p>This class extends {@code ObjectRecordHandler} and implements logic for reading and writing 
 * such records. It interacts with binary streams to retrieve and store values.</p>
 */
public class SingleByteCodec extends ObjectRecordHandler {

  @Override
  public void readRecord(BaseValue entry, BinaryReader reader, TimedValue timestamp) {
    ChecksumRecord typedEntry = TypeUtil.cast(entry, ChecksumRecord.class);
    if (typedEntry == null) {
      throw new ArgumentRangeException(SystemStrings.concatAll(
          ObjectChecks.classOf(this).getName(), " don't read object ", ObjectChecks.classOf(entry).getName()));
    }

    // readInt24AndByte returns the column value and stores the checksum in element 0 of this
    // array, so it needs at least one slot.
    byte[] chars = new byte[1];

    int item = reader.readInt24AndByte(chars);

    typedEntry.setColumns(item);
    typedEntry.setChecksum(chars[0]);
  }

  @Override
  public void writeRecord(BaseValue entry, RecordWriter writer) {
    ChecksumRecord typedEntry = TypeUtil.cast(entry, ChecksumRecord.class);
    if (typedEntry == null) {
      throw new ArgumentRangeException(SystemStrings.concatAll(
          ObjectChecks.classOf(this).getName(), " don't write object ", ObjectChecks.classOf(entry).getName()));
    }

    // Column value and checksum go out in one call, the same pairing readRecord reads back, so the
    // checksum stays right after the value.
    writer.writeUInt24WithByte(typedEntry.getColumns(), typedEntry.getChecksum());
  }
}
