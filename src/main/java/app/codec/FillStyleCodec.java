/*
 * Reads and writes a fill style as a pair of elements, first then second, each through
 * ElementCodec. Read and write must keep this order so that a round trip rebuilds the same pair.
 */
package app.codec;

import lib.common.data.EndpointPair;
import app.dex.io.BinaryReader;
import app.dex.io.BinaryWriter;

public final class FillStyleCodec
{
    public static EndpointPair read(int size, BinaryReader binaryReader)
    {
        EndpointPair fillStyle = new EndpointPair();
        fillStyle.setFirst(ElementCodec.readElement(binaryReader));
        fillStyle.setSecond(ElementCodec.readElement(binaryReader));
        return fillStyle;
    }

    public static void write(EndpointPair from, BinaryWriter binaryWriter)
    {
        ElementCodec.writeElement(from.getFirst(), binaryWriter);
        ElementCodec.writeElement(from.getSecond(), binaryWriter);
    }
}
