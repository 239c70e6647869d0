/*
 * Reads and writes a fixed 100-byte record: a version short, a flag short, two sets of
 * width/height/depth shorts, then six 14-byte AngleRange blocks. The byte-array constructor parses
 * the fields at those offsets. writeBody emits the same fields in the same order after the header,
 * then pads the body. The flag decides which of the two dimension sets the getters report.
 */
package lib.common.resources;

import app.errors.StateError;
import app.arrays.dynamic.ByteConverter;
import lib.psd.format.core.internal.util.conversion.Conversions;
import app.spline.Alignment;
import lib.common.geometry.OffsetStream;

public class Hue2Resource extends RawBytesDescriptor
{

    private short Version;
    private boolean VaryColor;
    private AngleRange[] Color;
    private short widthOn;
    private short heightOn;
    private short depthOn;
    private short widthOff;
    private short heightOff;
    private short depthOff;

    public Hue2Resource() {
        // Starts from 100 zero bytes with version 2 and the flag off, leaves every dimension at
        // zero, and fills the six palette slots with fixed entry types, each given this resource.
        setData(new byte[100]);

        Version = 2;
        VaryColor = false;

        Color = new AngleRange[] { new HeaderSettings(this), new OffsetShortValues(this),
                new BridgeBase(this), new ContrastCurve(this), new GammaCurve(this),
                new DefaultCurveTable(this) };
    }

    /**
     * Initializes a new instance of the resource.
     */
    public Hue2Resource(final byte[] data) {

        // Any other length is rejected because the offsets below assume 16 bytes of shorts plus 6
        // × 14 = 84 palette bytes, which is exactly 100.
        if (data.length != 100) {
            throw new StateError("Invalid Hue2 Resource data");
        }

        // offset 0
        Version = ByteConverter.toShort(data, 0);

        // offset 2
        VaryColor = Conversions.shortToBoolean(ByteConverter.toShort(data, 2));

        // offset 4
        widthOn = ByteConverter.toShort(data, 4);

        // offset 6
        heightOn = ByteConverter.toShort(data, 6);

        // offset 8
        depthOn = ByteConverter.toShort(data, 8);

        // offset 10
        widthOff = ByteConverter.toShort(data, 10);

        // offset 12
        heightOff = ByteConverter.toShort(data, 12);

        // offset 14
        depthOff = ByteConverter.toShort(data, 14);

        Color = new AngleRange[6];

        // offset 16: 6 blocks of 14 bytes
        for (int i = 0; i < 6; i++) {

            final byte[] rect = new byte[14];
            // Block i starts at byte 16 + 14·i, so the last block, i = 5, starts at byte 86 and
            // covers bytes 86 through 99.
            System.arraycopy(data, 16 + 14 * i, rect, 0, 14);

            Color[i] = new AngleRange(rect);

        }
    }

    @Override
    public final void writeBody(final OffsetStream _psd, final int version) {

        writeHeader(_psd);

        long pos = _psd.getPosition();

        _psd.write(ByteConverter.shortToBytes(Version));
        short var = Conversions.booleanToShort(VaryColor);
        // The flag is written as two bytes: the short's low byte followed by a zero byte.
        _psd.write(new byte[] { (byte) var, 0x0 });

        _psd.write(ByteConverter.shortToBytes(widthOn));
        _psd.write(ByteConverter.shortToBytes(heightOn));
        _psd.write(ByteConverter.shortToBytes(depthOn));

        _psd.write(ByteConverter.shortToBytes(widthOff));
        _psd.write(ByteConverter.shortToBytes(heightOff));
        _psd.write(ByteConverter.shortToBytes(depthOff));

        for (final AngleRange element : Color) {
            element.writeTo(_psd);
        }

        // Pads relative to pos, the position after the header, so the header bytes are not
        // counted.
        Alignment.padTo4(_psd, pos);
    }

    public final short getWidth() {
        // When VaryColor is true the "on" width is returned, otherwise the "off" width; getHeight
        // and getDepth follow the same rule.
        return (VaryColor) ? widthOn : widthOff;
    }

    public final short getHeight() {
        return (VaryColor) ? heightOn : heightOff;
    }

    public final short getDepth() {
        return (VaryColor) ? depthOn : depthOff;
    }

    /**
     * Gets the size in bytes.
     */
    @Override
    public final int getLength() {
        // alignment
        return Alignment.align4(100);
    }

    public final AngleRange[] getPalettes() {
        return Color;
    }

    public final boolean isFlagged() {
        return VaryColor;
    }

    @Override
    public final int getId() {
        return 1752524082;
    }
}
