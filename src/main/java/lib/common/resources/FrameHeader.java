package lib.common.resources;

import app.errors.StateError;
import lib.common.geometry.Color2;
import lib.common.geometry.OffsetStream;
import app.buffer.view.ByteCodec;
import color.ColorConverter;
import app.exceptions.NotImplementedException;
import app.spline.Alignment;
import app.arrays.dynamic.Converter;
import app.arrays.dynamic.ObjectChecks;
import app.arrays.dynamic.SystemStrings;

/**
 * Resource with a color stored as three scaled short values; only version 7 data is parsed.
 */
public final class FrameHeader
        extends BaseResource {
    private boolean initialized;
    private short version;
    private short lightness;
    private short chromaA;
    private short chromaB;
    private short spare;

    public FrameHeader(byte[] resourceDataIn) {
        // The data must be exactly 20 bytes, otherwise construction fails before any field is
        // read.
        if (resourceDataIn.length != 20) {
            throw new StateError(SystemStrings.concatObjects("Invalid ",
                    ObjectChecks.classOf(this), " data length"));
        }
        initialized = false;
        setData(resourceDataIn);
        // The version sits at offset 2. Only version 7 is parsed. Any other version keeps the raw
        // bytes and leaves initialized false, so writeBody falls back to the base writer and
        // createLookup throws.
        version = ByteCodec.readShort(getData(), 2);
        if (version != 7) {
            setData(resourceDataIn);
        } else {
            lightness = ByteCodec.readShort(getData(), 4);
            chromaA = ByteCodec.readShort(getData(), 6);
            chromaB = ByteCodec.readShort(getData(), 8);
            spare = ByteCodec.readShort(getData(), 10);
            // The size is a 32-bit int at offset 12. The enabled flag is a 32-bit int at offset
            // 16, turned into a boolean.
            setSize(ByteCodec.readInt(getData(), 12));
            setEnabled(Converter.toBooleanFromInt32(ByteCodec.readInt(getData(), 16)));
            initialized = true;
        }
    }

    private void checkInitialized() {
        if (!initialized) {
            throw new NotImplementedException("Read or write of property not supported for this color space or resource version");
        }
    }

    @Override
    public final void writeBody(OffsetStream streamContainer, int expectedLengthIn) {
        if (!initialized) {
            super.writeBody(streamContainer, expectedLengthIn);
        } else {
            writeHeader(streamContainer);
            long startPosition = streamContainer.getPosition();
            // The leading short is always written as 2, whatever the input held at offset 0.
            streamContainer.write(ByteCodec.shortToBytes((short) 2));
            streamContainer.write(ByteCodec.shortToBytes(version));
            streamContainer.write(ByteCodec.shortToBytes(lightness));
            streamContainer.write(ByteCodec.shortToBytes(chromaA));
            streamContainer.write(ByteCodec.shortToBytes(chromaB));
            streamContainer.write(ByteCodec.shortToBytes(spare));
            streamContainer.write(ByteCodec.intToBytes(getSize()));
            // Enabled is written as one byte although it was read as four. Six shorts (12) plus
            // the size (4) plus this byte is 17 bytes, and padTo4 pads it to 20.
            streamContainer.write(new byte[]{Converter.toByteFromBoolean(isEnabled())});
            Alignment.padTo4(streamContainer, startPosition);
        }
    }

    @Override
    public final int getLength() {
        return 20;
    }

    @Override
    public final Color2 createLookup() {
        double[] labLightness;
        double[] labChromaA;
        double[] labChromaB;
        labLightness = new double[1];
        labChromaA = new double[1];
        labChromaB = new double[1];
        byte[] rgbRed;
        byte[] rgbGreen;
        byte[] rgbBlue;
        rgbRed = new byte[1];
        rgbGreen = new byte[1];
        rgbBlue = new byte[1];
        // This throws NotImplementedException for data that was not version 7.
        checkInitialized();
        double labLightnessValue;
        // The components are stored as hundredths, so a stored lightness of 5000 gives L = 50.0.
        // The colour goes Lab to XYZ to RGB, and each byte is masked with 255 to give 0..255.
        labLightnessValue = (double) lightness / 100;
        checkInitialized();
        double labChromaAValue;
        labChromaAValue = (double) chromaA / 100;
        checkInitialized();
        ColorConverter.labToXyz(labLightnessValue, labChromaAValue, (double) chromaB / 100, labLightness, labChromaA, labChromaB, 0);
        ColorConverter.xyzToRgbWithSpace(labLightness[0], labChromaA[0], labChromaB[0], rgbRed, rgbGreen, rgbBlue, 0);
        return Color2.ofRgb(rgbRed[0] & 255, rgbGreen[0] & 255, rgbBlue[0] & 255);
    }

    @Override
    public final int getId() {
        return 1885890156;
    }
}
