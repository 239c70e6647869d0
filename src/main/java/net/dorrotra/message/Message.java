package net.dorrotra.message;

import app.exceptions.ArgumentNullException;
import app.exceptions.ArgumentOutOfRangeException;
import app.exceptions.ArgumentRangeException;
import app.dex.util.access.TypeUtil;
import app.arrays.dynamic.ByteConverter;
import app.arrays.dynamic.DynamicArray;
import app.arrays.dynamic.PrimitiveArrays;

/**
 * Base for wire messages: an 8-byte signature, then the 4-byte little-endian type at offset 8.
 * Subclasses write everything after that.
 */
public abstract class Message {
    private static byte[] signature = new byte[]{78, 84, 76, 77, 83, 83, 80, 0};
    private int flags;
    private int type;

    protected Message(int type) {
        this.type = type;
    }

    protected void validate(byte[] message) {
        if (message == null) {
            throw new ArgumentNullException("message");
        } else if (message.length < 12) {
            throw new ArgumentOutOfRangeException("message", message.length, "Minimum message length is 12 bytes.");
        } else {
            boolean valid = true;

            for (int i = 0; i < signature.length; ++i) {
                if (TypeUtil.convert(message[i], 6) != TypeUtil.convert(signature[i], 6)) {
                    valid = false;
                    break;
                }
            }

            if (valid) {
                valid = false;
                // The type read from offset 8 must equal this instance's type, not just any known
                // type.
                if (TypeUtil.convert(ByteConverter.readUnsignedInt(message, 8), 10) == this.type) {
                    valid = true;
                }
            }

            if (!valid) {
                String text = String.format("Invalid Type%d message.", this.type);
                throw new ArgumentRangeException(text, "message");
            }
        }
    }

    public int getFlags() {
        return this.flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    /**
     * size must be at least 12. Flags and payload bytes are left zero for the subclass to fill.
     */
    protected final byte[] createBuffer(int size) {
        byte[] buffer = new byte[size];
        PrimitiveArrays.copyElements(DynamicArray.wrap(signature), 0, DynamicArray.wrap(buffer), 0, 8);
        buffer[8] = TypeUtil.fitByte(this.type, 9);
        buffer[9] = TypeUtil.fitByte(this.type >> 8, 9);
        buffer[10] = TypeUtil.fitByte(this.type >> 16, 9);
        buffer[11] = TypeUtil.fitByte(this.type >> 24, 9);
        return buffer;
    }

    public int getType() {
        return this.type;
    }

    public abstract byte[] toBytes();
}
