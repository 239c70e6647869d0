package app.image.png.filter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class RowUnfilterTest {

    /** A chunk shorter than a row is kept and decodes with the next chunk as the caller joins them. */
    @Test
    public void shortChunkCarriesOverToTheNextChunk() {
        byte[] whole = new RowUnfilter(3, 8, 1).unfilter(new byte[] {1, 5, 1, 1}, 0, 0);
        assertArrayEquals(new byte[] {5, 6, 7}, whole);

        RowUnfilter split = new RowUnfilter(3, 8, 1);
        assertEquals(0, split.unfilter(new byte[] {1, 5}, 0, 0).length);
        byte[] left = split.getLeftover();
        byte[] next = new byte[left.length + 3];
        next[0] = -1;
        System.arraycopy(left, 0, next, 1, left.length);
        next[left.length + 1] = 1;
        next[left.length + 2] = 1;
        assertArrayEquals(whole, split.unfilter(next, 1, 0));
    }
}
