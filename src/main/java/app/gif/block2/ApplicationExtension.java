/*
 * Holds the id, authentication code and payload of a GIF application extension, and writes them to
 * a stream. The two setters keep the fixed 8-byte and 3-byte arrays zero-padded. setDataBlocks
 * checks the current id and code against the XMP pair ("XMP Data", "XMP") and may append a
 * 257-byte trailer to the payload. paint writes the fixed header, then the id and code, then hands
 * the payload to a BlockFactory writer chosen by the same XMP test.
 */
package app.gif.block2;

import app.arrays.dynamic.Blending;
import app.arrays.dynamic.DecimalRounder;
import app.exceptions.ArgumentNullException;
import app.io.streams.AsyncStream;
import app.io.streams.BaseHeader;
import app.render.api.AbstractPainter;
import encoding.charset.CodePage;
import lib.media.imaging.core.impl.common.gif.BlockFactory;

import java.util.Arrays;

/**
 * Writes a GIF application extension. The field named applicationId holds the 8-byte id, and the
 * field named dataBlocks holds the sub-block payload.
 */
public class ApplicationExtension extends AbstractPainter {
    private byte[] dataBlocks;
    private final byte[] authenticationCode = new byte[3];
    private final byte[] applicationId = new byte[8];

    public ApplicationExtension() {
    }

    /**
     * The id and code are set first because setDataBlocks reads them to decide on the XMP trailer;
     * setting the data before them would skip that check.
     */
    public ApplicationExtension(String applicationId, byte[] authenticationCode,
                                byte[] dataBlocks) {
// 8 bytes
        this.setApplicationId(applicationId);
// 3 bytes
        this.setAuthenticationCode(authenticationCode);
        this.setDataBlocks(dataBlocks);
    }

    public final String getApplicationId() {
        return Blending.trimEndChars(CodePage.getASCII().decodeToString(applicationId, 0, applicationId.length), '\0');
    }

    public final byte[] getDataBlocks() {
        return dataBlocks;
    }

    public final byte[] getAuthenticationCode() {
        // Returns the internal array itself, so writes to it change what paint emits and bypass
        // the zero padding kept by the setter.
        return authenticationCode;
    }

    public final void setAuthenticationCode(byte[] value) {
        if (value == null) {
            Arrays.fill(authenticationCode, (byte) 0);
            return;
        }
        // Longer input is cut and shorter input is zero-padded: {1, 2} becomes {1, 2, 0}, and a
        // five-byte input keeps only its first three bytes.
        System.arraycopy(value, 0, authenticationCode, 0, DecimalRounder.minInt(value.length, authenticationCode.length));
        if (value.length < authenticationCode.length)
            Arrays.fill(authenticationCode, value.length, authenticationCode.length, (byte) 0);
    }


    @Override
    public void paint(BaseHeader stream) {
        if (stream == null) throw new ArgumentNullException("stream");
        // 0x21 starts an extension, 0xff marks it as an application extension, and 0xb is the
        // block size of 11: the 8 id bytes plus the 3 code bytes written next.
        stream.writeByte((byte) 0x21);
        stream.writeByte((byte) 0xff);
        stream.writeByte((byte) 0xb);
        stream.write(applicationId, 0, applicationId.length);
        stream.write(authenticationCode, 0, authenticationCode.length);
        byte[] xmp2 = CodePage.getASCII().encodeString("XMP");
        // Uses the same XMP test as setDataBlocks, but here it only picks the factory argument and
        // adds no trailer.
        boolean useterminator = "XMP Data".equals(this.getApplicationId()) &&
                // check authcode
                authenticationCode[0] == xmp2[0] && authenticationCode[1] == xmp2[1] &&
                authenticationCode[2] == xmp2[2];
        // The cast throws ClassCastException unless the stream is also an AsyncStream.
        BlockFactory.create(useterminator ? 1 : 0).write(dataBlocks, (AsyncStream) stream);
    }


    public final void setApplicationId(String value) {
        if (value == null) {
            Arrays.fill(applicationId, (byte) 0);
            return;
        }
        // "XMP Data" fills all eight bytes exactly, while "ABC" becomes A, B, C followed by five
        // zeros.
        byte[] chars = CodePage.getASCII().encodeString(value);
        System.arraycopy(chars, 0, applicationId, 0, DecimalRounder.minInt(chars.length, applicationId.length));
        if (chars.length < applicationId.length)
            Arrays.fill(applicationId, chars.length, applicationId.length, (byte) 0);
    }


    public final void setDataBlocks(byte[] value) {
        // Passing the array already held returns at once, so the trailer check does not run again
        // for it.
        if (dataBlocks == value)
            return;
        dataBlocks = value;
        if (value == null)
            return;

        byte[] appData = dataBlocks;

        byte[] xmp2 = CodePage.getASCII().encodeString("XMP");
        byte[] authCode = this.authenticationCode;
        // Reads the id and code as they stand now; changing them later neither adds nor removes a
        // trailer.
        boolean useterminator = "XMP Data".equals(this.getApplicationId()) &&
                // check authcode
                authCode.length == 3 && authCode[0] == xmp2[0] && authCode[1] == xmp2[1] &&
                authCode[2] == xmp2[2];
        if (useterminator) {
            // data of 257 bytes or more must already end with 0x01 followed by the bytes 255 down to 0
            boolean maybeTerminator = true;
            // Walks back from the last byte, which must be 0, then 1, up to 255 at 256 bytes from
            // the end, and the byte before that must be 1. With 300 bytes this checks index 299
            // down to 44, then index 43.
            if (appData.length >= 257) {
                int index = appData.length - 1;
                for (int i = 0; i < 256; i++) {
                    if ((dataBlocks[index] & 0xff) != i) {
                        maybeTerminator = false;
                        break;
                    }
                    index--;
                }
                if (maybeTerminator) {
                    maybeTerminator &= (dataBlocks[index] & 0xff) == 1;
                }
            }
            boolean blockTerminator = maybeTerminator;
            if (!blockTerminator) {
                // For 10 bytes of data the new array has 267 entries: the data at 0 to 9, 1 at 10,
                // 255 down to 1 at 11 to 265, and 0 at 266.
                int size2 = dataBlocks.length + 1 + 257;
                byte[] array2 = new byte[size2 - 1];
// store normal
                System.arraycopy(dataBlocks, 0, array2, 0, dataBlocks.length);
                array2[dataBlocks.length] = (byte) 0x1;
                int index2 = dataBlocks.length + 1;
// store the bytes 255 down to 1
                int len = 255;
                for (int j = 255, i = 0; i < len; j--, index2++, i++) {
                    array2[index2] = (byte) j;
                }
// store block end
                array2[index2] = (byte) 0x0;
                dataBlocks = array2;
            }
        }
    }
}
