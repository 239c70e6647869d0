package app.parser;

import app.pdf.exception.DecodeException;
import flags.FlagSet;
import app.io.streams.ByteBuffer2;
import app.dex.util.access.TypeUtil;
import encoding.charset.TextBuilder;
import app.core.base.lib.system.runtime.globalization.NumberFormatInfo;
import app.arrays.dynamic.CharUnicodeUtil;
import app.arrays.dynamic.DoubleUtils;
import app.arrays.dynamic.NumericStrings;
import app.arrays.dynamic.SystemStrings;

/**
 * Type codes are 0 string bytes, 1 '[', 2 ']', 3 '<<', 4 '>>', 5 name, 6 whitespace, 7 integer, 8
 * double and 9 boolean.
 */
class Token {
    public Token() {
    }

    private Token(int type, Object value) {
        this.type = type;
        this.value = value;
    }

    private Token(byte[] data) {
        type = 0;
        value = data;
    }

    /**
     * Extract a token from the stream; returns null when the stream has no data left.
     * Postcondition: stream is set to the character following the end of the token
     *
     * @param stream source to read from
     * @return Extracted token
     */
    public static Token parseToken(ByteScanner stream) {
        if (stream.hasRemaining() == false) return null;

        // Starting character of token
        char token;

        token = stream.readChar();

        // Select token type and extract appropriately

        try {


            {
                switch (token) {
                    case '(': {
                        // String literal
                        return new Token(readStringLiteral(stream));
                    }
                    case '[': {
                        return new Token(1, token);
                    }
                    case ']': {
                        return new Token(2, token);
                    }
                    case '<':
                    case '>': {
                        // Doubled angle bracket
                        char second = stream.readChar();
                        // "<>" and "><" are rejected. If the data ends after the first bracket,
                        // readChar throws, and the error is wrapped as a DecodeException below.
                        if (second != token) {
                            throw new DecodeException(SystemStrings.concatObjects("Unrecognized token: ", token, second), stream);
                        }
                        if (token == '<') {
                            return new Token(3, "<<");
                        }
                        return new Token(4, ">>");
                    }
                    // The leading '/' is not part of the text. A name that runs to the end of the
                    // data is never returned: control leaves the switch and ends in the
                    // unrecognized-token error.
                    case '/': {
                        // Name token

                        TextBuilder tokenText = new TextBuilder(40);

                        while (stream.hasRemaining()) {
                            char next = (char) stream.peekByte();

                            // The terminator is only peeked, so the next call starts on it.
                            if (CharUnicodeUtil.isWhiteSpace(next) || next == '\n' || next == '[' || next == ']' || next == '<' || next == '>' || next == '/') {
                                // Found terminator character

                                return new Token(5, tokenText.toString());
                            }

                            // Character is part of token, add to text


                            tokenText.appendChar(stream.readChar());
                        }

                    }
                }
            }

            // Check for characters that indicate a numeric value
            if (CharUnicodeUtil.isDigit(token) || token == '-' || token == '.') {
                // The terminator is left unread. A value containing '.' becomes a double and
                // anything else an int, both parsed with invariant formatting. If the data ends
                // first, the method falls through to the later checks.
                TextBuilder tokenText = new TextBuilder(40);
                tokenText.appendChar(token);

                while (stream.hasRemaining()) {
                    char next = (char) stream.peekByte();

                    if (CharUnicodeUtil.isWhiteSpace(next) || next == '\n' || next == ']' || next == '>') {
                        String value = tokenText.toString();
                        if (SystemStrings.contains(value, ".")) {
                            // Floating-point number
                            return new Token(8, DoubleUtils.parseDoubleAt(value, 231, NumberFormatInfo.getInvariant()));
                        } else {
                            //Integer
                            return new Token(7, NumericStrings.parseIntAtWith(value, 7, NumberFormatInfo.getInvariant()));
                        }
                    } else if (CharUnicodeUtil.isDigit(token) || token == '-' || token == '.')
                        tokenText.appendChar(stream.readChar());
                    else
                        throw new DecodeException(SystemStrings.concatObjects("Unrecognized character in numeric sequence: ", tokenText.toString(), next), stream);
                }
            }


            if (token == 't' || token == 'T' || token == 'f' || token == 'F') {
                // Boolean
                String text = SystemStrings.concatObjects(token, CharUnicodeUtil.charToString(stream.readChar()), CharUnicodeUtil.charToString(stream.readChar()), CharUnicodeUtil.charToString(stream.readChar()));
                // The peek runs even for "true", so a "true" at the very end of the data throws
                // and comes out as a DecodeException.
                char next = (char) stream.peekByte();
                if (SystemStrings.equalsNullSafe(text, "true", (short) 5)) {
                    return new Token(9, true);
                } else if (SystemStrings.equalsNullSafe(text, "fals", (short) 5) && (next == 'e' || next == 'E')) {
                    stream.readChar();
                    return new Token(9, false);
                } else
                    throw new DecodeException(SystemStrings.concatObjects("Unrecognized boolean value: ", text, next), stream);
            }

            // Only whitespace tokens remain, read to end of token

            if (CharUnicodeUtil.isWhiteSpace(token) || token == '\n') {

                // A whole run of whitespace becomes one token that keeps its original text.
                TextBuilder t = new TextBuilder(40);
                t.appendChar(token);


                // Continue until whitespace ends
                while (stream.hasRemaining()) {
                    char c = (char) stream.peekByte();
                    if (CharUnicodeUtil.isWhiteSpace(c) == false && c != '\n')
                        break;
                    t.appendChar(stream.readChar());

                }

                return new Token(6, t.toString());
            }

            throw new DecodeException(SystemStrings.concatObjects("Unrecognized token: ", token), stream);
        } catch (DecodeException e) {
            // Rethrown as-is so it is not wrapped twice. Other runtime errors, such as reading
            // past the end, are wrapped with their cause.
            throw e;
        } catch (RuntimeException e) {
            throw new DecodeException(SystemStrings.concatObjects("Error occured when recognizing token", token), stream, e);
        }
    }

    /**
     * Extract a string leteral from the supplied stream, given that an opening parenthesis has already been read
     * Postcondition: stream is set to char following the first closing parenthesis ")" not preceded by a backslash
     * A backslash directly before a closing parenthesis is dropped and the parenthesis kept
     *
     * @param stream source to read from
     * @return Extracted string literal
     */
    private static byte[] readStringLiteral(ByteScanner stream) {
        // Each byte is held back one step so that a backslash directly before ')' can be dropped.
        // For example, a \ ) b ) yields "a)b". Nesting is not counted, and other bytes are kept
        // raw.
        ByteBuffer2 buffer = new ByteBuffer2(128);

        // Whether lastChar holds a byte not yet written to the buffer
        boolean hasLastChar = false;

        // Read characters until a non-escaped closing parenthesis is encountered
        byte lastChar = 0;
        while (stream.hasRemaining()) {
            byte curChar = stream.readByte();
            if ((char) (curChar & 0xff) == ')') {
                // Closing parenthesis

                if (hasLastChar && (char) (lastChar & 0xff) == '\\')
                // Escaped parenthesis
                {
                    // The escaped ')' then becomes lastChar and is written later. A doubled
                    // backslash does not cancel the escape.
                    hasLastChar = false;
                    lastChar = 0;
                } else {
                    // Non-escaped parenthesis, end of string
                    if (hasLastChar)
                        buffer.writeByte(lastChar);
                    return buffer.toByteArray();
                }
            }

            if (hasLastChar)
                buffer.writeByte(lastChar);
            hasLastChar = true;
            lastChar = curChar;
        }

        throw new DecodeException("Hit end of stream without finding closing parenthesis!");
    }

    public final boolean isScalar() {
        // Scalars are string, integer, double and boolean. Brackets, dictionary markers, names and
        // whitespace are not.
        return getType() == 9 || getType() == 0 || getType() == 8 || getType() == 7;
    }

    private int type;

    public final int getType() {
        return this.type;
    }

    private Object value;

    public final Object getValue() {
        return this.value;
    }

    @Override
    public String toString() {
        // Integers and doubles are formatted with invariant culture, and other values use their
        // own string form.
        if (TypeUtil.isInstance(value, Integer.class))
            return SystemStrings.concatAll("(", FlagSet.getFlagName(IntegerType.class, getType()), "):", NumericStrings.formatIntUsing(TypeUtil.cast(value, int.class).intValue(), NumberFormatInfo.getInvariant()));
        else if (TypeUtil.isInstance(value, Double.class))
            return SystemStrings.concatAll("(", FlagSet.getFlagName(IntegerType.class, getType()), "):", DoubleUtils.formatDouble(TypeUtil.cast(value, double.class).doubleValue(), NumberFormatInfo.getInvariant()));
        else
            return SystemStrings.concatObjects("(", FlagSet.getFlagName(IntegerType.class, getType()), "):", value);
    }
}
