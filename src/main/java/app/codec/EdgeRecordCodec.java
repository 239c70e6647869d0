/*
 * Reads an edge record by consuming three int32 values and returning a new MarkerTable, so none of
 * the stream's values are kept.
 */
package app.codec;

import lib.common.data.MarkerTable;
import app.dex.io.BinaryReader;

public final class EdgeRecordCodec
{
    public static MarkerTable read(BinaryReader binaryReader)
    {
        MarkerTable shapeConfig = new MarkerTable();
        // three int fields are skipped, not stored
        binaryReader.readInt32();
        binaryReader.readInt32();
        binaryReader.readInt32();
        return shapeConfig;
    }
}
