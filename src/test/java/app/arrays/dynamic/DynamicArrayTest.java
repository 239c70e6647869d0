package app.arrays.dynamic;

import static org.junit.Assert.assertEquals;

import app.dex.util.access.TypeUtil;

import org.junit.Test;

public class DynamicArrayTest {

    /** An array of a primitive element type is made with its length and keeps what is stored. */
    @Test
    public void createsAnArrayOfThePrimitiveType() {
        DynamicArray array = DynamicArray.createArray(TypeUtil.toRuntimeType(int.class), 3);
        array.setAt(2, 7);

        assertEquals(3, array.getLength());
        assertEquals(7, array.get(2));
    }
}
