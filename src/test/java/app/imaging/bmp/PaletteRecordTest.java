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

    /** An 8-bit text record, which keeps bytes and no text, is sized and written as it was read. */
    @Test
    public void writesBackAnEightBitRecord() throws Exception
    {
        byte[] bytes = new byte[43];
        bytes[0] = 1;
        bytes[4] = 2;
        bytes[8] = 3;   // characters
        bytes[12] = 40; // their offset
        bytes[40] = 'a';
        bytes[41] = 'b';
        bytes[42] = 'c';
        PaletteRecord record = new PaletteRecord();
        record.readRecord(bytes, 0, 0, false);
        byte[] written = new byte[record.getRecordSize(false, 0)];
        record.writeRecord(written, 0, 0, false);
        assertArrayEquals(bytes, written);
    }
}
