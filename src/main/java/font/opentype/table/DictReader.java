/*
 * Decodes DICT tokens from a byte source at the cursor position. A lead byte is classified as an
 * integer, a real or neither; integers come in one-, two-, three- and five-byte forms, reals are
 * packed as decimal nybbles, and operator codes below 32 map to names. Each read leaves position
 * on the last byte it used rather than past it.
 */
package font.opentype.table;

final class DictReader extends IndexedCursor
{
    public DictReader(ByteReaderStack source)
    {
        super(source);
    }

    public final int numberSize()
    {
        byte b0 = this.source.byteAt(this.position);
        int b0Int = b0 & 255;

        // 28, 29 and 32..254 start integers (1) and 30 starts a real (2); anything else, including
        // 255 and operator codes, gives 0.
        if ((b0Int >= 28 && b0Int <= 29) || (b0Int >= 32 && b0Int <= 254))
        {
            return 1;
        }
        else if (b0 == 30)
        {
            return 2;
        }

        return 0;
    }

    public final int readNumber()
    {
        byte b0 = this.source.byteAt(this.position);

        // 28: signed 16-bit big-endian from the next two bytes, e.g. 0xFF 0x38 gives -200.
        if (b0 == 28)
        {
            // When too few bytes remain, position does not move and control falls through to
            // return 0.
            if (this.position + 2 < this.source.length())
            {
                byte b1 = this.source.byteAt(++this.position);
                byte b2 = this.source.byteAt(++this.position);
                return ((short)(((b1 & 255) << 8) | (b2 & 255)));
            }
        }
        else if (b0 == 29)
        {
            // 29: signed 32-bit big-endian from the next four bytes.
            if (this.position + 4 < this.source.length())
            {
                return
                        ((this.source.byteAt(++this.position) & 255) << 24) |
                        ((this.source.byteAt(++this.position) & 255) << 16) |
                        ((this.source.byteAt(++this.position) & 255) << 8) |
                         (this.source.byteAt(++this.position) & 255);
            }
        }
        else
        {
            int b0Int = b0 & 255;

            // Any other lead byte up to 246 is a one-byte value: 139 gives 0, 32 gives -107, 246
            // gives 107.
            if (b0Int <= 246)
            {
                return b0Int - 139;
            }

            // 247..250 with one more byte give 108..1131: 247,0 gives 108; 250,255 gives
            // 3*256+255+108 = 1131.
            if (b0Int <= 250)
            {
                if (this.position + 1 < this.source.length())
                {
                    int b1Int = this.source.byteAt(++this.position) & 255;
                    return ((b0Int - 247) << 8) + b1Int + 108;
                }
            }
            else if (b0Int <= 254 && this.position + 1 < this.source.length())
            {
                int b1Int = this.source.byteAt(++this.position) & 255;
                return -((b0Int - 251) << 8) - b1Int - 108;
            }
        }

        return 0;
    }

    public final String readOperatorName()
    {
        byte b0 = this.source.byteAt(this.position);

        // Only bytes 0..31 are operators; a higher byte means an operand is at the cursor.
        if ((b0 & 255) > 31)
        {
            throw new FontParseException("Unexpected PS object type in PS program.");
        }

        switch (b0)
        {
            case 6:
                return "BlueValues";
            case 7:
                return "OtherBlues";
            case 8:
                return "FamilyBlues";
            case 9:
                return "FamilyOtherBlues";
            case 10:
                return "StdHW";
            case 11:
                return "StdVW";
            case 12:
                // 12 is an escape: position moves onto the second byte, which selects the
                // operator; an unknown or missing second byte gives N/A.
                if (this.position + 1 < this.source.length())
                {
                    byte b1 = this.source.byteAt(++this.position);
                    switch (b1 & 255)
                    {
                        case 9:
                            return "BlueScale";
                        case 10:
                            return "BlueShift";
                        case 11:
                            return "BlueFuzz";
                        case 12:
                            return "StemSnapH";
                        case 13:
                            return "StemSnapV";
                        case 14:
                            return "ForceBold";
                        case 17:
                            return "LanguageGroup";
                        case 18:
                            return "ExpansionFactor";
                        case 19:
                            return "initialRandomSeed";
                    }
                }
                return "N/A";
            case 19:
                return "Subrs";
            case 20:
                return "defaultWidthX";
            case 21:
                return "nominalWidthX";
        }

        return "N/A";
    }

    public final double readReal()
    {
        // The pre-increment skips the lead byte 30, so position must be on it when this is called.
        byte b0 = this.source.byteAt(++this.position);

        app.array.text.TextBuilder builder = new app.array.text.TextBuilder();
        // Bytes 1E E2 A2 5F read as -, 2, separator, 2, 5, end, giving -2.25.
        boolean finished = false, odd = true;

        // each byte holds two nybbles, high one first
        while (!finished)
        {
            int b0Int = b0 & 255;
            byte nybble = (byte)(odd ? b0Int >> 4 : b0Int & 15);
            int nybbleInt = nybble & 255;

            if (nybbleInt >= 0 && nybbleInt <= 9)
            {
                builder.appendByte(nybble);
            }
            else
            {
                // 10 inserts the locale's decimal separator so the string parses under that same
                // locale below; 11 and 12 are exponent markers, 14 a minus sign, 15 the end, and
                // 13 adds nothing.
                switch (nybble)
                {
                    case 15:
                        finished = true;
                        break;
                    case 10:
                        builder.appendString(app.array.DateTimeFormatInfo.LocaleConfig.current().numberSymbols().getNumberDecimalSeparator());
                        break;
                    case 11:
                        builder.appendString("E");
                        break;
                    case 12:
                        builder.appendString("E-");
                        break;
                    case 14:
                        builder.appendString("-");
                        break;
                }
            }

            if (finished)
            {
                break;
            }

            // A new byte is fetched only after both nybbles are used; on finish, position stays on
            // the byte holding the 15 nybble.
            odd = !odd;
            if (odd)
            {
                b0 = this.source.byteAt(++this.position);
            }
        }

        return app.array.DoubleUtil.parseDouble(builder.toString(), app.array.DateTimeFormatInfo.LocaleConfig.current());
    }
}
