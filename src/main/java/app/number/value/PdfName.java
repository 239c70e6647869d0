/*
 * Models a PDF name: the string is held unescaped in memory and written as '/' plus the name, with
 * irregular characters escaped as '#' plus hex. The nested NameHandler works in both directions.
 * Its escape method builds the written form used by writeValue and getEncodedName. Its printAll
 * reads a '/'-prefixed token, strips slashes, decodes '#' sequences back into characters, and
 * stores the result in the PdfName passed in a one-element array. getName and getValue return the
 * unescaped form.
 */
package app.number.value;

import app.array.ArgumentNullException;
import app.array.CharUnicodeInfo;
import app.array.StringUtil;
import app.array.SystemType;
import app.bitstream.AsciiUtil;
import app.chart.items.PdfUtil;
import app.collect.ObjectUtil;
import app.host.tags.Node2;
import app.host.tags.Printer;
import app.host.tags.SerializationException;
import app.factory.PdfFactory;
import app.pdf.parse.ByteChannel;
import app.pdf.parse.ObjectReader;
import app.pdf.parse.PdfLexer;

public final class PdfName extends PdfObject2 implements PdfNamed, Node2 {
    /**
     * Cached handler type shared by all instances and returned by getHandlerType.
     */
    private static SystemType handlerType = ObjectUtil.typeOf(NameHandler.class);
    private String name;

    public PdfName(){
        this("noname");
    }

    public PdfName(String name) {
        // Null is rejected up front because escape and writeValue call length and charAt on the
        // stored name.
        if (name == null) {
            throw new ArgumentNullException("name");
        }
        this.name = name;
    }

    /**
     * Returns the written form with its leading slash, the same text writeValue emits.
     */
    public static String getEncodedName(PdfName fontFile) {
		return NameHandler.escape(fontFile.name);
	}

    @Override
    public final int getKind() {return 3; }
    @Override
    public final Printer getDocumentContext() { return new NameHandler(); }
    /**
     * A name is recognised by a leading '/' byte, seen through peekByte.
     */
    @Override
    public final boolean accepts(PdfLexer lexer) { return consume(new byte[]{lexer.peekByte()}); }
    @Override
    public final String getName() { return (String)getValue(); }    
    @Override
    public final Object getValue() { return name; }
    @Override
    public final SystemType getHandlerType() { return handlerType; }
    @Override
    protected final PdfObject createNull() { return PdfFactory.createPdfName(name); }
    @Override
    public final void setValue(Object value) {
        // A non-String value throws ClassCastException here, before markDirty is reached.
        this.name = (String)value;
        markDirty(true);
    }
    @Override
    public final boolean consume(byte[] aheadBuf) { return ((aheadBuf[0] & 0xFF) == '/'); }


    static class NameHandler implements Printer {
        /**
         * Works like the comment handler: with registerPosition set, offset[0] receives the writer
         * position before the escaped name is written, and a wrong object type becomes
         * SerializationException.
         */
        private static void writeValue(ByteChannel writer, PdfObject cosBase, boolean registerPosition, long[] offset)
        {
            try {
                PdfName name = (PdfName)cosBase;
                if (registerPosition) {
                    offset[0] = writer.getPosition();
                }
                writer.writeString(escape(name.name));
            } catch (ClassCastException e) {
                throw new SerializationException(e.getMessage());
            }
        }

        /**
         * Builds '/' followed by each character either as is or as '#' plus AsciiUtil.toHex of it.
         * For "A B", the space is whitespace and outside '!'..'~', so only it is escaped, between
         * 'A' and 'B'.
         */
        public static String escape(String value) {
            StringBuilder newString = new StringBuilder();
            newString.append('/');
            char ch;
            for (int i = 0; i < value.length(); i++) {
                ch = value.charAt(i);
                // A character is regular when it is not a delimiter and is either printable ASCII
                // from '!' to '~' or not whitespace.
                boolean isRegular = 
                    !AsciiUtil.isDelimiter(ch) &&
                    ((ch >= (char)((byte)'!') && ch <= (char)((byte)'~')) ||
                    !CharUnicodeInfo.isWhiteSpace(ch));
                // Anything above 0x7F is escaped even when it counted as regular, so the written
                // name holds only ASCII apart from what toHex produces.
                if ((!isRegular) || ch > ((char)((byte)'\u007F'))) {
                    newString.append(PdfUtil.concatStrings("#", AsciiUtil.toHex(ch)));
                } else {
                    newString.append(ch);
                }
            }
            return newString.toString();
        }
        @Override
        public void startObject(ByteChannel writer, PdfObject cosBase, long[] offset)
        {
            offset[0] = 0;
            writeValue(writer, cosBase, true, offset);
        }
        @Override
        public void endObject(ByteChannel writer, PdfObject cosBase)
        {
            writeValue(writer, cosBase, false, new long[]{0});
        }
        @Override
        public void printAll(PdfLexer lexer, PdfObject[] ref_object)
        {
            try {
                char ch = lexer.readChar();
                // The token must start with '/'; otherwise the read fails before the target
                // PdfName is touched, so it keeps its old name.
                if (ch != '/') {
                    throw new SerializationException("Wrong format");
                }
                // Requires the lexer to be an ObjectReader; any other lexer causes
                // ClassCastException, which the catch turns into SerializationException.
                String name = ((ObjectReader)lexer).readLiteralString();
                PdfName cosName = (PdfName)ref_object[0];
                /** remove slashes */
                name = StringUtil.removeChar(name, '/');
                PdfUtil.charsToString(new char[]{});
                /** handle # */
                StringBuilder decodedName = new StringBuilder();
                // Decodes left to right. A '#' followed by two hex digits becomes one character,
                // and every other character, including a '#' without two digits, is copied
                // unchanged. Slashes were removed before this loop, so a slash produced by
                // decoding survives.
                int index = 0;
                while (index < name.length()) {
                    char charAt = name.charAt(index);
                    if (charAt == '#') {
                        /** check next two chars */
                        boolean hexValid;
                        int next = index + 1;
                        // Both digit positions must exist. For "A#4" with '#' at index 1, next is
                        // 2 and the length 3 is not greater than 3, so the '#' is kept literally.
                        if (name.length() > next + 1) {
                            char hexChar1 = Character.toUpperCase(name.charAt(next));
                            char hexChar2 = Character.toUpperCase(name.charAt(next + 1));
                            hexValid = AsciiUtil.isHexDigit(hexChar1) && AsciiUtil.isHexDigit(hexChar2);
                        } else {
                            hexValid = false;
                        }
                        /** parse them */
                        if (hexValid) {
                            // Worked case "A#41B": at index 1, the digits '4' and '1' give c =
                            // 4*16 + 1 = 65, index ends at 4, and the result is "AAB".
                            index = next;
                            int c = 0;
                            for (int k = 0; k < 2 && index < name.length(); k++) {
                                int ch1 = Character.toUpperCase(name.charAt(index));
                                if (!AsciiUtil.isHexDigit((char) ch1)) {
                                    break;
                                }
                                index++;
                                int number;
                                // The digits are already uppercased and checked, so 'A'..'F' map
                                // to 10..15 and '0'..'9' to 0..9.
                                if (ch1 >= 'A') {
                                    number = ((byte) ((byte) (ch1 - 'A') & 0xFF)) + 0x0A;
                                } else {
                                    number = (byte) ((byte) (ch1 - '0') & 0xFF);
                                }
                                c = (c << 4) + number;
                            }
                            decodedName.append((char) c);
                            // Skips the plain append below, because index already points past the
                            // two digits.
                            continue;
                        }
                    }
                    decodedName.append(charAt);
                    index++;
                }
                // Stored directly, without markDirty, unlike setValue.
                cosName.name = decodedName.toString();
                
            } catch (ClassCastException e) {
                throw new SerializationException(e.getMessage());
            }
        }
    }
}
