/*
 * Describes a slice of a backing array by offset and length, plus its own layout copy; asBytes and
 * asInts cast the array to the primitive type the caller needs.
 */
package app.buffer.store;

import lib.common.geometry.IntRectangle;

import java.lang.reflect.Array;

public class Chunk<T>
{
    public final IntRectangle layout = new IntRectangle();
    public final Object array;
    public final int offset;
    public final int length;

    public Chunk(Object array, int offset, int length, IntRectangle layout)
    {
        this.array = array;
        this.offset = offset;
        this.length = length;
        layout.copyTo(this.layout);
    }

    public Chunk(Object array, IntRectangle layout)
    {
        // Spans the whole array, from index zero to its full length.
        this(array, 0, Array.getLength(array), layout);
    }

    public byte[] asBytes()
    {
        return (byte[])array;
    }

    public int[] asInts()
    {
        return (int[])array;
    }
}
