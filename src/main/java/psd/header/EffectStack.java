package psd.header;

import app.buffer.view.ByteCodec;
import app.exceptions.ArgumentNullException;
import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.OffsetStream;

/**
 * Holds one optional effect entry and optional child entries, and writes each as a type and a size
 * after a total length.
 */
public final class EffectStack
{
    private BlockContext   effect;
    private BlockContext[] children;

    public final void setChildren(BlockContext[] value)
    {
        this.children = value;
    }

    public final int getSize()
    {
        // Each entry is written as a type and a size, four bytes each.
        int result = this.effect != null ? 8 : 0;

        if (this.children != null)
            result += this.children.length << 3;

        return result;
    }

    public final void setEffect(BlockContext value)
    {
        this.effect = value;
    }

    public final BlockContext[] getChildren()
    {
        return this.children;
    }

    public final BlockContext getEffect()
    {
        return this.effect;
    }

    public final void writeTo(OffsetStream streamContainer)
    {
        if (streamContainer == null)
            throw new ArgumentNullException("streamContainer");

        // The length written covers only the entries, never its own four bytes.
        streamContainer.write(ByteCodec.intToBytes(this.getSize()));

        if (this.effect != null)
        {
            streamContainer.write(ByteCodec.intToBytes(this.effect.getType()));
            streamContainer.write(ByteCodec.intToBytes(this.effect.getSize()));
        }

        if (this.children != null)
        {
            // A null element in children throws NullPointerException here.
            for (BlockContext child : this.children)
            {
                streamContainer.write(ByteCodec.intToBytes(child.getType()));
                streamContainer.write(ByteCodec.intToBytes(child.getSize()));
            }
        }
    }
}
