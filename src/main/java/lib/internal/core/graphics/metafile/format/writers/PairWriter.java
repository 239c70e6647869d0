/*
 * Writes a pair as its first record and then its second, each through RecordWriter, which may call
 * back here for nested pairs.
 */
package lib.internal.core.graphics.metafile.format.writers;

import app.dex.io.BinaryWriter;
import app.crypto.model.PairBox;

public class PairWriter
{
    public static void writePair(PairBox pairBox, BinaryWriter bw)
    {
        RecordWriter.writeRecord(pairBox.getFirst(), bw);
        RecordWriter.writeRecord(pairBox.getSecond(), bw);
    }
}
