package lib.common.internal.memory;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ChunkedAllocatorTest {

    /** 50000 rows of 50000 bytes do not fit one 84000-byte chunk, so the block holds a single row. */
    @Test
    public void blockLargerThanTheIntRangeIsChunked() {
        ArrayBlock<Byte> block = new ChunkedAllocator().allocateBuffer(byte.class, 50000, 50000);
        assertEquals(1, block.getSize());
        assertEquals(84000, ((byte[]) block.getArray()).length);
    }
}
