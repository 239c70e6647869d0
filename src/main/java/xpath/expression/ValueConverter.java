package xpath.expression;

/**
 * Reads the lexical forms of XML Schema numbers: an optional sign and decimal digits, with XML
 * whitespace allowed around them; checks XML names; and writes the lexical forms of booleans and
 * longs.
 */
public final class ValueConverter {

    private ValueConverter() {
    }

    private static String trimXml(String s) {
        int start = 0;
        int end = s.length();
        while (start < end && isXmlSpace(s.charAt(start))) {
            start++;
        }
        while (end > start && isXmlSpace(s.charAt(end - 1))) {
            end--;
        }
        return s.substring(start, end);
    }

    private static boolean isXmlSpace(char c) {
        return c == ' ' || c == '\t' || c == '\n' || c == '\r';
    }

    /**
     * @throws NumberFormatException when s is not an xs:byte (-128 to 127)
     */
    public static byte parseByte(String s) {
        return Byte.parseByte(trimXml(s));
    }

    /**
     * @throws NumberFormatException when s is not an xs:int
     */
    public static int toInt32(String s) {
        return Integer.parseInt(trimXml(s));
    }

    /**
     * Returns name when it is a valid XML name, else throws.
     */
    public static String verifyName(String name) {
        if (!BridgeBase.isValidName(name)) {
            throw new app.exceptions.ArgumentRangeException("'" + name + "' is not a valid XML name.");
        }
        return name;
    }

    /**
     * @throws NumberFormatException when s is not an xs:long
     */
    public static long parseLong(String s) {
        return Long.parseLong(trimXml(s));
    }

    /**
     * The xs:boolean form: "true" or "false".
     */
    public static String formatBoolean(boolean value) {
        return value ? "true" : "false";
    }

    /**
     * The xs:long form: decimal digits with a leading minus when negative.
     */
    public static String formatLong(long value) {
        return Long.toString(value);
    }
}
