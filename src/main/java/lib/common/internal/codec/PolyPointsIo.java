/*
 * Reads and writes a point list whose header count is twice the number of points, followed by
 * depth, width, the points themselves, and the count again.
 */
package lib.common.internal.codec;

import app.codec.exception.StreamException;
import app.binary.codec.BinaryReader;
import app.binary.codec.RecordWriter;
import lib.common.model.Grid;

public final class PolyPointsIo
{
  public static void readPolyPoints (Grid grid, BinaryReader reader)
  {
    grid.setHeight ( reader.readUInt16 () );

    // An odd count cannot map to whole points; a count of 6 gives 3 points below.
    if(grid.getHeight () % 2 != 0)
      throw new StreamException ( "WmfScanObject.Count MUST be a multiple of 2" );

    grid.setDepth ( reader.readUInt16 () );

    grid.setWidth ( reader.readUInt16 () );

    grid.setSlots ( reader.readPoints ( grid.getHeight () / 2 ) );
    // trailing repeat of the count, not used
    reader.readUInt16 ();
  }

  public static void writePolyPoints (Grid grid, RecordWriter writer)
  {
    // Three slots are written as 6, both here and in the trailing copy.
    writer.writeUInt16 ( grid.getSlots ().length << 1 );
    writer.writeUInt16 ( grid.getDepth () );
    writer.writeUInt16 ( grid.getWidth () );
    writer.writeCellAddressArray ( grid.getSlots () );
    writer.writeUInt16 ( grid.getSlots ().length << 1 );
  }
}
