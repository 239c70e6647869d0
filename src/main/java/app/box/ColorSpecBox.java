package app.box;

import app.arrays.dynamic.Blending;
import app.buffer.view.ByteCodec;
import app.errors.FormatError;
import com.quanenix.product.runtime.system.core.binary.EndianBinaryWriter;
import com.quanenix.product.runtime.system.core.binary.EndianBitConverter;
import app.io.streams.AsyncStream;
import app.io.streams.ByteBuffer2;

/**
 * JPEG 2000 Color Specification Box.<br>
 */
public class ColorSpecBox extends DataBox {

    /**
     * Stays 0 only until a constructor runs. Every constructor shown sets method to 1 or 2, or
     * throws.
     */
    private int method = 0;
    /**
     * Parsed boxes with method 2 keep this initial 16.
     */
    private int enumeratedColorSpace = 16;
    private AsyncStream iccProfile;

    /**
     * Initializes an instance of the ColorSpecBox class.<br>
     */
    public ColorSpecBox() {
        this(16);
    }

    /**
     * Initializes an instance of the ColorSpecBox class.<br>
     *
     * @param enumeratedColorSpace Enumerated color space, value cannot be zero (unspecified).<br>
     */
    public ColorSpecBox(int enumeratedColorSpace) {
        // box type 'colr'
        super(1668246642, encodeEnumeratedColorSpace(enumeratedColorSpace));

        // Matches the encoded data passed to super, which carries the enumerated form.
        this.enumeratedColorSpace = enumeratedColorSpace;
        this.method = 1;
    }

    /**
     * Initializes an instance of the ColorSpecBox class.<br>
     *
     * @param type Type of the box.
     * @param boxData Array containing encoded box data, which does not include header (8 bytes for short form boxes
     * and 16 bytes for long form boxes).<br>
     * @exception app.exceptions.ArgumentNullException Array containing encoded box data, does not
     * include header (8 bytes for short form boxes and 16 bytes for long form boxes) is null.
     * @exception app.errors.FormatError The format of the data is invalid.
     */
    public ColorSpecBox(int type, byte[] boxData) {
        super(type, boxData);

        // Seven bytes are the method byte, two more bytes, and a 4-byte value at offset 3. ICC
        // boxes must meet this minimum too.
        if (data.length < 7) {
            throw new FormatError(
                    Blending.formatString("Invalid length of box data {0}", this.data.length));
        }

        // Masked so a byte such as 0x81 reads as 129 rather than -127.
        this.method = data[0] & 0xFF;

        switch (method) {
            // enumerated color space
            case 1: {
                // A big-endian 32-bit value at offset 3. The cast turns values above
                // Integer.MAX_VALUE into negative ints.
                enumeratedColorSpace = (int) ByteCodec.readUnsignedInt(data, 3);

                break;
            }

            // embedded ICC profile
            case 2: {
                // Everything from offset 3 to the end of the data is the profile.
                AsyncStream iccProfile = new ByteBuffer2(data,
                        3, this.data.length - 3);

                this.iccProfile = iccProfile;

                break;
            }

            default: {
                throw new FormatError(
                        Blending.formatString("Invalid method identifier value {0}", method));
            }
        }
    }

    /**
     * Calculates parameters data array for the specific values of the enumerated color space.<br>
     *
     * @param enumeratedColorSpace Enumerated color space, value cannot be zero (unspecified).<br>
     * @return Parameters data array for the specific values of the enumerated color space.<br>
     * @exception app.errors.FormatError The value of the enumerated color space is zero.
     */
    public static byte[] encodeEnumeratedColorSpace(int enumeratedColorSpace) {
        // Zero is rejected because it stands for an unspecified color space.
        if (enumeratedColorSpace == 0) {
            throw new FormatError(
                    Blending.formatString("Invalid color space {0}", enumeratedColorSpace));
        }

        // Widened to long because writeUInt32 takes a long.
        long value = enumeratedColorSpace;

        ByteBuffer2 stream = new ByteBuffer2(new byte[]{
            1, 0, 0});
        try {
            EndianBinaryWriter writer = new EndianBinaryWriter(
                    EndianBitConverter.getBigEndian(), stream, 
                    true);
            try {
                writer.writeUInt32(value);
            } finally {
                writer.close();
            }

            // Read before the finally block closes the stream.
            return stream.toByteArray();
        } finally {
            stream.close();
        }
    }

    /**
     * Gets ICC profile data of the image.<br>
     *
     * @return ICC profile data of the image.<br>
     */
    public AsyncStream getIccProfile() {
        return this.iccProfile;
    }
}
