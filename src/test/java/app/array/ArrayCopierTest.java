package app.array;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class ArrayCopierTest {

    /** Counts are in bytes, so six bytes between int arrays copy one int and half the next. */
    @Test
    public void copiesEveryByteOfAPartialElement() {
        int[] src = {0x04030201, 0x08070605};
        int[] dst = new int[2];

        ArrayCopier.copy(SystemArray.asVector(src), 0, SystemArray.asVector(dst), 0, 6);

        assertArrayEquals(new int[]{0x04030201, 0x00000605}, dst);
    }
}
