package lib.common.internal.codec;

import lib.common.geometry.Point2;
import lib.common.model.BaseValue;
import lib.common.model.GridHolder;
import lib.common.model.TimedValue;
import app.arrays.dynamic.ObjectChecks;
import app.arrays.dynamic.SystemStrings;
import app.binary.codec.BinaryReader;
import app.binary.codec.RecordWriter;
import app.dex.util.access.TypeUtil;
import app.exceptions.ArgumentRangeException;

public class PolyPolygonRecord extends BridgeBase {
  @Override
  public void read(BaseValue holder, BinaryReader reader, TimedValue context){
    GridHolder holder_ = TypeUtil.castTo(holder, GridHolder.class);

    if(holder_ == null) {
      throw new ArgumentRangeException(SystemStrings.concatAll(
          ObjectChecks.classOf(this).getName(), " don't read object "
          , ObjectChecks.classOf(holder).getName()));
    }


    holder_.setRows(reader.readUInt16());
    holder_.setSizes(reader.readUInt16Array(holder_.getRows()));
    holder_.setNodes(new Point2[holder_.getRows()][]);
    for(int i = 0; i < holder_.getNodes().length; i++){
      holder_.getNodes()[i] = reader.readPoints(holder_.getSizes()[i]);
    }
  }

  @Override
  public void write(BaseValue holder, RecordWriter writer){
    GridHolder holder_ = TypeUtil.castTo(holder, GridHolder.class);

    if(holder_ == null) {
      throw new ArgumentRangeException(SystemStrings.concatAll(
          ObjectChecks.classOf(this).getName(), " don't write object "
          , ObjectChecks.classOf(holder).getName()));
    }


    if(holder_.getNodes() == null) throw new ArgumentRangeException("wmfPolyPolygon APoints can not be null");


    writer.writeUInt16(holder_.getNodes().length);
    for(int i = 0; i < holder_.getNodes().length; i++){
      writer.writeUInt16(holder_.getNodes()[i].length);
    }
    for(int i = 0; i < holder_.getNodes().length; i++){
      writer.writeCellAddressArray(holder_.getNodes()[i]);
    }
  }
}
