/*
 * Holds a class id as raw bytes, built from an int, from ASCII text or from a byte array, and
 * records whether the id is exactly four bytes long. writeTo writes a four-byte prefix and then
 * the bytes. The prefix is all zeros for a four-byte id and the byte count otherwise, which is why
 * serializedSize adds 4. asString and getName turn the bytes back into text.
 */
package lib.common.resources;

import lib.common.geometry.OffsetStream;
import app.buffer.view.ByteCodec;
import app.exceptions.ArgumentNullException;
import app.exceptions.ArgumentOutOfRangeException;
import encoding.charset.CodePage;

public final class ClassIdentifier {
    private final byte[] idBytes;
    /**
     * Set from the byte length by the text and array constructors, and it decides which prefix
     * writeTo uses.
     */
    private boolean isFourCharId;

    /**
     * The flag stays true here without checking how many bytes intToBytes returns.
     */
    public ClassIdentifier(int i) {
        this.isFourCharId = true;
        this.idBytes = ByteCodec.intToBytes(i);
    }

    public ClassIdentifier(String str) {
        this.isFourCharId = true;
        if (str == null) {
            throw new ArgumentNullException("classID");
        }
        if (str.length() == 0) {
            throw new ArgumentOutOfRangeException("classID", "Must have at least one symbol.");
        }
        this.idBytes = CodePage.getASCII().encodeString(str);
        // For example "abcd" gives four bytes and the flag is true, while "ab" gives false, so
        // writeTo writes a prefix holding 2.
        this.isFourCharId = this.idBytes.length == 4;
    }

    public ClassIdentifier(byte[] bArr) {
        this.isFourCharId = true;
        if (bArr == null) {
            throw new ArgumentNullException("classID");
        }
        // The array is stored by reference, so later changes the caller makes to it show in this
        // id.
        this.idBytes = bArr;
        this.isFourCharId = bArr.length == 4;
    }

    // A four-byte id is written with a zero length prefix.
    public final void writeTo(OffsetStream offsetStream) {
        if (this.isFourCharId) {
            offsetStream.write(new byte[4]);
        } else {
            offsetStream.write(ByteCodec.intToBytes(this.idBytes.length));
        }
        offsetStream.write(this.idBytes);
    }

    // Decodes up to the first zero byte.
    public final String asString() {
        int i = 0;
        int length = this.idBytes.length;
        while (true) {
            byte[] bArr = this.idBytes;
            if (i >= bArr.length) {
                break;
            } else if ((bArr[i] & 255) == 0) {
                // For example bytes 'a','b',0,'c' stop at index 2 and decode to "ab".
                length = i;
                break;
            } else {
                i++;
            }
        }
        return CodePage.getASCII().decodeToString(this.idBytes, 0, length);
    }

    public final int serializedSize() {
        // Four prefix bytes plus the id, so a four-character id takes 8 bytes.
        return this.idBytes.length + 4;
    }

    /**
     * The id as text, as asString gives it.
     */
    public final String getName() {
        return asString();
    }
}
