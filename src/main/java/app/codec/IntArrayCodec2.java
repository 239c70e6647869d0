/*
 * Reads and writes an index array as an int32 count followed by that many entries handled by
 * PairCodec.
 */
package app.codec;

import lib.common.data.IndexArray;
import app.dex.io.BinaryReader;
import app.dex.io.BinaryWriter;

public final class IntArrayCodec2
{
    public static IndexArray read(BinaryReader binaryReader)
    {
        IndexArray indexArray = new IndexArray();
        int length = binaryReader.readInt32();
        // A zero or negative count reads nothing more and leaves the indices unset.
        if(length > 0)
            indexArray.setIndices(PairCodec.readArray(length, binaryReader));
        return indexArray;
    }

    public static void write(IndexArray indexArray, BinaryWriter binaryWriter)
    {
        // Write needs non-null indices, and an empty array writes only the count 0.
        binaryWriter.writeInt32(indexArray.getIndices().length);
        if(indexArray.getIndices().length > 0)
            PairCodec.writeArray(indexArray.getIndices(), binaryWriter);
    }
}
