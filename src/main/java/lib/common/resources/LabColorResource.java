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

/**
 * Photo filter resource of version 2: the filter color as a Lab color structure.
 */
public final class LabColorResource extends BaseResource
{
    private short colorSpace;
    private short lightness;
    private short greenRed;
    private short blueYellow;
    private short component4;

    public LabColorResource(byte[] data)
    {
        // Layout of the 20 bytes: color space at 2, the four components at 4, 6, 8 and 10, density
        // at 12 and the enabled short at 16. Bytes 0-1 (the version) are not read.
        if (data.length != 0x14)
        {
            throw new StateError(SystemStrings.concatObjects("Invalid ", ObjectChecks.classOf(this), " data length"));
        }
        setData(data);
        colorSpace = ByteCodec.readShort(data, 2);
        lightness = ByteCodec.readShort(data, 4);
        greenRed = ByteCodec.readShort(data, 6);
        blueYellow = ByteCodec.readShort(data, 8);
        component4 = ByteCodec.readShort(data, 10);
        setDensity(ByteCodec.readInt(data, 12));
        setEnabled(Converter.toBooleanFromInt16(ByteCodec.readShort(getData(), 16)));
    }

    @Override
    public final void writeBody(OffsetStream s, int version)
    {
        writeHeader(s);
        long offset = s.getPosition();
        s.write(ByteCodec.shortToBytes((short) 2));
        s.write(ByteCodec.shortToBytes(colorSpace));
        s.write(ByteCodec.shortToBytes(lightness));
        s.write(ByteCodec.shortToBytes(greenRed));
        s.write(ByteCodec.shortToBytes(blueYellow));
        s.write(ByteCodec.shortToBytes(component4));
        s.write(ByteCodec.intToBytes(getDensity()));
        // 2+2+8+4+1 = 17 bytes; padTo4 from offset makes 20, matching getLength.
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
        // L is stored as 0..10000 and a, b as -12800..12700, i.e. hundredths.
        double[] x = new double[]{0};
        double[] y = new double[]{0};
        double[] z = new double[]{0};
        ColorConverter.labToXyzDefault(lightness / 100.0, greenRed / 100.0, blueYellow / 100.0, x, y, z);
        byte[] r = new byte[]{0};
        byte[] g = new byte[]{0};
        byte[] b = new byte[]{0};
        ColorConverter.xyzToRgb(x[0], y[0], z[0], r, g, b);
        return Color2.ofRgb((r[0] & 255), (g[0] & 255), (b[0] & 255));
    }

    @Override
    public final int getId()
    {
        return 0x7068666C;
    }
}
