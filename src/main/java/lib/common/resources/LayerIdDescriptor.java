/*
 * Holds a 4-byte layer id payload, checked when it is built, and writes it raw after the standard
 * resource header; getLength reports the same byte count that writeBody emits.
 */
package lib.common.resources;

import app.errors.StateError;
import lib.common.geometry.OffsetStream;

public final class LayerIdDescriptor extends psd.header.ImageResource
{
    private byte[] data;

    public LayerIdDescriptor(byte[] inData)
    {
        // Exactly 4 bytes are required, and data is only set here. As a result getSize always
        // returns 4.
        if (inData.length != 4)
        {
            throw new StateError("Invalid lyid Resource value");
        }
        data = inData;
    }

    @Override
    public final int getSignature()
    {
        return 0x3842494D;
    }

    @Override
    public final void writeBody(OffsetStream s, int v)
    {
        writeHeader(s);
        // The bytes go out unchanged with no length prefix or padding, so the body size equals
        // getLength.
        s.write(data);
    }

    @Override
    public final int getLength()
    {
        int len = 0;
        if (data != null)
        {
            len += data.length;
        }
        return len;
    }

    @Override
    public final int getId()
    {
        // Id and signature are fixed constants, unlike TypedBytesDescriptor's.
        return 0x6c796964;
    }
}
