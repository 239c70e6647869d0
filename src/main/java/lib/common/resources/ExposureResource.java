/*
 * Keeps a version short and three floats in one 16-byte array, reading and writing each value in
 * place.
 */
package lib.common.resources;

import app.errors.StateError;
import app.buffer.view.ByteCodec;
import app.psd.core.imaging.internal.support.codec.ByteWriter;
import app.spline.Alignment;

/**
 * Holds the ``Expa`` data: a version followed by three float values.
 */
public class ExposureResource
        extends RawBytesDescriptor {
    public ExposureResource(byte[] descriptorDataIn) {
        // Arrays other than exactly 16 bytes are refused with StateError.
        if (descriptorDataIn.length != 16) {
            throw new StateError("Invalid Expa Resource data");
        }
        setData(descriptorDataIn);
    }

    public ExposureResource() {
        setData(new byte[16]);
        // A fresh resource gets version 1 at offset 0 and neutral values: exposure 0, offset 0,
        // gamma 1.
        ByteWriter.instance.writeShort((short) 1, getData(), 0);
        setExposure(0.0f);
        setOffset(0.0f);
        setGamma(1.0f);
    }

    /**
     * Exposure, offset and gamma live at byte offsets 2, 6 and 10; the setters and getters must
     * keep these positions in step.
     */
    public final void setExposure(float value) {

        ByteWriter.instance.writeFloat(value, getData(), 2);
    }

    public final void setOffset(float value) {

        ByteWriter.instance.writeFloat(value, getData(), 6);
    }

    public final void setGamma(float value) {

        ByteWriter.instance.writeFloat(value, getData(), 10);
    }

    public final float getGamma() {

        return ByteCodec.readFloat(getData(), 10);
    }

    @Override
    public final int getLength() {
        // Rounds the array length up to a multiple of 4, so the usual 16 bytes yield 16.
        return Alignment.align4(getData() != null ? 0 + getData().length : 0);
    }

    public final float getOffset() {

        return ByteCodec.readFloat(getData(), 6);
    }

    public final float getExposure() {

        return ByteCodec.readFloat(getData(), 2);
    }

    @Override
    public final int getId() {
        return 1702391873;
    }
}
