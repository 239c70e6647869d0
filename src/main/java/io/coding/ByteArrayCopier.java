/*
 * Returns a new array of the same length holding a copy of the buffer's bytes. The options are
 * ignored.
 */
package io.coding;

import app.array.ArrayUtils2;
import belvivia.core.impl.internal.filters.ByteTransform;

public final class ByteArrayCopier implements ByteTransform {

    @Override
    public final byte[] transform(byte[] buffer, Object... options) {
        byte[] toReturn = new byte[buffer.length];
        ArrayUtils2.copyArray(buffer, 0, toReturn, 0, buffer.length);
        return toReturn;
    }
}
