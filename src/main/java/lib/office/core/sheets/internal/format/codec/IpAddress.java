package lib.office.core.sheets.internal.format.codec;

import lib.common.internal.codec.BitmapRecordIo;
import lib.common.internal.codec.ObjectRecordHandler;
import lib.common.model.BaseValue;
import lib.common.model.NodeStats;
import lib.common.model.TimedValue;
import app.binary.codec.BinaryReader;
import app.binary.codec.RecordWriter;
import app.dex.util.access.TypeUtil;
import app.exceptions.ArgumentRangeException;
import app.arrays.dynamic.SystemStrings;
import app.arrays.dynamic.ObjectChecks;

public class IpAddress extends ObjectRecordHandler {
  @Override
  public void readRecord(BaseValue src, BinaryReader branch, TimedValue info) {
    NodeStats target = TypeUtil.<NodeStats>asType(src, NodeStats.class);
    if (target == null)
      throw new ArgumentRangeException(SystemStrings.concatAll(ObjectChecks.classOf(this).getName(), " don't read object ", ObjectChecks.classOf(src).getName()));
    // The offset read here is passed on to the bitmap read at the end, so it must be stored before
    // that call.
    target.setOffset(branch.readUInt16());
    target.setCount(branch.readUInt16());
    target.setDepth(branch.readUInt16());
    target.setFirst(branch.readSize().copy());
    target.setLimit(branch.readUInt16());
    target.setTotal(branch.readUInt16());
    target.setLast(branch.readSize().copy());
    // The bitmap record comes after all fixed fields and is read with a null first argument, the
    // offset stored above and the info timestamp.
    BitmapRecordIo.readBitmapRecord(null, branch, target.getOffset(), info.getTimestamp());
  }

  @Override
  public void writeRecord(BaseValue src, RecordWriter branch) {
    NodeStats job = TypeUtil.<NodeStats>asType(src, NodeStats.class);
    if (job == null)
      throw new ArgumentRangeException(SystemStrings.concatAll(ObjectChecks.classOf(this).getName(), " don't write object ", ObjectChecks.classOf(src).getName()));
    branch.writeUInt16(job.getOffset());
    branch.writeUInt16(job.getCount());
    branch.writeUInt16(job.getDepth());
    branch.writeCellAddress(job.getFirstNode().copy());
    branch.writeUInt16(job.getLimit());
    branch.writeUInt16(job.getTotal());
    branch.writeCellAddress(job.getSecondNode().copy());
    // Writing also ends with the bitmap record, with a null first argument and no offset or
    // timestamp.
    BitmapRecordIo.writeBitmapRecord(null, branch);
  }
}
