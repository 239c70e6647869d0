package font.encoding.glyphlist;

/**
 * Turns the Unicode text a character code maps to into the chars a decoded string holds.
 */
public final class CharConverter {

	private CharConverter() {
	}

	/**
	 * With oneCharPerCode set, a code that maps to several chars (a ligature such as "fi") keeps
	 * only its first one, so char positions of the result stay those of the codes. An empty
	 * mapping gives '\0'.
	 */
	public static String convert(String unicode, boolean oneCharPerCode) {
		if (unicode == null || unicode.isEmpty()) {
			return "\0";
		}
		return oneCharPerCode ? unicode.substring(0, 1) : unicode;
	}

	public static char[] toUnicodeChars(String unicode, boolean oneCharPerCode) {
		return convert(unicode, oneCharPerCode).toCharArray();
	}
}
