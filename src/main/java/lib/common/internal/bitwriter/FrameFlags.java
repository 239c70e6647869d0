package lib.common.internal.bitwriter;

import app.arrays.dynamic.ObjectChecks;
import app.dex.util.access.ValueBase;

public class FrameFlags extends ValueBase<FrameFlags>
{
    private static boolean nullAllowed = true;
    public byte kind;
    public byte flag;
    public int value;
    public int length;

    @Override
    public void accept(final Object obj)
    {
        // Copies this instance into the argument, not the other way round. An argument that is not
        // a FrameFlags fails the cast.
        final FrameFlags other = (FrameFlags)obj;
        this.copyTo(other);
    }

    @Override
    public boolean equals(final Object obj)
    {
        if (!FrameFlags.nullAllowed && obj == null)
        {
            throw new AssertionError();
        }
        if (ObjectChecks.referenceEquals(null, obj))
        {
            return false;
        }
        if (ObjectChecks.referenceEquals(this, obj))
        {
            return true;
        }
        final FrameFlags item = obj instanceof FrameFlags ? (FrameFlags)obj : null;
        if (item == null)
        {
            return false;
        }
        // Compares the same four fields that copyTo copies.
        return item.flag == this.flag && item.kind == this.kind && item.length == this.length && item.value == this.value;
    }

    @Override
    public int hashCode()
    {
        // This is (value ^ flag) | (length ^ kind). It reads only fields that equals compares, so
        // equal instances hash alike.
        return this.value ^ this.flag | this.length ^ this.kind;
    }

    @Override
    public Object get()
    {
        return this.copy();
    }

    public FrameFlags copy()
    {
        final FrameFlags br = new FrameFlags();
        this.copyTo(br);
        return br;
    }

    /**
     * Copies all four fields, so the target then equals this instance.
     */
    public void copyTo(final FrameFlags br)
    {
        br.flag = this.flag;
        br.kind = this.kind;
        br.length = this.length;
        br.value = this.value;
    }
}
