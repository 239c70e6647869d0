package lib.common.internal.memory;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ObjectSizesTest {

    /** A billion ints take four billion bytes: the element size is the primitive's, and the product does not wrap. */
    @Test
    public void arraySizeOfIntsIsFourBytesEachWithoutWrapping() {
        assertEquals(4000000000L, ObjectSizes.arraySize(int.class, 1000000000));
    }
}
