/*
 * Holds one font description as a fixed 50-byte binary record and converts it to and from a byte
 * array: five 16-bit values (height, width, ascent, descent, weight) written through ByteCodec,
 * then eight single-byte fields, then a 32-byte face-name area. A record is either built empty and
 * filled by read, or seeded from a font object's size, style and family and then serialized by
 * write. The face name is held either as text in faceName or as raw bytes in faceBytes, and write,
 * equals and hashCode all take both into account.
 */
package app.font.spec;

import lib.common.internal.colormap.ByteCodec;
import pdf.file.PdfFile;

public class FontRecord {

    byte underline;
    int height;
    int width;
    int ascent;
    int descent;
    int weight;
    byte italic;
    byte strikeout;
    byte flagLow;
    byte flagMid;
    byte flagHigh;
    byte charset;
    byte pitchFamily;
    String faceName;
    /**
     * Raw face-name bytes, set by read when the stored name holds a byte with the high bit set;
     * when non-null, write copies these bytes in place of faceName.
     */
    byte[] faceBytes;

    public FontRecord() {
    }

    /**
     * Negates the font size into height, so a 12-point font stores -12, which FontSpec reads back
     * as an exact size of 12; style bit 1 maps to weight 700 and bit 2 to italic, and every other
     * numeric field starts at zero.
     */
    public FontRecord(PdfFile font) {
        this.height = -font.getSize();
        this.width = 0;
        this.ascent = 0;
        this.descent = 0;
        this.weight = (font.getStyle() & 1) != 0 ? 700 : 0;
        this.italic = (byte) ((font.getStyle() & 2) == 0 ? 0 : 1);
        this.underline = 0;
        this.strikeout = 0;
        this.flagLow = 0;
        this.flagMid = 0;
        this.flagHigh = 0;
        this.charset = 0;
        this.pitchFamily = 0;
        this.faceName = font.getFamily();
        this.faceBytes = null;
    }

    /**
     * Writes the 18 fixed bytes in field order starting at offset, then the name, and returns the
     * offset just past the record (offset + 50), not the count written. The array must have room
     * for the whole record, and faceName must be non-null whenever faceBytes is null.
     */
    public int write(byte[] data, int offset) {
        int offset2 = offset;
        ByteCodec.writeShort(data, offset2, (short) this.height);
        int offset3 = offset2 + 2;
        ByteCodec.writeShort(data, offset3, (short) this.width);
        int offset4 = offset3 + 2;
        ByteCodec.writeShort(data, offset4, (short) this.ascent);
        int offset5 = offset4 + 2;
        ByteCodec.writeShort(data, offset5, (short) this.descent);
        int offset6 = offset5 + 2;
        ByteCodec.writeShort(data, offset6, (short) this.weight);
        int offset22 = offset6 + 2;
        int offset7 = offset22 + 1;
        data[offset22] = this.italic;
        int i = offset7 + 1;
        data[offset7] = this.underline;
        int i2 = i + 1;
        data[i] = this.strikeout;
        int i3 = i2 + 1;
        data[i2] = this.flagLow;
        int i4 = i3 + 1;
        data[i3] = this.flagMid;
        int i5 = i4 + 1;
        data[i4] = this.flagHigh;
        int i6 = i5 + 1;
        data[i5] = this.charset;
        int i7 = i6 + 1;
        data[i6] = this.pitchFamily;
        // The name area starts 18 bytes after offset: the five shorts take 10 bytes and the eight
        // single bytes take 8.
        int startOfName = i7;
        if (this.faceBytes != null) {
            System.arraycopy(this.faceBytes, 0, data, startOfName, this.faceBytes.length);
        } else {
            int faceNameLength = this.faceName.length();
            int nameIndex = 0;
            while (nameIndex < faceNameLength) {
                // Each character is cut to its low 8 bits, so only characters up to U+00FF survive
                // a round trip through read.
                data[startOfName + nameIndex] = (byte) this.faceName.charAt(nameIndex);
                nameIndex++;
            }
            // A zero terminator is written only for names shorter than 32 bytes; the rest of the
            // 32-byte area is not written and keeps whatever data already held.
            if (nameIndex < 32) {
                data[startOfName + nameIndex] = 0;
            }
        }
        return startOfName + 32;
    }

    /**
     * Fixed size matching the layout write uses: 10 bytes of shorts, 8 single bytes and 32 name
     * bytes.
     */
    public int recordLength() {
        return 50;
    }

    /**
     * Reads the fields in the same order write uses and returns how many bytes it consumed, which
     * can be less than 50: counting stops after the name's zero terminator, after 32 name bytes,
     * or at the first name byte with the high bit set. For example, "Arial" followed by a zero
     * returns 18 + 6 = 24. Only one of faceName and faceBytes is assigned, so on a record from the
     * no-argument constructor the other stays null.
     */
    public int read(byte[] data, int offset) {
        int offset2 = offset;
        this.height = ByteCodec.readShort(data, offset2);
        int offset3 = offset2 + 2;
        this.width = ByteCodec.readShort(data, offset3);
        int offset4 = offset3 + 2;
        this.ascent = ByteCodec.readShort(data, offset4);
        // Descent is read at offset4 + 2 without a separate cursor, so the next step advances by 4
        // to pass both shorts.
        this.descent = ByteCodec.readShort(data, offset4 + 2);
        int offset5 = offset4 + 4;
        this.weight = ByteCodec.readShort(data, offset5);
        int offset6 = offset5 + 2;
        int offset7 = offset6 + 1;
        this.italic = data[offset6];
        int i = offset7 + 1;
        this.underline = data[offset7];
        int i2 = i + 1;
        this.strikeout = data[i];
        int i3 = i2 + 1;
        this.flagLow = data[i2];
        int i4 = i3 + 1;
        this.flagMid = data[i3];
        int i5 = i4 + 1;
        this.flagHigh = data[i4];
        int i6 = i5 + 1;
        this.charset = data[i5];
        int i7 = i6 + 1;
        this.pitchFamily = data[i6];
        int startOfName = i7;
        // The face name is kept as text while all bytes are ASCII, otherwise as raw bytes
        char[] chars = new char[32];
        int i8 = 0;
        int offset8 = startOfName;
        while (true) {
            if (i8 < 32) {
                // A negative byte means its high bit is set; scanning stops without advancing past
                // it, and the name is then kept as raw bytes instead of text.
                if (data[offset8] < 0) {
                    chars = null;
                    break;
                }
                int offset9 = offset8 + 1;
                chars[i8] = (char) data[offset8];
                if (chars[i8] != 0) {
                    i8++;
                    offset8 = offset9;
                } else {
                    offset8 = offset9;
                    break;
                }
            } else {
                break;
            }
        }
        if (chars == null) {
            int endOfString = 0;
            // Rescans from the start of the name area up to the zero terminator or 32 bytes, so
            // bytes after the high-bit byte are kept as well.
            while (endOfString < 32 && data[startOfName + endOfString] != 0) {
                endOfString++;
            }
            this.faceBytes = new byte[endOfString];
            for (int i9 = 0; i9 < this.faceBytes.length; i9++) {
                this.faceBytes[i9] = data[startOfName + i9];
            }
        } else {
            int endOfString2 = 0;
            while (endOfString2 < 32 && chars[endOfString2] != 0) {
                endOfString2++;
            }
            // A name filling all 32 bytes with no terminator keeps the full 32-character array;
            // shorter names are trimmed so the String carries no trailing zeros.
            if (endOfString2 < 32) {
                char[] chars2 = new char[endOfString2];
                for (int i10 = 0; i10 < endOfString2; i10++) {
                    chars2[i10] = chars[i10];
                }
                chars = chars2;
            }
            this.faceName = new String(chars);
        }
        return offset8 - offset;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof FontRecord)) {
            return false;
        }
        FontRecord fontRecord = (FontRecord) o;
        if (this.height != fontRecord.height || this.width != fontRecord.width || this.ascent != fontRecord.ascent || this.descent != fontRecord.descent || this.weight != fontRecord.weight || this.italic != fontRecord.italic || this.underline != fontRecord.underline || this.strikeout != fontRecord.strikeout || this.flagLow != fontRecord.flagLow || this.flagMid != fontRecord.flagMid || this.flagHigh != fontRecord.flagHigh || this.charset != fontRecord.charset || this.pitchFamily != fontRecord.pitchFamily) {
            return false;
        }
        // Face names match when both are null or both hold equal text; faceBytes then match when
        // both are null or hold the same bytes in the same order.
        if (this.faceName != fontRecord.faceName && (this.faceName == null || fontRecord.faceName == null || !this.faceName.equals(fontRecord.faceName))) {
            return false;
        }
        if (this.faceBytes == fontRecord.faceBytes) {
            return true;
        }
        if (this.faceBytes == null || fontRecord.faceBytes == null) {
            return false;
        }
        if (this.faceBytes.length != fontRecord.faceBytes.length) {
            return false;
        }
        for (int i = 0; i < this.faceBytes.length; i++) {
            if (this.faceBytes[i] != fontRecord.faceBytes[i]) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Mixes every numeric field through a chain of small multipliers; the name and raw bytes
        // are folded in only when non-null, so records that equals treats as equal get the same
        // hash.
        int hashCode = (((((((((((((((((((((((this.height * 11) + this.width) * 13) + this.ascent) * 17) + this.descent) * 19) + this.weight) * 23) + this.italic) * 29) + this.underline) * 31) + this.strikeout) * 39) + this.flagLow) * 41) + this.flagMid) * 43) + this.flagHigh) * 53) + this.charset) * 11) + this.pitchFamily;
        if (this.faceName != null) {
            hashCode = (hashCode * 11) + this.faceName.hashCode();
        }
        if (this.faceBytes != null) {
            for (int i = 0; i < this.faceBytes.length; i++) {
                hashCode = (hashCode * 31) + this.faceBytes[i];
            }
        }
        return hashCode;
    }
}
