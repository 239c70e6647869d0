package lib.office.core.sheets.internal.format.codec;

import lib.common.internal.codec.BitmapRecordIo;
import lib.common.internal.codec.ObjectRecordHandler;
import lib.common.model.BaseValue;
import lib.common.model.ShortRecord;
import lib.common.model.TimedValue;
import app.binary.codec.BinaryReader;
import app.binary.codec.RecordWriter;
import app.dex.util.access.TypeUtil;
import app.exceptions.ArgumentRangeException;
import app.arrays.dynamic.SystemStrings;
import app.arrays.dynamic.ObjectChecks;

/**
 * Codec for ShortRecord values. Fields are read in the order rate, head, optional size, mode,
 * level, tail, then an optional bitmap record.
 */
public class NullValueException extends ObjectRecordHandler {
  @Override
  public void readRecord(BaseValue src, BinaryReader branch, TimedValue info) {
    // If src cannot be taken as a ShortRecord, nothing is read and the exception names both this
    // class and the class of src.
    ShortRecord target = TypeUtil.asType(src, ShortRecord.class);
    if (target == null)
      throw new ArgumentRangeException(SystemStrings.concatAll(ObjectChecks.classOf(this).getName(), " don't read object ", ObjectChecks.classOf(src).getName()));
    // Either the size field or a trailing bitmap record is present, depending on the timestamp
    boolean b = ((info.getTimestamp() != (info.getCode() >> 8) + 3)) ? true : false;
    // b is false only when the timestamp equals (code >> 8) + 3. For example, code 0x0500 gives 5
    // + 3 = 8, so timestamp 8 reads the 16-bit size and skips the bitmap record.
    target.setRate(branch.readInt32());
    target.setHead(branch.readSize());
    if (!b)
      target.setSize(branch.readInt16());
    target.setMode(branch.readInt16());
    target.setLevel(branch.readInt16());
    target.setTail(branch.readSize());
    // The bitmap record is read without a target object, so nothing from it is stored on target.
    if (b)
      BitmapRecordIo.readBitmapRecord(null, branch, 2, info.getTimestamp());
  }

  @Override
  public void writeRecord(BaseValue branch, RecordWriter writer) {
    ShortRecord src = TypeUtil.asType(branch, ShortRecord.class);
    if (src == null)
      throw new ArgumentRangeException(SystemStrings.concatAll(ObjectChecks.classOf(this).getName(), " don't write object ", ObjectChecks.classOf(branch).getName()));
    writer.writeInt32(src.getRate());
    writer.writeCellAddress(src.getHead());
    // getSize is narrowed to short, so only its low 16 bits are written.
    writer.writeShort((short)src.getSize());
    writer.writeShort(src.getMode());
    writer.writeShort(src.getLevel());
    writer.writeCellAddress(src.getTail());
  }
}
