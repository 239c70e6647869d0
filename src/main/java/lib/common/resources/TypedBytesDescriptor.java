package lib.common.resources;

import lib.common.geometry.OffsetStream;

public class TypedBytesDescriptor extends psd.header.ImageResource
{
    private final int type;
    private final int version;
    private byte[] payload;

    /**
     * type is reported as the signature and version as the id.
     */
    public TypedBytesDescriptor(int type, int version)
    {
        this.type = type;
        this.version = version;
        checkKnown(version);
    }

    @Override
    public final int getSignature()
    {
        return type;
    }

    @Override
    public final int getId()
    {
        return version;
    }

    @Override
    public final void writeBody(OffsetStream s, int v)
    {
        // header code depends on the requested format version
        if (isValid())
        {
            // For a valid resource, format version 2 selects a different header code. Any other
            // version uses the same code as getSignature in the other resources.
            writeHeader(s, (v == 2) ? 943863348 : 0x3842494D);
        }
        else
        {
            writeHeader(s);
        }
        if (payload != null)
        {
            s.write(payload);
        }
    }

    public final void setPayload(byte[] p)
    {
        payload = p;
    }

    @Override
    public final int getLength()
    {
        // Only the payload bytes are counted, and a null payload counts as 0.
        int len = 0;
        if (payload != null)
        {
            len += payload.length;
        }
        return len;
    }
}
