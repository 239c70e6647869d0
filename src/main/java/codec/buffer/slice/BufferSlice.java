package codec.buffer.slice;

/**
 * Lightweight handle on a data object, addressed by an
 * (offset, length) couple that can be packed into a long.
 * Two slices are equal when they are of the same class,
 * share the same data object and have the same length.
 */
public abstract class BufferSlice
{
    /** Empty data slice */
    public final static BufferSlice EMPTY = BufferSlice.wrap(null);

    private final int length;
    private final int offset;
    private Object data;


    /**
     * Construct a new Slice on given data, at given offset
     * and length.
     *
     * @param data the data to slice
     * @param offset the offset to start from
     * @param length the length of this slice
     */
    protected BufferSlice(Object data, int offset, int length)
    {
        this.data   = data;
        this.offset = offset;
        this.length = length;
    }


    /**
     * Wrap a simple object into a new BufferSlice;
     *
     * @param data the object to wrap
     * @return the new BufferSlice
     */
    public static BufferSlice wrap(Object data)
    {
        // wrap and wrapAt store the registry identifier in the offset slot, which unpack and
        // release read back as the identifier.
        return BufferSlice.wrapAt(data, /* offset= */ 0);
    }


    /**
     * Packs a given offset and a length into a long.
     *
     * @param offset the offset value to pack
     * @param tableSize the length value to pack
     * @return the computed key
     */
    public static long packOffsetLength(int offset, int tableSize)
    {
        // Offset fills the high 32 bits and tableSize the low 32, e.g. offset 3 and size 5 give
        // 0x0000000300000005. tableSize must be non-negative, since a negative int sign-extends
        // over the offset half.
        return (long)offset << 32 | tableSize;
    }


    /**
     * Unpack slice data from a given key.
     *
     * @param key the packed key : offset|table
     * @return the resulting data slice object
     */
    public static BufferSlice unpack(long key)
    {
        // The arithmetic shift recovers the high half and the int cast keeps the low 32 bits as
        // the length. An unknown or collected identifier yields null data and thus an EmptyBuffer.
        int offset = (int)(key >> 32);

        return BufferFactory.create(
                /* data= */   ObjectRegistry.lookup(offset),
                /* offset= */ offset,
                /* length= */ (int)key);
    }


    /**
     * Construct a BufferSlice object from a foreign data object.
     *
     * @param data the data to store
     * @param offset the offset of the data to start from
     * @return the built slice
     */
    public static BufferSlice wrapAt(Object data, int offset)
    {
        return BufferFactory.create(
                /* data= */   data,
                /* ident= */  data == null ? 0 : ObjectRegistry.register(data),
                /* offset= */ offset);
    }


    /** Retrieve the raw data behind the data slice */
    public Object getData()
    {
        return this.data;
    }


    /**
     * Pack current slice's (offset, length) into a 64-bit integer
     *
     * @return the slice's localization key
     */
    public long toKey()
    {
        return packOffsetLength(this.getOffset(), this.getLength());
    }


    /**
     * Release the resource handled by this buffer;
     * in practice, remove from ObjectRegistry
     */
    public void release()
    {
        // Unregistering an identifier that is absent has no effect.
        ObjectRegistry.unregister(this.offset);
    }


    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
            return true;

        if (obj == null || this.getClass() != obj.getClass())
            return false;

        BufferSlice item = (BufferSlice)obj;

        // Offset is not compared, and data is compared by identity, not by content.
        return (this.length == item.length) &&
               (this.data == null ? item.data == null : this.data == item.data);
    }


    @Override
    public int hashCode()
    {
        return Long.valueOf(this.toKey()).hashCode();
    }


    /** Retrieve packed table's length */
    public int getLength()
    {
        return this.length;
    }


    /** Retrieve packed table's offset */
    public int getOffset()
    {
        return this.offset;
    }

}
