/*
 * A base for resources whose body is the header followed by a byte array held here. Subclasses
 * call setData before writeBody, which writes that array as is.
 */
package lib.common.resources;

import lib.common.geometry.OffsetStream;

public abstract class RawBytesDescriptor extends psd.header.ImageResource
{
    private byte[] data;

    @Override
    public final int getSignature()
    {
        return 0x3842494D;
    }

    @Override
    public void writeBody(OffsetStream s, int v)
    {
        writeHeader(s);
        s.write(data);
    }

    protected final byte[] getData()
    {
        return data;
    }

    protected final void setData(final byte[] v)
    {
        data = v;
    }
}
