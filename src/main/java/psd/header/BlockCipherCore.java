/*
 * Base for a fixed-size binary record that holds a rectangle as four edges, two single-byte fields
 * and an optional data array. Subclasses supply write, and writeTo simply delegates to it;
 * writeHeader is a package-level helper that emits the size and edges. The data size is chosen
 * once in the constructor, and computeSize adds the 4-byte size prefix to it.
 */
package psd.header;

import app.arrays.dynamic.Maths;
import app.buffer.view.ByteCodec;
import app.exceptions.ArgumentOutOfRangeException;
import lib.common.geometry.IntRectangle;
import lib.common.geometry.OffsetStream;

public abstract class BlockCipherCore
{
    private int    left;
    private int    top;
    private byte[] data;
    private byte   flags;
    private byte   extra;
    /**
     * Set only in the constructor, so computeSize and writeHeader agree for the object's whole
     * life.
     */
    private final int dataSize;
    private int    bottom;
    private int    right;

    protected BlockCipherCore(int dataSize)
    {
        // Only sizes 0, 20 and 36 are accepted.
        if (dataSize == 0 || dataSize == 20 || dataSize == 36)
            this.dataSize = dataSize;
        else
            throw new ArgumentOutOfRangeException("dataSize");
    }

    public final void setTop(int value)
    {
        this.top = value;
    }

    public final int getHeight()
    {
        // Absolute value, so swapped edges still give a positive height: top 10, bottom 4 gives 6.
        return Maths.absInt(this.bottom - this.top);
    }

    public final int getWidth()
    {
        return Maths.absInt(this.right - this.left);
    }

    public final IntRectangle getBounds()
    {
        // Unlike getWidth and getHeight, this is not made absolute: left 10, right 4 gives width
        // -6.
        return new IntRectangle(this.left, this.top, this.right - this.left, this.bottom - this.top);
    }

    public abstract void write(OffsetStream stream);

    /**
     * Runs before the record is written. The record keeps no derived state (its size is fixed at
     * construction), so there is nothing to build; writeTo writes the fields as they stand.
     */
    public final void prepare()
    {
    }

    /**
     * Writes the record, as write does.
     */
    public final void writeTo(OffsetStream stream)
    {
        write(stream);
    }

    public final void setFlags(byte value)
    {
        this.flags = value;
    }

    public final int getDataSize()
    {
        return this.dataSize;
    }

    /**
     * The bytes this record takes when written: the 4-byte size, then dataSize bytes.
     */
    public final int computeSize()
    {
        return 4 + this.dataSize;
    }

    public final int getBottom()
    {
        return this.bottom;
    }

    public final int getTop()
    {
        return this.top;
    }

    public final void setExtra(byte value)
    {
        this.extra = value;
    }

    final void writeHeader(OffsetStream stream)
    {
        // Order is size, top, left, bottom, right, then extra before flags; the data array is not
        // written here.
        stream.write(ByteCodec.intToBytes(this.dataSize));
        stream.write(ByteCodec.intToBytes(this.top));
        stream.write(ByteCodec.intToBytes(this.left));
        stream.write(ByteCodec.intToBytes(this.bottom));
        stream.write(ByteCodec.intToBytes(this.right));
        stream.writeByte(this.extra);
        stream.writeByte(this.flags);
    }

    public final byte[] getData()
    {
        return this.data;
    }

    public final byte getFlags()
    {
        return this.flags;
    }

    public final void setLeft(int value)
    {
        this.left = value;
    }

    public final void setRight(int value)
    {
        this.right = value;
    }

    public final int getRight()
    {
        return this.right;
    }

    public final void setBounds(IntRectangle value)
    {
        // Stores edges, not size: right and bottom come from getMaxX and getMaxY, and getBounds
        // rebuilds the width and height by subtraction.
        this.left   = value.getX();
        this.top    = value.getY();
        this.right  = value.getMaxX();
        this.bottom = value.getMaxY();
    }

    public final void setBottom(int value)
    {
        this.bottom = value;
    }

    public final void setData(byte[] value)
    {
        // Keeps the array reference as given; getData returns that same reference.
        this.data = value;
    }

    public final int getLeft()
    {
        return this.left;
    }

    public final byte getExtra()
    {
        return this.extra;
    }
}
