package app.image.photoshop;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import app.mapping.GenericList;
import org.junit.Test;

public class ImageResourceBlockTest {

    /** A two-character name takes four bytes with its length byte, and the last block ends the input. */
    @Test
    public void readsEveryBlockUpToTheEnd() {
        byte[] bytes = {
                '8', 'B', 'I', 'M', 0x04, 0x0C, 2, 'a', 'b', 0, 0, 0, 0, 2, 7, 9,
                '8', 'B', 'I', 'M', 0x04, 0x0D, 0, 0, 0, 0, 0, 1, 5, 0};
        GenericList<ImageResourceBlock> blocks = ImageResourceBlock.parseBlocks(bytes);
        assertEquals(2, blocks.size());
        assertEquals(1036, blocks.get(0).getId());
        assertArrayEquals(new byte[] {7, 9}, blocks.get(0).getData());
        assertEquals(1037, blocks.get(1).getId());
        assertArrayEquals(new byte[] {5}, blocks.get(1).getData());
    }
}
