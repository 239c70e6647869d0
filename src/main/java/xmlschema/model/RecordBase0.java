package xmlschema.model;

/**
 * The character classes the expression lexer tests, as one table of flags for every character:
 * bit 1 marks XML white space and bit 8 a character that may stand in a name without a colon.
 */
final class RecordBase0
{
    private static final RecordBase0 INSTANCE = new RecordBase0();

    final byte[] flags = new byte[0x10000];

    private RecordBase0()
    {
        for (int i = 0; i < flags.length; i++)
        {
            char c = (char) i;
            int f = 0;
            if (XmlChars.isWhitespace(c))
                f |= 1;
            if (XmlChars.isNameChar(c))
                f |= 8;
            flags[i] = (byte) f;
        }
    }

    static RecordBase0 getInstance()
    {
        return INSTANCE;
    }

    static boolean isDigit(char c)
    {
        return c >= '0' && c <= '9';
    }

    boolean isNameStartChar(char c)
    {
        return XmlChars.isNameStartChar(c);
    }
}
