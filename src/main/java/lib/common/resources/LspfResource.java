package lib.common.resources;

import app.errors.StateError;
import lib.psd.format.core.internal.util.conversion.Conversions;
import lib.common.geometry.OffsetStream;
import psd.header.ImageResource;

public final class LspfResource extends ImageResource
{

    /**
     * Stored flags.
     */
    private int flags;

    /**
     * Initializes a new instance of the resource.
     */
    public LspfResource(final byte[] data) {

        // The body must be exactly 4 bytes.
        if (data.length != 4) {
            throw new StateError("Invalid lspf Resource data length");
        }

        // This local shadows the field. The setters below update the field, which only ever holds
        // bits 0 to 2.
        int flags = data[3] & 0xFF;
        // When the last byte is zero, bytes 0 to 2 each carry one flag. Otherwise only bits 0 to 2
        // of the last byte are read, and the first three bytes are ignored.
        if (flags == 0) {
            // one flag per byte
            setFlagBit0(Conversions.byteToBoolean(data[0]));
            setFlagBit1(Conversions.byteToBoolean(data[1]));
            setFlagBit2(Conversions.byteToBoolean(data[2]));
        } else {
            // flags stored as bits of the last byte
            setFlagBit0(Conversions.toBoolean((flags & 0x01) != 0));
            setFlagBit1(Conversions.toBoolean((flags & 0x02) != 0));
            setFlagBit2(Conversions.toBoolean((flags & 0x04) != 0));
        }

    }

    /**
     * Sets Flag Bit2.
     */
    private void setFlagBit2(final boolean value) {
        this.flags = value ? this.flags | 0x04 : this.flags & ~0x04;
    }

    /**
     * Sets Flag Bit0.
     */
    private void setFlagBit0(final boolean value) {
        this.flags = value ? this.flags | 0x01 : this.flags & ~0x01;
    }

    /**
     * Sets Flag Bit1.
     */
    private void setFlagBit1(final boolean value) {
        this.flags = value ? this.flags | 0x02 : this.flags & ~0x02;
    }

    /**
     * Writes the resource data.
     */
    @Override
    public final void writeBody(OffsetStream _psd, int version) {

        writeHeader(_psd);

        // Both encodings are written: one byte per flag, then the mask itself. For example, flags
        // 0x05 puts 5 in the last byte, so reading it back takes the bit branch.
        _psd.write(new byte[] {
            Conversions.booleanToByte((flags & 0x01) != 0),
            Conversions.booleanToByte((flags & 0x02) != 0),
            Conversions.booleanToByte((flags & 0x04) != 0), Conversions.intToByte(flags) });
    }

    /**
     * Gets the key.
     */
    @Override
    public final int getSignature() {
        // 8BIM
        return 0x3842494d;
    }

    /**
     * Gets the size in bytes.
     */
    @Override
    public final int getLength() {
        return 4;
    }

    /**
     * Gets the id.
     */
    @Override
    public final int getId() {
        return ('l' << 24) | ('s' << 16) | ('p' << 8) | 'f';
    }
}
