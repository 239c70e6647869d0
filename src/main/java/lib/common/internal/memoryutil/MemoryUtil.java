package lib.common.internal.memoryutil;

import app.arrays.dynamic.MemoryPointer;
import app.memory.RowInfo;

/**
 * The name under which the imaging code reaches the MemoryPointer helpers of RowInfo.
 */
public class MemoryUtil extends RowInfo {

    /**
     * Writes a 32-bit value at byteOffset, as setInt does.
     */
    public static void putInt(MemoryPointer destination, int byteOffset, int value) {
        setInt(destination, byteOffset, value);
    }
}
