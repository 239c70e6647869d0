package app.imaging.bmp;

import java.awt.image.BufferedImage;

import org.junit.Test;

import static org.junit.Assert.*;

public class BmpImageTest
{
    private static BmpImage twoByTwo() throws Exception
    {
        BufferedImage image = new BufferedImage(2, 2, BufferedImage.TYPE_INT_RGB);
        image.setRGB(0, 0, 0xFF0000);
        image.setRGB(1, 1, 0x0000FF);
        return new BmpImage(image, false, null);
    }

    /** An icon entry that writeIcoEntry wrote reads back as the same image. */
    @Test
    public void readsBackAnIconEntry() throws Exception
    {
        byte[] entry = new byte[22];
        twoByTwo().writeIcoEntry(entry, 0);
        BmpImage read = new BmpImage();
        read.readIcoEntry(entry, 0, entry.length);
        assertEquals(2, read.getImage().getWidth());
        assertEquals(2, read.getImage().getHeight());
        assertEquals(0xFF0000, read.getImage().getRGB(0, 0) & 0xFFFFFF);
        assertEquals(0x0000FF, read.getImage().getRGB(1, 1) & 0xFFFFFF);
    }

    /** writeIcoEntry answers the position after the rows it wrote, the end of the entry. */
    @Test
    public void writeIcoEntryAnswersTheEndOfTheEntry() throws Exception
    {
        BmpImage bmp = twoByTwo();
        assertEquals(bmp.estimateDataSize(), bmp.writeIcoEntry(new byte[22], 0));
    }
}
