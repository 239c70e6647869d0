package codec.buffer.slice;

/**
 * Creates the slice type matching the array type of the data.
 */
final class BufferFactory
{
    /**
     * Factory function to instantiate a slice object
     * on specified data, using the corresponding typed buffer.
     *
     * @param data Data holder to slice
     * @param offset Offset to start from in the holder
     * @param length Buffer length
     * @return the constructed BufferSlice
     */
    public static BufferSlice create(Object data, int offset, int length)
    {
        // Null data or a negative offset or length yields an EmptyBuffer that keeps the values as
        // given, so CheckedBuffer's own checks never fire on this path.
        if (data == null || offset < 0 || length < 0)
            return new EmptyBuffer(offset, length);

        if (data instanceof byte [])
            return new ByteBuffer2((byte [])data, offset, length);

        if (data instanceof short [])
            return new ShortBuffer((short [])data, offset, length);

        if (data instanceof int [])
            return new IntBuffer((int [])data, offset, length);

        if (data instanceof long [])
            return new LongBuffer((long [])data, offset, length);

        // Any other object, including object arrays and other primitive arrays such as char[],
        // gets an untyped CheckedBuffer.
        return new CheckedBuffer<Object>(data, offset, length);
    }

}
