/*
 * Parses a fixed 20-byte record into hue, saturation, brightness, density and an enabled flag. It
 * writes the same fields back after the header and converts the three components to an RGB lookup
 * color.
 */
package lib.common.resources;

import app.errors.StateError;
import lib.common.geometry.Color2;
import lib.common.geometry.OffsetStream;
import app.buffer.view.ByteCodec;
import color.ColorConverter;
import app.arrays.dynamic.Converter;
import app.arrays.dynamic.ObjectChecks;
import app.arrays.dynamic.SystemStrings;
import app.spline.Alignment;

public final class HsbColorDescriptor extends BaseResource
{
    private float hue;
    private float saturation;
    private float brightness;

    public HsbColorDescriptor(byte[] data)
    {
        // Only exactly 0x14 (20) bytes are accepted. Any other length throws before any field is
        // read.
        if (data.length != 0x14)
        {
            throw new StateError(SystemStrings.concatObjects("Invalid ", ObjectChecks.classOf(this), " data length"));
        }
        setData(data);
        // Bytes 0-1 are skipped on read, and writeBody puts the constant 3 there. The floats sit
        // at offsets 2, 6 and 10, the density int at 14 and the enabled short at 18.
        hue = ByteCodec.readFloat(data, 2);
        saturation = ByteCodec.readFloat(data, 6);
        brightness = ByteCodec.readFloat(data, 10);
        setDensity(ByteCodec.readInt(data, 14));
        setEnabled(Converter.toBooleanFromInt16(ByteCodec.readShort(getData(), 18)));
    }

    @Override
    public final void writeBody(OffsetStream s, int version)
    {
        writeHeader(s);
        long offset = s.getPosition();
        s.write(ByteCodec.shortToBytes((short) 3));
        s.write(ByteCodec.floatToBytes(hue));
        s.write(ByteCodec.floatToBytes(saturation));
        s.write(ByteCodec.floatToBytes(brightness));
        s.write(ByteCodec.intToBytes(getDensity()));
        // Enabled is written as one byte, but it is read as a short. 2+4+4+4+4+1 = 19 bytes, and
        // padTo4 from offset makes 20, matching getLength.
        s.write(new byte[]{Converter.toByteFromBoolean(Boolean.valueOf(isEnabled()))});
        Alignment.padTo4(s, offset);
    }

    @Override
    public final int getLength()
    {
        return 0x14;
    }

    @Override
    public final Color2 createLookup()
    {
        // These one-element arrays are out parameters for the converter. Masking with 255 turns
        // the signed bytes into 0..255.
        byte[] r = new byte[]{0};
        byte[] g = new byte[]{0};
        byte[] b = new byte[]{0};
        ColorConverter.xyzToRgbWithSpace(hue, saturation, brightness, r, g, b, 0);
        return Color2.ofRgb((r[0] & 255), (g[0] & 255), (b[0] & 255));
    }

    @Override
    public final int getId()
    {
        return 0x7068666C;
    }
}
