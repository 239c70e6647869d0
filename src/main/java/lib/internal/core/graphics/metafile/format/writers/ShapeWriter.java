/*
 * Writes a shape as its box header, then its record count, then each child record through
 * RecordWriter; writeBoxHeader is shared with PathWriter.
 */
package lib.internal.core.graphics.metafile.format.writers;

import app.dex.io.BinaryWriter;
import app.crypto.model.BoxHeader;
import app.crypto.model.Container2;
import app.crypto.model.ListBox;

public class ShapeWriter
{
    public static void writeShape(ListBox shapeBox, BinaryWriter bw)
    {
        writeBoxHeader(shapeBox.getHeader(), bw);

        bw.writeLongAsInt(shapeBox.getCount());
        for (Container2 record : shapeBox.getChildren())
        {
            RecordWriter.writeRecord(record, bw);
        }
    }

    static void writeBoxHeader(BoxHeader boxHeader, BinaryWriter bw)
    {
        // magic in the upper bits, version in the low 12 bits
        int word = boxHeader.getMagic() << 12 | boxHeader.getVersion();
        // With magic 3 and version 1 the word is 0x3001; the version must stay within 0 to 4095 to
        // leave the magic bits unchanged.
        bw.writeInt32(word);
    }
}
