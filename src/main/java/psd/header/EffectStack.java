package psd.header;

import app.buffer.view.ByteCodec;
import app.exceptions.ArgumentNullException;
import lib.common.geometry.OffsetStream;

/**
 * Holds one optional effect entry and optional child entries, and writes each as a type and a size
 * after a total length.
 */
public final class EffectStack
{
    private Dimensions   effect;
    private Dimensions[] children;

    public final void setChildren(Dimensions[] value)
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

    public final void setEffect(Dimensions value)
    {
        this.effect = value;
    }

    public final Dimensions[] getChildren()
    {
        return this.children;
    }

    public final Dimensions getEffect()
    {
        return this.effect;
    }

    /**
     * Runs after the stack is written, also when a write only measures the size, so the effects
     * stay as they are: the stack holds no buffers of its own to free.
     */
    public final void release()
    {
    }

    public final void writeTo(OffsetStream streamContainer)
    {
        if (streamContainer == null)
            throw new ArgumentNullException("streamContainer");

        // The length written covers only the entries, never its own four bytes.
        streamContainer.write(ByteCodec.intToBytes(this.getSize()));

        if (this.effect != null)
        {
            streamContainer.write(ByteCodec.intToBytes(this.effect.getWidth()));
            streamContainer.write(ByteCodec.intToBytes(this.effect.getHeight()));
        }

        if (this.children != null)
        {
            // A null element in children throws NullPointerException here.
            for (Dimensions child : this.children)
            {
                streamContainer.write(ByteCodec.intToBytes(child.getWidth()));
                streamContainer.write(ByteCodec.intToBytes(child.getHeight()));
            }
        }
    }
}
