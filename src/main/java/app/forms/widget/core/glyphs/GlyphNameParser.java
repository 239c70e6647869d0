package app.forms.widget.core.glyphs;

import app.chart.items.PdfUtil;
import app.exceptions.FormatException;
import app.array.ListControl;
import app.array.NumberParser;
import app.bitstream.AsciiUtil;

/** Naive parser of glyph names. It uses a simple logic and supports only a subset of Adobe Glyph List Specification. */
public final class GlyphNameParser
{
    /**
     * Returns char for <paramref name="name" /> glyph name, if feasible, or char.MinValue otherwise.
     */
    public static char toChar(String name)
    {
        // Stays 0 when no pattern matches or a FormatException is thrown, because the assignment
        // comes after the parse. A 0 result therefore means the name was not understood.
        int charCode = 0;
        try
        {
            // Check if length is 5 and pattern "uXXXX": "u0041", "u007A", "u005F", ...
            if (name.length() == 5 && name.charAt(0) == 'u') {
                name = ListControl.substringFrom(name, 1);
                // For example, "u0041" leaves "0041", which is hex 65, or 'A'.
                charCode = NumberParser.parseIntRadix(name, 16);
            // Check if length is 7 and pattern "uniXXXX": "uni0041", "uni007A", "uni005F", ...
            } else if (name.length() == 7 && name.startsWith("uni")) {
                name = ListControl.substringFrom(name, 3);
                // For example, "uni0041" leaves "0041", which is hex 65, or 'A'.
                charCode = NumberParser.parseIntRadix(name, 16);
            } else {
                // This is true for a three-char name made of a letter other than 'C' or 'c'
                // followed by a digit, or for an all-digit two-char name. The decimal branches
                // below run only when it is false.
                boolean isDigitOrLetter =
                        (name.length() == 3
                                && AsciiUtil.isLetter(PdfUtil.substringLength(name, 0, 1))
                                && AsciiUtil.isDigit(PdfUtil.substringLength(name, 1, 2))
                                // Exclude pattern "CXX".
                                && name.toUpperCase().charAt(0) != 'C')
                                || (name.length() == 2 && AsciiUtil.isDigit(name));
                if (isDigitOrLetter && name.length() == 3
                        && AsciiUtil.isLetter(PdfUtil.substringLength(name, 0, 1))
                        && AsciiUtil.isDigit(PdfUtil.substringLength(name, 1, 2)))
                {
                    // Check if pattern is "AXX"
                    name = PdfUtil.substringLength(name, 1, 2);
                    // The two characters after the letter are read as hex, so "A41" gives 0x41 =
                    // 65.
                    charCode = NumberParser.parseIntRadix(name, 16);
                } else if (isDigitOrLetter && name.length() == 2
                        && AsciiUtil.isDigit(PdfUtil.substringLength(name, 0, 1))
                        && AsciiUtil.isDigit(PdfUtil.substringLength(name, 1, 1)))
                {
                    // Check if pattern is "XX"
                    charCode = NumberParser.parseIntRadix(name, 16);
                } else if (!isDigitOrLetter && name.length() >= 2 && name.length() <= 4
                        && AsciiUtil.isDigits(PdfUtil.substringLength(name, 0, 1))
                        && AsciiUtil.isDigits(PdfUtil.substringLength(name, 1, name.length() - 1)))
                {
                    // Whole name is a decimal code
                    charCode = Integer.parseInt(name);
                } else if (name.length() >= 3 && name.length() <= 5
                        && AsciiUtil.isDigits(PdfUtil.substringLength(name, 1, name.length() - 1)))
                {
                    // Decimal code after a one-char prefix
                    name = PdfUtil.substringLength(name, 1, name.length() - 1);
                    // For example, "g123" gives decimal 123, read from all characters after the
                    // first.
                    charCode = Integer.parseInt(name);
                } else if (name.length() >= 4 && name.length() <= 6
                        && AsciiUtil.isDigits(PdfUtil.substringLength(name, 2, name.length() - 2)))
                {
                    // Decimal code after a two-char prefix
                    name = ListControl.substringFrom(name, 2);
                    // For example, "ab1234" gives decimal 1234, read from index 2 onward.
                    charCode = Integer.parseInt(name);
                }
            }
        } catch (FormatException ignored)
        {
        }

        return (char) charCode;
    }
}
