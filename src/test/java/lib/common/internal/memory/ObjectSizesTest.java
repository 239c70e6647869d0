package lib.common.internal.memory;

import static org.junit.Assert.assertEquals;

import app.dex.util.access.TypeUtil;
import org.junit.Test;

public class ObjectSizesTest {

    /** A billion ints take four billion bytes: the element size is the primitive's, and the product does not wrap. */
    @Test
    public void arraySizeOfIntsIsFourBytesEachWithoutWrapping() {
        assertEquals(4000000000L, ObjectSizes.arraySize(int.class, 1000000000));
    }

    static class IntShortByte { int a; short b; byte c; }

    /** A composite sums its fields' own sizes: 4 + 2 + 1. */
    @Test
    public void sizeOfSumsTheFieldTypes() {
        assertEquals(7, ObjectSizes.sizeOf(TypeUtil.toRuntimeType(IntShortByte.class)));
    }
}
