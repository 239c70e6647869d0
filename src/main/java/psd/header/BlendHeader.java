/*
 * Holds a small fixed-size record of bounds, depth, version and flags, filled through setters and
 * serialized by writeTo as a 4-byte length followed by the fields. The setters impose no range or
 * order, and writeTo can run at any time: it writes whatever values are set, and zero for any
 * field never set.
 */
package psd.header;

import app.buffer.view.ByteCodec;
import lib.common.geometry.OffsetStream;

public final class BlendHeader
{
    private short top;
    private short left;
    private short bottom;
    private short right;
    private short depth;
    private byte  flags;
    private short version;

    public final void setBottom(short value)
    {
        this.bottom = value;
    }

    public final void writeTo(OffsetStream streamContainer)
    {
        // Length of the record that follows: six shorts plus four bytes.
        streamContainer.write(ByteCodec.intToBytes(16));
        // Fields go out in this fixed order, not declaration order: left, top, depth, right,
        // bottom, version; reordering these calls changes the byte layout.
        streamContainer.write(ByteCodec.shortToBytes(this.left));
        streamContainer.write(ByteCodec.shortToBytes(this.top));
        streamContainer.write(ByteCodec.shortToBytes(this.depth));
        streamContainer.write(ByteCodec.shortToBytes(this.right));
        streamContainer.write(ByteCodec.shortToBytes(this.bottom));
        streamContainer.write(ByteCodec.shortToBytes(this.version));
        // The three trailing zeros pad the single flags byte to four bytes.
        streamContainer.write(new byte[] { this.flags, 0, 0, 0 });
    }

    public final void setLeft(short value)
    {
        this.left = value;
    }

    public final void setDepth(short value)
    {
        this.depth = value;
    }

    public final void setTop(short value)
    {
        this.top = value;
    }

    public final void setFlags(byte value)
    {
        this.flags = value;
    }

    public final void setVersion(short value)
    {
        this.version = value;
    }

    public final void setRight(short value)
    {
        this.right = value;
    }
}
