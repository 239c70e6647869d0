/*
 * PdfString2 keeps a PDF string's raw value as a Java string with one char per byte, and builds
 * cached views from it: the serialized text, plus Unicode text with or without escapes. The
 * constructor converts its input by an encoding code. Code 12 stores the value as given, 6 and 7
 * turn it into big-endian Unicode bytes, and any other code maps it through a cached font
 * encoding's toUnicode. The nested PdfStringCodec parses a bracketed token into these fields and
 * writes them back in hex or literal form, encrypting through the context reference when that
 * applies. setRawValue and setEncoding clear the caches that depend on them, and getText and
 * getEscapedValue rebuild them lazily through decodeValue.
 */
package app.number.value;

import app.chart.items.PdfUtil;
import lib.common.encoding.CidFontDecoder;
import app.factory.PdfFactory;
import app.array.ByteUtils;
import app.array.NullArgumentException;
import app.array.StringUtil;
import app.array.SystemException;
import app.array.SystemType;
import app.crypto.tripledes.CertException;
import app.files.stream.AsyncStream;
import app.array.text.CodePageEncoding;
import app.collect.ObjectUtil;
import app.bitstream.AsciiUtil;
import app.pdf.parse.ByteChannel;
import app.pdf.parse.ObjectReader;
import app.pdf.parse.PdfLexer;
import app.host.tags.Node2;
import app.host.tags.Printer;
import app.host.tags.SerializationException;
import font.encoding.glyphlist.CMapTextDecoder;
import font.encoding.glyphlist.FontFactory;

/**
 * Represents PDF string object.
 */
public class PdfString2 extends PdfObject2 implements PdfString, ReferenceHolder, Node2
{
    /**
     * Shared big-endian Unicode encoding, used by the constructor for codes 6 and 7 and by
     * decodeValue to read strings that start with the FE FF mark.
     */
    private static CodePageEncoding codec = CodePageEncoding.getBigEndianUnicodeEncoding();
    /**
     * Computed once per class load and returned unchanged by every getHandlerType call.
     */
    private static SystemType handlerType = ObjectUtil.typeOf(PdfStringCodec.class);
    /**
     * Cache of decodeValue(true). setRawValue and setEncoding both clear it.
     */
    private String escapedValue;
    /**
     * Cached serialized text. setRawValue clears it, setEncoding does not, and printAll sets it
     * directly to the parsed token text.
     */
    private String decodedText;
    /**
     * The string's bytes, one char each, held as they were stored or decrypted; getValue and
     * getStringValue return this field.
     */
    private String rawValue;
    /**
     * Stores string value.
     */
    public String value;
    /**
     * Cache of decodeValue(false), cleared by the same calls as escapedValue.
     */
    private String unescapedValue;
    /**
     * Selects the <...> form over the (...) form when writing; printAll sets it from the token's
     * brackets.
     */
    private boolean hexEncoded;
    /**
     * Encoding context for current string.
     */
    private CMapTextDecoder decoder;

    /**
     * Initializes a new instance of the PdfString2 class.
     * @param trailerable Trailerable object.
     */
    public PdfString2(ReferenceHolder trailerable)
    {
        // Empty value in literal form; code 12 means no conversion and no decoder.
        this(trailerable, "", false);
    }

    /**
     * Initializes a new instance of the PdfString2 class.
     * @param trailerable Trailerable object.
     * @param value String values.
     */
    public PdfString2(ReferenceHolder trailerable, String value)
    {
        this(trailerable,value, false);
    }

    public PdfString2(ReferenceHolder trailerable, String value, int encoding)
    {
        // Literal form with the given encoding code applied in the full constructor.
        this(trailerable,value,false, encoding, true);
    }

    /**
     * Initializes a new instance of the PdfString2 class.
     * @param trailerable Trailerable object.
     * @param value String values.
     * @param hex if true; string in hex format.
     */
    public PdfString2(ReferenceHolder trailerable, String value, boolean hex)
    {
        // Code 12 makes the full constructor skip fetching a decoder and store the value as given.
        this(trailerable, value, hex, 12,true);
    }

    /**
     * Every change of raw value goes through here so that no view cached from an earlier value
     * survives.
     */
    private void setRawValue(String rawValue)
    {
        this.rawValue = rawValue;
        decodedText = null;
        unescapedValue = null;
        escapedValue = null;
    }

    /**
     * For code 6, input "A" becomes the bytes 00 41, which get the prefix FE FF and are stored as
     * four chars.
     */
    public PdfString2(ReferenceHolder trailerable, String value, boolean hex, int encoding, boolean isAppend)
    {
        super(trailerable);
        // A null holder is rejected with NullArgumentException, but only after the super
        // constructor has already received it.
        if (trailerable==null)
        {
            throw new NullArgumentException("trailerable");
        }
        hexEncoded = hex;
        // For any code other than 12, the cached decoder becomes this string's encoding, which
        // decodeValue and length2 consult later.
        if (encoding != 12)
        {
            decoder = FontFactory.getCachedEncoding(encoding);
        }
        CMapTextDecoder encoder = decoder;
        if (encoding != 12)
        {
            if (encoding == 6 || encoding == 7)
            {
                if (encoding == 6)
                {
                    // big-endian Unicode bytes prefixed with the byte order mark
                    byte[] bts = codec.getBytes(value);
                    byte[] newbts = new byte[bts.length+2];
                    newbts[0]=(byte)0xfe;
                    newbts[1] =(byte)0xff;
                    System.arraycopy(bts,0,newbts,2,bts.length);
                    value = AsciiUtil.bytesToAscii(newbts);
                }
                else
                {
                    // Code 7 stores the big-endian bytes without the FE FF mark.
                    value = AsciiUtil.bytesToAscii(codec.getBytes(value));
                }
            }
            else
            {

                // Fetches again if the cached lookup gave no decoder.
                if (encoder == null)
                {
                    encoder = FontFactory.getCachedEncoding(encoding);
                }

                // Every other code maps the input through the decoder before it is stored.
                value = encoder.toUnicode(value);
            }
        }

        setRawValue(value);
    }


    /**
     * Gets string that represents contents of PDF object.
     *
     * @return String.
     */
    public String getDecodedText()
    {
        // Reads the whole serialized form and keeps it as ASCII text. The result stays cached until the raw value changes, even if the encoding changes.
        if (decodedText == null)
        {
            AsyncStream byteAsyncStream = getByteBuffer();
            // The buffer is sized from the stream length, and a single read fills it from offset
            // 0.
            byte[] array = new byte[(int) byteAsyncStream.getLength()];
            byteAsyncStream.read(array, 0, (int) byteAsyncStream.getLength());
            // ASCII decoding turns each byte into one char.
            decodedText = CodePageEncoding.getAsciiEncoding().getString(array);
        }
        return decodedText;
    }

    /**
     * Gets String representing value of current object.
     *
     * @return String.
     */
    @Override
    public String getStringValue()
    {
        // The cast relies on getValue returning rawValue, which is a String.
        return (String) getValue();
    }

    /**
     * Gets object type code.
     *
     * @return Integer value.
     */
    @Override
    public int getKind()
    {
        // The same code that getTypeCode2 returns.
        return 2;
    }

    /**
     * Gets printer that is used to print this object.
     *
     * @return Printer object.
     */
    @Override
    public Printer getDocumentContext()
    {
        // The codec has no fields, so a fresh instance per call behaves the same as a shared one.
        return new PdfStringCodec();
    }


    /**
     * Indicates whether string starts from current position or not.
     *
     * @param lexer
     * @return True on success, false otherwise.
     */
    @Override
    public boolean accepts(PdfLexer lexer)
    {
        // Two bytes are needed to tell a hex string's '<' apart from a dictionary's '<<'.
        return consume(lexer.readBytesExact(2));
    }

    /**
     * Gets wrapped value.
     *
     * @return Object value.
     */
    @Override
    public Object getValue()
    {
        // The raw value, before any decoding or escaping.
        return rawValue;
    }

    /**
     * Gets simple object type code.
     *
     * @return Integer value.
     */
    public int getTypeCode2()
    {
        return 2;
    }

    /**
     * Gets type information.
     *
     * @return Type information.
     */
    @Override
    public SystemType getHandlerType()
    {
        return handlerType;
    }

    /**
     * Creates empty object instance.
     *
     * @return Node instance.
     */
    @Override
    protected final PdfObject createNull()
    {
        return PdfFactory.createPdfWriter(this);
    }

    /**
     * Gets character at specified position.
     *
     * @param index Index to get char.
     * @return Char value.
     */
    @Override
    public char charAt2(int index)
    {
        // Indexes into the escaped, decoded text rather than the raw bytes, and triggers
        // decodeValue on the first call.
        return getEscapedValue().charAt(index);
    }

    /**
     * Sets object value.
     *
     * @param value
     */
    @Override
    public void setValue(Object value)
    {
        if (value == null)
        {
            // A non-String value gets past this check and fails at the cast in the next step with
            // ClassCastException.
            throw new NullArgumentException();
        }

        setRawValue((String)value);
        // Marks the object as changed after the caches are cleared.
        markDirty(true);
    }

    /**
     * Decodes in three ways. A raw value FE FF 00 48 00 69 becomes "Hi" through the Unicode codec,
     * unless the encoding is a CidFontDecoder. Any other set encoding decodes through
     * toUnicodeWithFlags. With no encoding, the raw value comes back unchanged.
     */
    public String decodeValue(boolean keepEscapes)
    {
        if (getStringValue().length() >= 2 && getStringValue().charAt(0) == 0xfe && getStringValue().charAt(1) == 0xff && !(getEncoding() instanceof CidFontDecoder))
        {
            // The bytes after the two-char mark; each char is cut down to its low byte by the
            // cast.
            byte[] bytes = new byte[getStringValue().length() - 2];
            for(int index = 0; index < getStringValue().length() - 2; index++)
            {
                bytes[index] = (byte)getStringValue().charAt(index + 2);
            }
            return new String(codec.getChars(bytes));
        }
        if (getEncoding() != null)
        {
            String value;
            CMapTextDecoder encoding;
            if (isHexEncoded())
            {
                // With a CidFontDecoder, hex strings pass the serialized text from getDecodedText
                // rather than the raw value.
                if (getEncoding() instanceof CidFontDecoder)
                {
                    encoding = getEncoding();
                    value = getDecodedText();
                }
                else
                {
                    encoding = getEncoding();
                    value = getStringValue();
                }
            }
            else
            {
                encoding = getEncoding();
                value = getStringValue();
            }

            // keepEscapes comes from the caller: getText passes false and getEscapedValue passes
            // true.
            return encoding.toUnicodeWithFlags(value, isHexEncoded(),keepEscapes);
        }

        return getStringValue();
    }

    /**
     * Sets encoding context for current string.
     *
     * @param encoding
     */
    @Override
    public void setEncoding(CMapTextDecoder encoding)
    {
        // Setting the same decoder again keeps the caches.
        if (decoder == encoding)
        {
            return;
        }
        decoder = encoding;
        // Both text views depend on the decoder, so they are rebuilt on next use; decodedText is
        // kept.
        unescapedValue = null;
        escapedValue = null;
    }

    /**
     * Gets length in bytes.
     *
     * @return Length.
     */
    @Override
    public int length2()
    {
        // A CidFontDecoder takes its byte count per char from the CMap code length. Every other case
        // counts one byte per char.
        if(getEncoding()!=null&&getEncoding() instanceof CidFontDecoder)
        {
            // With a two-byte CMap code length this returns 2.
            return ((CidFontDecoder)getEncoding()).getCMap().getCodeLength();
        }
        return 1;
    }


    public boolean isHexEncoded()
    {
        return hexEncoded;
    }

    /**
     * Indicates whether string starts from current position or not.
     *
     * @param localBuffer
     * @return True on success, false otherwise.
     */
    @Override
    public boolean consume(byte[] localBuffer)
    {
        // Bytes '<','<' return false (a dictionary), '<','4' return true, a leading '(' returns
        // true, and anything else returns false. A second byte is read only when the first is '<'.
        char ch = (char)(localBuffer[0] & 0xff);
        if (ch == '<')
        {
            ch = (char)(localBuffer[1] & 0xff);
            if (ch != '<')
            {
                return true;
            }
        }
        else if (ch == '(')
        {
            return true;
        }
        return false;
    }

    /**
     * Gets unescaped text.
     *
     * @return String.
     */
    @Override
    public String getText()
    {
        // An empty result counts as not cached, so an empty decoded string is decoded again on
        // each call.
        if (AsciiUtil.isNullOrEmpty(unescapedValue))
        {
            unescapedValue = decodeValue(false);
        }
        return unescapedValue;
    }

    /**
     * Gets encoding context for hex string conversion.
     *
     * @return CMapTextDecoder object.
     */
    @Override
    public CMapTextDecoder getEncoding()
    {
        return decoder;
    }

    public String getEscapedValue()
    {
        // Same lazy rule as getText, with escapes kept.
        if (AsciiUtil.isNullOrEmpty(escapedValue))
        {
            escapedValue = decodeValue(true);
        }
        return escapedValue;
    }

    /**
     * String node codec.
     */
    static class PdfStringCodec implements Printer
    {

        /**
         * Each char becomes at least two hex digits, so "Hi" gives "4869".
         */
        private static String hexEncode(String value)
        {
            if (value==null) return null;
            StringBuilder stringBuilder = new StringBuilder();

            for(int index=0; index < value.length(); index++)
            {
                String hexValue = AsciiUtil.toHexPadded(value.charAt(index),2);
                stringBuilder.append(hexValue);
            }

            return stringBuilder.toString();
        }

        /**
         * If any char is above 255, the value is first re-encoded as big-endian Unicode bytes,
         * prefixed with the octal mark \376\377. Each char below 32 or above 127 is then written
         * as a backslash plus its octal form, and chars that needsEscape flags get a backslash
         * before them.
         */
        private static String escapeBytes(String value)
        {
            if (value == null)
            {
                return null;
            }
            StringBuilder sb = new StringBuilder();
            char[] array = StringUtil.toCharArray(value);
            boolean unicode = false;
            for(char ch : array)
            {
                if (ch > 255)
                {
                    unicode = true;
                    break;
                }
            }
            if (unicode)
            {
                //String is Unicode
                byte[] toByteArray = CodePageEncoding.getBigEndianUnicodeEncoding().getBytes(value);
                array = StringUtil.toCharArray(AsciiUtil.bytesToAscii(toByteArray));
                sb.append("\\376\\377");
            }
            for(char ch : array)
            {
                if(ch<32|| ch >127)
                {
                    sb.append('\\');
                    sb.append(AsciiUtil.toOctal(ch));
                }
                else
                {
                    if (AsciiUtil.needsEscape(ch))
                    {
                        sb.append('\\');
                    }
                    sb.append(ch);
                }
            }

            return sb.toString();
        }

        /**
         * Writes given object content into byte buffer.
         *
         * @param byteBuffer Array buffer.
         * @param node  Node to print.
         */
        private static void writeString(ByteChannel byteBuffer, PdfObject node, boolean stream, long[] position)
        {
            try
            {
                PdfString2 stringNode = (PdfString2) node;

                if (stream)
                {
                    // Records the buffer position before writing, so the caller of startObject
                    // learns where the string begins.
                    position[0] = byteBuffer.getPosition();
                }
                boolean isHex = stringNode.isHexEncoded();
                // Encryption is applied only when this check on the buffer's context holds and the
                // string's context reference also reports encryption.
                boolean isEncrypted = PdfObjectUtils.isNullOrEmpty(byteBuffer.getContext());

                StringBuilder builder = new StringBuilder();
                String value = stringNode.getStringValue();

                if (isHex)
                {
                    builder.append('<');
                    if (isEncrypted && stringNode.getContextRef().isEncrypted())
                    {
                        // Encrypts the ASCII bytes of the raw value; any '-' separators in the hex
                        // text are removed before it is appended.
                        String s = ByteUtils.bytesToHex(stringNode.getContextRef().encryptBytes(AsciiUtil.toAsciiBytes(value),stringNode));
                        builder.append(s.replaceAll("-",""));
                    }
                    else
                    {
                        builder.append(hexEncode(value));
                    }
                    builder.append('>');
                }
                else
                {
                    builder.append('(');
                    if (isEncrypted && stringNode.getContextRef().isEncrypted())
                    {
                        // Encrypts first, then escapes the result like plain text.
                        builder.append(escapeBytes(stringNode.getContextRef().encryptString(value, stringNode)));
                    }
                    else
                    {
                        builder.append(escapeBytes(value));
                    }
                    builder.append(')');
                }

                // write string
                byteBuffer.writeString(builder.toString());
            }
            catch (ClassCastException e)
            {
                // A node that is not a PdfString2 fails the cast and is reported as a
                // SerializationException.
                throw new SerializationException(e.getMessage());
            }
        }

        /**
         * Prints current string to the specified buffer and stores its byte position inside this buffer.
         *
         * @param byteBuffer Byte buffer.
         * @param node Node to print.
         */
        @Override
        public void startObject(ByteChannel byteBuffer, PdfObject node, long[] position)
        {
            // Reset so that the caller sees 0 unless writeString records a position.
            position[0] = 0L;
            writeString(byteBuffer, node, true, position);
        }

        /**
         * Prints current string to the specified buffer.
         *
         * @param byteBuffer Byte buffer.
         * @param node Node to print.
         */
        @Override
        public void endObject(ByteChannel byteBuffer, PdfObject node)
        {
            // The position array is discarded; only the bytes written matter here.
            writeString(byteBuffer, node, false, new long[]{0});
        }


        /**
         * Parses one token into the string. Brackets decide the form: hex digits are paired while
         * whitespace is skipped, and literal text has its backslash escapes resolved. Then the raw
         * value, the serialized text and the form are stored, and decryption may follow.
         */
        @Override
        public void printAll(PdfLexer pdfTokenReader, PdfObject[] refNode)
        {
            try
            {
                boolean isEncrypted = PdfObjectUtils.isNullOrEmpty(pdfTokenReader.getContext());
                PdfString2 pdfString = (PdfString2) (refNode[0]);
                ObjectReader lexer = (ObjectReader) pdfTokenReader;

                String s = lexer.readParenthesized();
                // One-element holders for the results, seeded from the current fields.
                String[] decodedText = new String[]{pdfString.rawValue};
                String[] text = new String[]{pdfString.decodedText};
                boolean[] hexEncoded = new boolean[]{pdfString.hexEncoded};

                // Holds one pending pair of hex digits.
                char[] array = new char[2];

                // The token must start and end with matching bracket types; anything else throws,
                // and the throw is rewrapped at the end.
                if ((s.charAt(0) == '<') && (s.charAt(s.length() - 1) == '>'))
                    hexEncoded[0] = true;
                else if ((s.charAt(0) == '(') && (s.charAt(s.length() - 1) == ')'))
                    hexEncoded[0] = false;
                else throw new ClassCastException("Wrong format of PDF String.");

                StringBuilder unescaped = new StringBuilder();
                StringBuilder textified = new StringBuilder(s.length());

                int index = 0;
                if (hexEncoded[0])
                {
                    index = 0;
                    // The hex serialized text keeps its brackets but drops the whitespace inside.
                    textified.append(s.charAt(index));
                    for(int i = 1; i < s.length() - 1; ++i)
                    {
                        if (!AsciiUtil.isWhitespace(s.charAt(i)))
                        {
                            array[index++] = s.charAt(i);
                            textified.append(s.charAt(i));
                            if (index == 2)
                            {
                                unescaped.append(AsciiUtil.hexPairToChar(array[0], array[1]));
                                index = 0;
                            }
                            else if (index == 1)
                            {
                                // a single digit before the closing bracket is padded with '0'
                                if (i == s.length() - 2)
                                {
                                    // For "<414>", the pair 41 gives 'A', and the trailing '4' is
                                    // read as 40, giving '@'.
                                    unescaped.append(AsciiUtil.hexPairToChar(array[0], '0'));
                                    index = 0;
                                }
                            }
                        }
                    }
                    textified.append(s.charAt(s.length() - 1));
                }

                if (hexEncoded[0])
                {
                }
                else
                {
                    // Starts after '(' and stops before ')', so the literal serialized text
                    // excludes the parentheses.
                    index = 1;
                    hexEncoded[0] = false;
                    unescaped = new StringBuilder();
                    textified = new StringBuilder(s.length());
                    while (index < s.length() - 1)
                    {
                        textified.append(s.charAt(index));
                        if ((s.charAt(index) == '\\'))
                        {
                            // octal escape of one to three digits, looked ahead only inside the string
                            if ((s.length() - index - 3) > 0 && java.lang.Character.isDigit(s.charAt(index + 1)))
                            {
                                String octalChar;
                                if (java.lang.Character.isDigit(s.charAt(index + 2)))
                                {
                                    if (java.lang.Character.isDigit(s.charAt(index + 3)))
                                    {
                                        octalChar = PdfUtil.charsToString(new char[]{s.charAt(index + 1), s.charAt(index + 2), s.charAt(index + 3)});
                                        index += 3;
                                    }
                                    else
                                    {
                                        octalChar = PdfUtil.charsToString(new char[]{s.charAt(index + 1), s.charAt(index + 2)});
                                        index += 2;
                                    }
                                }
                                else
                                {
                                    octalChar = PdfUtil.charsToString(new char[]{s.charAt(index + 1)});
                                    index += 1;
                                }
                                try
                                {
                                    unescaped.append((char) AsciiUtil.parseOctal(octalChar));
                                }
                                catch (SystemException e)
                                {
                                }
                            }
                            else
                            {
                                // A backslash before a non-digit, or too near the end for the
                                // lookahead, maps the next char through unescapeChar.
                                ++index;
                                unescaped.append(AsciiUtil.unescapeChar(s.charAt(index)));
                            }
                        }
                        else
                        {
                            unescaped.append(s.charAt(index));
                        }
                        index++;
                    }
                }


                if (hexEncoded[0])
                {
                    // Hex serialized text is stored in upper case; literal text keeps its case.
                    text[0] = textified.toString().toUpperCase();
                }
                else
                {
                    text[0] = textified.toString();
                }

                decodedText[0] = unescaped.toString();

                // Assigns the fields directly instead of through setRawValue, so decodedText holds
                // the token text just built.
                pdfString.rawValue = decodedText[0];
                pdfString.decodedText = text[0];
                pdfString.hexEncoded = hexEncoded[0];
                // The public field mirrors the parsed raw value from before any decryption.
                pdfString.value = pdfString.rawValue;
                if (isEncrypted)
                {
                    try
                    {
                        // Replaces rawValue with its decrypted form; value keeps the undecrypted
                        // text.
                        pdfString.rawValue = pdfString.getContextRef().decryptString(pdfString.rawValue,pdfString);
                    }
                    catch (CertException e)
                    {
                    }
                }

                // With no decoder, decodeValue returns the raw value, apart from FE FF Unicode,
                // until setEncoding supplies one.
                pdfString.decoder = null;

            }
            catch (ClassCastException e)
            {
                // Format and cast failures both surface as SerializationException.
                throw new SerializationException(e.getMessage());
            }
        }
    }
}
