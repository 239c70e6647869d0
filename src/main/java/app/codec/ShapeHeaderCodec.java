/*
 * Reads a shape header by consuming three int32 values and returning a new SpacerTable, so none of
 * the stream's values are kept.
 */
package app.codec;

import lib.common.data.SpacerTable;
import app.dex.io.BinaryReader;

public final class ShapeHeaderCodec
{
    public static SpacerTable read(BinaryReader binaryReader)
    {
        SpacerTable imgConfig = new SpacerTable();
        // three int fields are skipped, not stored
        binaryReader.readInt32();
        binaryReader.readInt32();
        binaryReader.readInt32();
        return imgConfig;
    }
}
