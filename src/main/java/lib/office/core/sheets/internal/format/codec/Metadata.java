package lib.office.core.sheets.internal.format.codec;

import lib.common.internal.codec.ObjectRecordHandler;
import lib.common.model.BaseValue;
import lib.common.model.Quest;
import lib.common.model.RefHolder;
import lib.common.model.TimedValue;
import app.binary.codec.BinaryReader;
import app.binary.codec.RecordWriter;
import app.dex.util.access.TypeUtil;
import app.exceptions.ArgumentRangeException;
import app.arrays.dynamic.SystemStrings;
import app.arrays.dynamic.ObjectChecks;

public class Metadata extends ObjectRecordHandler {
  @Override
  public void readRecord(BaseValue src, BinaryReader writer, TimedValue info) {
    // When the cast yields null, the check throws ArgumentRangeException carrying this handler's
    // and the value's class names, so nothing is read.
    RefHolder target = TypeUtil.<Quest>asType(src, Quest.class);
    if (target == null)
      throw new ArgumentRangeException(SystemStrings.concatAll(ObjectChecks.classOf(this).getName(), " don't read object ", ObjectChecks.classOf(src).getName()));
    target.setValue(writer.readSize());
  }

  @Override
  public void writeRecord(BaseValue src, RecordWriter writer) {
    RefHolder target = TypeUtil.<Quest>asType(src, Quest.class);
    if (target == null)
      throw new ArgumentRangeException(SystemStrings.concatAll(ObjectChecks.classOf(this).getName(), " don't write object ", ObjectChecks.classOf(src).getName()));
    // Writing emits only the address from getPoint; no count or other field precedes it.
    writer.writeCellAddress(target.getPoint());
  }
}
