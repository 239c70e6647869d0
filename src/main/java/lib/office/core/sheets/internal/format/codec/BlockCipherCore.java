package lib.office.core.sheets.internal.format.codec;

import lib.common.internal.codec.ObjectRecordHandler;
import lib.common.model.BaseValue;
import lib.common.model.NestedValue;
import lib.common.model.TimedValue;
import app.binary.codec.BinaryReader;
import app.binary.codec.RecordWriter;
import app.dex.util.access.TypeUtil;
import app.exceptions.ArgumentRangeException;
import app.arrays.dynamic.SystemStrings;
import app.arrays.dynamic.ObjectChecks;

public class BlockCipherCore extends ObjectRecordHandler {
  @Override
  public void readRecord(BaseValue src, BinaryReader branch, TimedValue info) {
    NestedValue target = TypeUtil.<NestedValue>asType(src, NestedValue.class);
    if (target == null)
      throw new ArgumentRangeException(SystemStrings.concatAll(ObjectChecks.classOf(this).getName(), " don't read object ", ObjectChecks.classOf(src).getName()));
    // The read takes exactly two bytes as an unsigned value and stores it through setFallback.
    target.setFallback(branch.readUInt16());
  }

  @Override
  public void writeRecord(BaseValue src, RecordWriter writer) {
    NestedValue branch = TypeUtil.<NestedValue>asType(src, NestedValue.class);
    if (branch == null)
      throw new ArgumentRangeException(SystemStrings.concatAll(ObjectChecks.classOf(this).getName(), " don't write object ", ObjectChecks.classOf(src).getName()));
    writer.writeUInt16(branch.getValue());
  }
}
