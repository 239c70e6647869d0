package codec.buffer.slice;

import app.exceptions.ArgumentNullException;
import app.exceptions.ArgumentRangeException;

/**
 * Slice over a non-null object, validating its arguments.
 */
class CheckedBuffer<T> extends BufferSlice
{
    public CheckedBuffer(Object data, int offset, int length)
    {
        super(data, offset, length);

        // Java requires the super call first, so these checks run after the fields are set; zero
        // offset and zero length pass.
        if (data == null)
            throw new ArgumentNullException("data");

        if (offset < 0)
            throw new ArgumentRangeException("key should be positive");

        if (length < 0)
            throw new ArgumentRangeException("offset should be positive");
    }
}
