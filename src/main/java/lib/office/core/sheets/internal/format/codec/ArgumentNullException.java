/*
 * Moves a cell-point list between a binary stream and a CellArray, stored as a 16-bit count
 * followed by that many points. Both methods first cast the given value to CellArray and throw
 * ArgumentRangeException, naming this handler's class and the value's class, when the cast yields
 * null.
 */
package lib.office.core.sheets.internal.format.codec;

import lib.common.internal.codec.ObjectRecordHandler;
import lib.common.model.BaseValue;
import lib.common.model.CellArray;
import lib.common.model.TimedValue;
import app.binary.codec.BinaryReader;
import app.binary.codec.RecordWriter;
import app.dex.util.access.TypeUtil;
import app.exceptions.ArgumentRangeException;
import app.arrays.dynamic.SystemStrings;
import app.arrays.dynamic.ObjectChecks;

public class ArgumentNullException extends ObjectRecordHandler {
  @Override
  public void readRecord(BaseValue src, BinaryReader branch, TimedValue info) {
    CellArray target = TypeUtil.<CellArray>asType(src, CellArray.class);
    if (target == null)
      throw new ArgumentRangeException(SystemStrings.concatAll(ObjectChecks.classOf(this).getName(), " don't read object ", ObjectChecks.classOf(src).getName()));
    // The zone is stored before the points are read because its value is the count passed to
    // readPoints; a zone of 3 reads three points.
    target.setZone(branch.readInt16());
    target.setCells(branch.readPoints(target.getZone()));
  }

  @Override
  public void writeRecord(BaseValue src, RecordWriter writer) {
    CellArray target = TypeUtil.<CellArray>asType(src, CellArray.class);
    if (target == null)
      throw new ArgumentRangeException(SystemStrings.concatAll(ObjectChecks.classOf(this).getName(), " don't write object ", ObjectChecks.classOf(src).getName()));
    // The count written is the cells array length cast to short, so a length above 32767 does not
    // fit in the field and wraps.
    writer.writeShort((short)target.getCells().length);
    writer.writeCellAddressArray(target.getCells());
  }
}
