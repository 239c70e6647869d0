package app.imaging.bmp;

import java.awt.Point;
import java.awt.Rectangle;

import org.junit.Test;

import static org.junit.Assert.*;

public class PaletteRecordTest
{
    /** UTF-16 text of a record at an odd offset reads back from the padded offset it stores. */
    @Test
    public void writesWideTextAtItsStoredOffset() throws Exception
    {
        PaletteRecord record = new PaletteRecord();
        record.position = new Point(1, 2);
        record.bounds = new Rectangle();
        record.text = "Hi";
        // the record starts at 0 and this text block at 1
        byte[] array = new byte[1 + record.getRecordSize(true, 1)];
        record.writeRecord(array, 1, 1, true);
        PaletteRecord read = new PaletteRecord();
        read.readRecord(array, 1, 0, true);
        assertEquals("Hi", read.getText());
    }
}
