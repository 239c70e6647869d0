package lib.office.core.sheets.internal.format.codec;

import lib.common.internal.codec.ObjectRecordHandler;
import lib.common.model.BaseValue;
import lib.common.model.RefHolder;
import lib.common.model.TableLeaf;
import lib.common.model.TimedValue;
import app.binary.codec.BinaryReader;
import app.binary.codec.RecordWriter;
import app.dex.util.access.TypeUtil;
import app.exceptions.ArgumentRangeException;
import app.arrays.dynamic.SystemStrings;
import app.arrays.dynamic.ObjectChecks;

public class FrameHeader extends ObjectRecordHandler {
  @Override
  public void readRecord(BaseValue src, BinaryReader writer, TimedValue info) {
    // The cast targets TableLeaf but the result is held as RefHolder, so only RefHolder members
    // are used afterwards; when the cast yields null, the check below throws
    // ArgumentRangeException before anything is read.
    RefHolder target = TypeUtil.<TableLeaf>asType(src, TableLeaf.class);
    if (target == null)
      throw new ArgumentRangeException(SystemStrings.concatAll(ObjectChecks.classOf(this).getName(), " don't read object ", ObjectChecks.classOf(src).getName()));
    target.setValue(writer.readSize());
  }

  @Override
  public void writeRecord(BaseValue src, RecordWriter branch) {
    RefHolder job = TypeUtil.<TableLeaf>asType(src, TableLeaf.class);
    if (job == null)
      throw new ArgumentRangeException(SystemStrings.concatAll(ObjectChecks.classOf(this).getName(), " don't write object ", ObjectChecks.classOf(src).getName()));
    // Writing emits only the address from getPoint, with no count or other field before it.
    branch.writeCellAddress(job.getPoint());
  }
}
