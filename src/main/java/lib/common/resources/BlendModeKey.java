/*
 * Holds a blend value plus an optional four-character key and secondary value, and writes them
 * after the resource header. getLength mirrors writeBody: 4 bytes with no key, 12 with a key, and
 * 16 with a key and a secondary value.
 */
package lib.common.resources;

import app.errors.StateError;
import lib.common.geometry.OffsetStream;
import app.buffer.view.ByteCodec;
import app.arrays.dynamic.SystemStrings;
import app.codec.rowdecoder.PsdIo;

public class BlendModeKey extends psd.header.ImageResource
{
    private int blendValue;
    /**
     * -1 marks the secondary value as unset. It is then neither written nor counted in getLength.
     */
    private int secondaryValue = -1;
    private String key = SystemStrings.EMPTY;

    public final void setBlendValue(final int v)
    {
        blendValue = v;
    }

    public final int getBlendValue()
    {
        return blendValue;
    }

    public final void setSecondaryValue(final int v)
    {
        secondaryValue = v;
    }

    public final void setKey(final String value)
    {
        // Any key that is not exactly 4 characters throws, so the length arithmetic in getLength
        // stays valid.
        if (value.length() != 4)
        {
            throw new StateError("{nameof(BlendModeKey)} must be 4 characters in length.");
        }
        key = value;
    }

    @Override
    public final int getSignature()
    {
        return 0x3842494D;
    }

    @Override
    public final void writeBody(OffsetStream s, int version)
    {
        writeHeader(s);
        s.write(ByteCodec.intToBytes(blendValue));
        // the key section is only written when a key is set
        if (!SystemStrings.isNullOrEmpty(key))
        {
            // The key section starts with the same constant that getSignature returns.
            s.write(ByteCodec.intToBytes(0x3842494D));
            PsdIo.writeString(s, key);
            if (secondaryValue != -1)
            {
                s.write(ByteCodec.intToBytes(secondaryValue));
            }
        }

    }

    @Override
    public final int getLength()
    {
        if (!SystemStrings.isNullOrEmpty(key))
        {
            return (secondaryValue != -1) ? 16 : 12;
        }
        return 4;
    }

    @Override
    public final int getId()
    {
        return 0x6c736374;
    }
}
