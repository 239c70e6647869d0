/*
 * Writes one record as its type value followed by a child whose form that type selects, handing
 * the child to the pair, point or payload writer.
 */
package lib.internal.core.graphics.metafile.format.writers;

import app.dex.io.BinaryWriter;
import app.crypto.model.Container2;
import app.crypto.model.PairBox;
import app.crypto.model.Payload;

public class RecordWriter
{
    public static void writeRecord(Container2 rec, BinaryWriter bw)
    {
        bw.writeLongAsInt(rec.getCount());
        // the record type selects how the child is written
        switch (rec.getCount())
        {
            // Types 1 to 5 all carry a PairBox child; a type not listed in this switch writes only
            // the type value and no child after it.
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                PairWriter.writePair((PairBox)rec.getChild(), bw);
                break;
            case 0x10000000:
                PointPairWriter.writePoints(rec.getChild(), bw);
                break;
            case 0x10000001:
                ObjectWriter.writeObject((Payload)rec.getChild(), bw);
                break;
        }
    }
}
