/*
 * Reads a color transform record by consuming its two float values and returning a new TableStubA,
 * keeping nothing taken from the stream.
 */
package app.codec;

import lib.common.data.TableStubA;
import app.dex.io.BinaryReader;

public final class ColorTransformCodec
{
    public static TableStubA read(BinaryReader binaryReader)
    {
        TableStubA colorTransform = new TableStubA();
        // two float fields are skipped, not stored
        binaryReader.readSingle();
        binaryReader.readSingle();
        return colorTransform;
    }
}
