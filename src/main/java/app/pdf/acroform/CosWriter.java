/*
 * Serializes PDF object syntax as raw bytes onto an AsyncStream: names, numbers, arrays,
 * rectangles, dictionary delimiters and strings. Most output passes through writeString, which
 * writes the low byte of each char, or through writeByte. Composite methods such as writeRectEntry
 * chain the key, a space and the value calls in a fixed order. The encryptor field is shared
 * state: while it is set, writeStringEntry and writeHexString emit encrypted hex in angle brackets
 * instead of parenthesized literals. Entry methods write no separator before or after themselves,
 * so callers place spaces or newlines between entries.
 */
package app.pdf.acroform;

import app.arrays.dynamic.DateTime;
import app.arrays.dynamic.Maths;
import app.arrays.dynamic.SystemStrings;
import app.dex.util.access.TypeUtil;
import app.exceptions.ArgumentNullException;
import app.font.format.Formats;
import app.geometry.core.ByteUtils;
import app.graphics.geometry.FloatRectangle;
import app.graphics.text.DrawColor;
import app.graphics.text.Matrix2;
import app.io.streams.AsyncStream;
import encoding.charset.CodePage;

public class CosWriter {
    private final AsyncStream stream;
    /**
     * Null until setEncryptor is called; it decides whether strings go out as literals or as
     * encrypted hex.
     */
    private EncryptionKey encryptor;

    public CosWriter(AsyncStream stream) {
        if (stream == null) throw new ArgumentNullException("stream");
        this.stream = stream;
        this.encryptor = null;
    }

    static String floatToString(float value) {
        return Formats.formatFloat(value);
    }

    /**
     * Combines the absolute width and height through Maths.sumAbs and divides by 32767 before
     * TypeUtil.toScale, then adds one to that result; for width 30000 and height -40000 the value
     * passed on is 70000 / 32767, about 2.14.
     */
    static int quantize(float width, float height) {
        float value = Maths.sumAbs(Maths.absFloat(width), Maths.absFloat(height)) / 32767.0F;

        return TypeUtil.toScale(value) + 1;
    }

    private static String booleanToString(boolean value) {
        return value ? "true" : "false";
    }

    /**
     * Each 0–255 channel is divided by 255 to give the 0–1 range, so red 255, green 128, blue 0
     * becomes 1, about 0.502 and 0, space-separated in that order.
     */
    static String formatColor(DrawColor color) {
        return SystemStrings.formatString("{0} {1} {2}",
                Formats.formatFloat(color.getRed() / 255.0F),
                Formats.formatFloat(color.getGreen() / 255.0F),
                Formats.formatFloat(color.getBlue() / 255.0F));
    }

    /**
     * Spaces go only between elements, so two values give "[a b]" with no trailing space, and an
     * empty array gives "[]"; the array must not be null.
     */
    public void writeFloatArray(float[] values) {
        writeString("[");

        for (int i = 0; i < values.length; i++) {
            writeFloat(values[i]);

            if (i < values.length - 1) {
                writeSpace();
            }
        }

        writeString("]");
    }

    public void writeByte(byte value) {
        this.stream.writeByte(value);
    }

    /**
     * Writes the six Matrix2 components a to f inside brackets after the key and one space;
     * nothing precedes the key.
     */
    public void writeNamedRect(String key, Matrix2 rect) {
        this.writeString(key);
        this.writeSpace();
        this.writeString("[");
        this.writeRect(rect);
        this.writeString("]");
    }

    public void writeFormatted(String format, String text) {
        writeString(SystemStrings.formatString(format, text));
    }

    /**
     * Writes the high byte, then the low byte, of a 16-bit value, each through writeEscapedByte,
     * so 0x0128 comes out as 0x01, a backslash and '('; bits above the low 16 are dropped by the
     * casts.
     */
    public void writeShort(int value) {
        writeEscapedByte((byte) (value >> 8));
        writeEscapedByte((byte) value);
    }

    public void writeNewline() {
        writeString("\r\n");
    }

    public void writeFloat(float value) {
        writeString(Formats.formatFloat(value));
    }

    /**
     * Each char is cast to byte, so only its low eight bits reach the stream; text outside the
     * single-byte range does not come out unchanged.
     */
    public void writeString(String value) {
        for (int i = 0; i < value.length(); i++) {
            stream.writeByte((byte) value.charAt(i));
        }
    }

    public void writeEntry(String key, String value) {
        // When ByteUtils.isNonEmpty rejects the value, neither key nor value is written, so
        // optional entries can be passed without a check by the caller.
        if (!ByteUtils.isNonEmpty(value)) {
            return;
        }

        writeString(key);
        writeSpace();
        writeString(value);
    }

    public void writeDictStart() {
        writeString("<<");
    }

    public void writeLine(String text) {
        writeString(text);
        writeNewline();
    }

    public void writeFormattedLine(String key, String name, String value) {
        this.writeString(SystemStrings.formatString(key, name, value));
    }

    public void writeFormattedText(String key, String name, String scheme, String value) {
        this.writeString(SystemStrings.formatString(key, name, scheme, value));
    }

    public void writeDate(String key, DateTime date) {
        // An unset date writes nothing; otherwise the value is "D:" plus the
        // Formats.formatCompactDate output, written as an escaped string entry that is encrypted
        // when an encryptor is set.
        if (DateTime.isUnset(date, DateTime.UNSET)) return;

        this.writeStringEntry(key, SystemStrings.formatString("D:{0}", Formats.formatCompactDate(date)), true);
    }

    public void writeEscapedString(String value) {
        for (int i = 0; i < value.length(); i++) {
            writeEscapedByte((byte) value.charAt(i));
        }
    }

    public void writeFloatEntry(String key, float value) {
        writeEntry(key, Formats.formatFloat(value));
    }

    public void writeFormattedEntry(String tag, String key, String format) {
        this.writeLine(SystemStrings.formatString(tag, key, format));
    }

    public void writeIntArrayEntry(String key, int[] values) {
        writeString(key);
        this.writeSpace();
        writeIntArray(values);
    }

    public void writeBytes(byte[] array, int offset, int count) {
        stream.write(array, offset, count);
    }

    /**
     * Writes the six components separated by single spaces, without brackets; writeNamedRect
     * supplies those.
     */
    public void writeRect(Matrix2 rect) {
        writeFloat(rect.getA());
        writeSpace();
        writeFloat(rect.getB());
        writeSpace();
        writeFloat(rect.getC());
        writeSpace();
        writeFloat(rect.getD());
        writeSpace();
        writeFloat(rect.getE());
        writeSpace();
        writeFloat(rect.getF());
    }

    public void writeDictEnd() {
        writeString(">>");
    }

    public void flush() {
        stream.flush();
    }

    /**
     * Unlike writeNamedRect, this writes four coordinates in minX, minY, maxX, maxY order.
     */
    public void writeRectEntry(String key, FloatRectangle rect) {
        this.writeString(key);
        this.writeSpace();
        this.writeString("[");
        this.writeFloat(rect.getMinX());
        this.writeSpace();
        this.writeFloat(rect.getMinY());
        this.writeSpace();
        this.writeFloat(rect.getMaxX());
        this.writeSpace();
        this.writeFloat(rect.getMaxY());
        this.writeString("]");
    }

    public void writeBooleanEntry(String key, boolean value) {
        writeEntry(key, booleanToString(value));
    }

    public void writeHexEntry(String key, String value) {
        if (!ByteUtils.isNonEmpty(value)) {
            return;
        }

        // No space follows the key, because the '<' or '(' that writeHexString starts with already
        // delimits the value.
        writeString(key);
        this.writeHexString(value);
    }

    public void writeEscapedByte(byte value) {
        // A carriage return is written as the octal escape \015. Backslash and both parentheses
        // first get a backslash, then reach the default branch and are written as is, like every
        // other byte.
        switch (value) {
            case 0x0D:
                this.writeString("\\015");
                break;

            // Fall through.
            case 0x5C:
            case 0x28:
            case 0x29:
                this.writeByte((byte) 0x5C);
            default:
                writeByte(value);
                break;
        }
    }

    public void writeStringEntry(String key, String value, boolean delimiters) {
        if (!ByteUtils.isNonEmpty(value)) {
            return;
        }

        writeString(key);

        // With an encryptor, the ASCII bytes of the value are encrypted and written hex-encoded in
        // angle brackets right after the key, and the delimiters flag has no effect.
        if (this.encryptor != null) {
            // ASCII gives one byte per char, so the array is sized to the string length.
            byte[] array = new byte[value.length()];
            CodePage.getASCII().getBytes(value, 0, value.length(), array, 0);

            byte[] buffer = this.encryptor.encrypt(array);
            writeString("<");
            writeString(ByteUtils.toHex(buffer));
            writeString(">");
        } else {
            writeString("(");

            // With delimiters false the text is written raw, so any parentheses, backslashes or
            // carriage returns in it reach the stream unescaped.
            if (delimiters) {
                writeEscapedString(value);
            } else {
                writeString(value);
            }

            writeString(")");
        }
    }

    /**
     * Setting null returns string output to plain literals; the change applies to every later
     * string write.
     */
    final void setEncryptor(EncryptionKey value) {
        encryptor = value;
    }

    public void writeSpace() {
        writeString(" ");
    }

    public void writeIntEntry(String key, int value) {
        writeEntry(key, Formats.formatInt(value));
    }

    public void writeIntArray(int[] values) {
        writeString("[");

        for (int i = 0; i < values.length; i++) {
            writeString(Formats.formatInt(values[i]));

            if (i < values.length - 1) {
                writeSpace();
            }
        }

        writeString("]");
    }

    /**
     * The trailing space keeps consecutive tokens separated.
     */
    public void writeToken(String text) {
        writeString(text);
        writeSpace();
    }

    /**
     * Writes text as UTF-16BE behind the FE FF byte order mark, so "Hi" becomes the six bytes FE
     * FF 00 48 00 69.
     */
    public void writeHexString(String value) {
        if (encryptor != null) {
            // UTF-16BE byte order mark followed by the encoded text
            byte[] array = new byte[(value.length() << 1) + 2];
            array[0] = (byte) 0xFE;
            array[1] = (byte) 0xFF;
            CodePage.getUTF16BE().getBytes(value, 0, value.length(), array, 2);

            byte[] buffer = encryptor.encrypt(array);
            writeString("<");
            writeString(ByteUtils.toHex(buffer));
            writeString(">");
        } else {
            // Without encryption a parenthesized literal is written: the mark bytes go out raw,
            // while each char passes through writeShort, so bytes equal to backslash, a
            // parenthesis or carriage return are escaped.
            writeString("(");
            this.writeByte((byte) 0xFE);
            this.writeByte((byte) 0xFF);

            for (int i = 0; i < value.length(); i++) {
                this.writeShort(value.charAt(i));
            }

            writeString(")");
        }
    }

    /**
     * Bytes written straight to the returned stream bypass escaping and encryption.
     */
    public AsyncStream getOutput() {
        return this.stream;
    }

    /**
     * The key serves as the format pattern, with the value as its single argument, and the line
     * ends with CRLF.
     */
    public void writeLineEntry(String key, String value) {
        this.writeLine(SystemStrings.formatString(key, value));
    }
}
