package app.lib.port.compat.core.internal.text.chinese;

public class BitSource    extends app.array.text.CodePageEncoding {

    public BitSource() {
        super(54936);
    }

    @Override
    public int encodeChars(char[] chars, int index, int count, byte[] bytes, int byteIndex) {
        BitPackingWriter encoder = new BitPackingWriter(getEncoderFallback());
        return encoder.getBytes(chars, index, count, bytes, byteIndex);
    }
@Override
    public int getByteCount(char[] s, int offset, int length) {
        BitPackingWriter encoder = new BitPackingWriter(getEncoderFallback());
        return encoder.getByteCount(s, offset, length);

    }

    @Override
    public int getMaxByteCount(int s) {
        BitPackingWriter encoder = new BitPackingWriter(getEncoderFallback());
        return encoder.getMaxByteCount(s);

    }

    @Override
    public int decodeBytes(byte[] bytes, int byteIndex, int byteCount, char[] chars, int charIndex) {
        ChunkHandler decoder= new ChunkHandler(getDecoderFallback());
        return decoder.getChars(bytes, byteIndex, byteCount, chars, charIndex);
    }
    @Override
    public app.array.text.ChunkHandler getEncoder() {
        return new BufferedGb18030Decoder(getDecoderFallback());
    }

    /** An encoder that keeps no state between calls. */
    @Override
    public app.array.text.BoolDecoder getCodePageInfo() {
        return new app.array.text.BoolDecoder() {
            @Override
            public int getByteCount(char[] chars, int index, int count, boolean flush) {
                return BitSource.this.getByteCount(chars, index, count);
            }

            @Override
            public int getBytes(char[] chars, int charIndex, int charCount, byte[] bytes, int byteIndex, boolean flush) {
                return encodeChars(chars, charIndex, charCount, bytes, byteIndex);
            }
        };
    }

    @Override
    public int getCharCount(byte[] bytes, int index, int count) {
        return new ChunkHandler(getDecoderFallback()).getCharCount(bytes,index,count);
    }

    /** A new GB18030 encoding. */
    @Override
    public Object produce() {
        return new BitSource();
    }

    @Override
    public int getMaxCharCount(int byteCount) {
        return new ChunkHandler(getDecoderFallback()).getMaxCharCount(byteCount);
    }

    static final class ChunkHandler
            extends app.lib.port.compat.core.internal.text.decoding.MultiByteDecoder {
        protected ChunkHandler(app.array.text.DecoderFallback fallback) {
            super(fallback);
        }
        private static boolean isLeadByte(int b) {
            return b >= 0x81 && b <= 0xfe;
        }

        private static boolean isDigit(int b) {
            return b >= 0x30 && b <= 0x39;
        }

        private void decodeTableEntry(app.lib.port.compat.core.internal.text.decoding.DecodeBuffer buffer,
                                      int b1, int b2, int b3, int b4, int value) {
            int high = (value >> 8) & 0xff;
            int low  = value & 0xff;
            if (high < 0 || high > 256
                    || low < 0 || low > 0xff) {
                fallbackUnknown(buffer, new byte[] { (byte)b1, (byte)b2, (byte)b3, (byte)b4 });
                return;
            }
            int offset = ((Constants.VALUES[high] & 0xf) << 8) + low;
            buffer.append(Constants.TABLES[Constants.VALUES[high] >> 4].charAt(offset));
        }

        @Override
        protected void decodeNext(app.lib.port.compat.core.internal.text.decoding.DecodeBuffer buffer) {
            int b1 = buffer.bytes[ buffer.index++] & 0xff;

            if ((b1 & 0xffffff80) == 0) {
                buffer.append((char)b1);

            } // if the first byte is possible for a valid GB18030 byte
            else if (isLeadByte(b1)) {
                if (!buffer.hasMoreBytes()) {
                    // roll back the buffer changes
                    buffer.index--;

                    handleIncomplete(buffer);
                     return;
                }
                int b2 = buffer.bytes[buffer.index] & 0xff;

                if ((b2 >= 0x40 && b2 <= 0x7e) || (b2 >= 0x80 && b2 <= 0xfe)) {
                    buffer.index++;

                    // If the Double byte in GBK
                    if (b1 >= 0 &&
                            b1 <= 256 &&
                            b2 >= 0x40 &&
                            b2 <= 0xfe)
                    {

                        int offset = (Constants.VALUES_1[b1] & 0xf) * (0xbf) + (b2 - 0x40);
                        buffer.append(Constants.TABLES_1[Constants.VALUES_1[b1] >> 4].charAt(offset));

                    }
                    // Fallback to Unknown
                    else
                    {
                        fallbackUnknown(buffer, new byte[] { (byte)b1, (byte)b2 });
                    }
                }
                // 4 byte sequences
                else if (isDigit(b2)) {
                    // Increment the buffer index
                    buffer.index++;

                    // Make sure we have the rest of the 4 byte sequence
                    if (!buffer.hasMoreBytes(2)) {
                        // roll back the buffer changes
                        buffer.index = buffer.index - 2;

                        handleIncomplete(buffer);
                        return;
                    }
                    int b3 = buffer.bytes[buffer.index] & 0xff;
                    int b4 = buffer.bytes[buffer.index + 1] & 0xff;


                    // To validate thirdByte and fourthByte are bytes 0x81-0xFE and
                    // 0x30-0x39 respectively.
                    // If they are invalid, only firstByte goes to the fallback and
                    // decoding continues at secondByte
                    if (!isLeadByte(b3) || !isDigit(b4)) {
                        buffer.index--;
                        fallbackUnknown(buffer, new byte[] { (byte)b1 });

                        return;
                    }

                    buffer.index += 2;
                    int value = ((((b1 - 0x81) * 10 + (b2 - 0x30)) * 126 + (b3 - 0x81)
                            ) * 10) + (b4 - 0x30);
                    if (value > 19042) {
                        if (value > 19042 && value <= 33468) {
                            buffer.append(
                                    (char)(value + 21827));
                            return;
                        }

                        // Unknown
                        if (!(value >= 33469 && value <= 33549)) {
                            if (value >= 33549 && value <= 37800) {
                                buffer.append(
                                        (char)(value + 25943));
                                return;
                            }

                            // Unknown
                            if (!(value >= 37801 && value <= 39417)) {
                                if (value >= 189000 && value < 1237576) {

                                    if (value >= 1237576) {

                                        //Unknown
                                        fallbackUnknown(buffer, new byte[] { (byte)b1, (byte)b2,
                                                (byte)b3, (byte)b4 });
                                    }
                                    else {
                                        value -= 123464;
                                        value -= 0x10000;
                                        buffer.append
                                                ((char)((value / 0x400) + 0xd800));
                                        buffer.append
                                                ((char)((value % 0x400) + 0xdc00));

                                    }
                                    return;
                                }
                                // Unknown
                                fallbackUnknown(buffer, new byte[] { (byte)b1, (byte)b2,
                                        (byte)b3, (byte)b4 });

                                return;
                            }
                        }
                    }

                    decodeTableEntry(buffer, b1, b2, b3, b4, value);
                }
                else {
                    //Unknown
                    fallbackUnknown(buffer, new byte[] { (byte)b1 });
                }
            }
            else {
                //Unknown
                fallbackUnknown(buffer, new byte[] { (byte)b1 });
            }
        }

        @Override
        public int getMaxCharCount(int byteCount) {
            if (byteCount < 0) {
                throw new app.array.ArgumentOutOfRangeException2("byteCount", "ArgumentOutOfRange_NeedNonNegNum");
            }

            long charCount = (long)byteCount + 3;

            if (fallback.getMaxCharCount() > 1) {
                charCount *= fallback.getMaxCharCount();

            }

            if (charCount > Integer.MAX_VALUE) {
                throw new app.array.ArgumentOutOfRangeException2("byteCount", "ArgumentOutOfRange_GetCharCountOverflow");

            }

            return (int)charCount;
        }
    }

    static final class BitPackingWriter extends app.lib.port.compat.core.internal.text.encoding.MultiByteEncoder {

        protected BitPackingWriter(app.array.text.PdfDocumentContext fallback) {
            super(fallback);
        }
        private static void writeFourByte(
                app.lib.port.compat.core.internal.text.encoding.EncodeBuffer writer, int value) {
            byte forth = (byte) ((value % 10) + 0x30);
            value = value / 10;

            byte third = (byte) ((value % 126) + 0x81);
            value = value / 126;

            byte second = (byte) ((value % 10) + 0x30);
            byte first = (byte) ((value / 10) + 0x81);

            writer.append(first);
            writer.append(second);
            writer.append(third);
            writer.append(forth);
        }

        @Override
        protected int getMaxByteCount(int count)  {
            long byteCount = 4 * ((long)count + 1);
            if (fallback.getMaxCharCount() > 1) {
                byteCount *= fallback.getMaxCharCount();
            }

            if (byteCount > Integer.MAX_VALUE) {
                throw new app.array.ArgumentOutOfRangeException2("charCount",
                        "ArgumentOutOfRange_GetByteCountOverflow");
            }

            return (int)byteCount;
        }

        @Override
        protected void encodeSurrogatePair(
                app.lib.port.compat.core.internal.text.encoding.EncodeBuffer writer, char highSurrogate, char lowSurrogate) {
            writeFourByte(
                    writer, 123464 + Character.toCodePoint(highSurrogate, lowSurrogate));
        }

        @Override
        protected void encodeCodePoint(app.lib.port.compat.core.internal.text.encoding.EncodeBuffer writer, int unicodePoint) {
            char ch = ((char)unicodePoint);

            if (app.array.CharUnicodeInfo.isSurrogate(ch)) {
                encodeSurrogate(writer, ch);
            }
            else {
                encodeChar(writer, ch);
            }
        }

        @Override
        protected void encodeChar(
                app.lib.port.compat.core.internal.text.encoding.EncodeBuffer writer, char character) {

            // ASCII characters are written as a single byte
            if ((character >= '\u0000' && character <= '\u007F')) {
                writer.append((byte)character);

            }
            else if (character > 0xA4C6 && character < 0xE000) {
                if (character >= 0xA4C7 && character <= 0xD7FF) {
                    writeFourByte(writer, character - 21827);

                }
            }
            else
            {
                int byteValue = (EncoderTables.INDEX[(character >> 8) & 0xFF] << 8);

                char value = EncoderTables.PAGES[byteValue >> 12].charAt(
                        (byteValue & 0x0FFF) + (character & 0x00FF));
                if (value == '\ufffd') {
                    fallbackChar(writer, character,
                            writer.index - 1);
                    return;
                }

                int highBits = (value >> 8) & 0xFF;

                int lowBits = value & 0x00FF;
                if (highBits <= 128) {
                    highBits = highBits - 32;
                    int code = ((highBits << 8) + lowBits);
                    if (character >= 0xE000 && character < 0xF900) {
                        code += 0x82bd;
                    }
                    else if (character >= 0xF900) {
                        code += 0x93a9;
                    }

                    writeFourByte(writer, code);
                }
                else {
                    writer.append((byte)highBits);
                    writer.append((byte)lowBits);

                }
            }
        }
    }
    static final class BufferedGb18030Decoder
            extends app.lib.port.compat.core.internal.text.decoding.BufferedDecoder {
        protected BufferedGb18030Decoder(app.array.text.DecoderFallback fallback) {
            super(new ChunkHandler(fallback));
        }
    }

}
