package lib.common.net.format;

import app.system.env.ConsoleRedirect;
import app.lib.compat.runtime.clr.env.messages.MessageCatalog;
import app.runtime.errors.BufferCopier;
import app.runtime.errors.ExternalComponentException;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds its message on demand: the catalog entry for the code is rewritten into
 * java.util.Formatter syntax and then filled with the arguments.
 */
public class MessageFormatException extends
	ExternalComponentException {

	private final int code;
	private Object[] arguments;

	/**
     * Creates an exception with the default message code.
     */
	public MessageFormatException() {
		this(BufferCopier.defaultCapacity());
	}

	/**
     * Creates an exception for the given message code.
	 */
	public MessageFormatException(int errorNumber) {
		this.code = errorNumber;
	}

	/**
     * Creates an exception for the given message code with the given detail text.
	 */
	public MessageFormatException(int messageCatalog, String errorNumber) {
		super(errorNumber);
		this.code = messageCatalog;
	}

	/**
     * Returns the arguments used for message replacement, creating an empty array
     * if none were set.
	 */
	public Object[] getArguments() {
		// Created lazily so the formatter always receives an array; with no arguments, only
		// catalog text without argument references formats without an exception.
		if (arguments == null) arguments = new Object[]{};
		return this.arguments;
	}

	/**
     * Returns the parsed and formatted message. The arguments will be replaced
     * to their appropriate places in the message.
	 */
	@Override
	public String getMessage() {
		String src = MessageCatalog.lookup(code);
		// Patterns run in list order, each over the output of the previous one. For example
		// "%1!s!" becomes "%1$s", "%2!d!" becomes "%2$d" and "%1]" becomes "%1$s]".
		for (PatternReplacement replacement : patterns) {
			src = src.replaceAll(replacement.pattern, replacement.replacement);
		}
		StringBuilder sb = new StringBuilder();
		java.util.Formatter formatter = new java.util.Formatter(sb);
		// Uses the default locale, so number output can differ between hosts.
		formatter.format(java.util.Locale.getDefault(), src, getArguments());
		formatter.close();
		ConsoleRedirect.redirectOut.println("result string = " + sb.toString());
		return sb.toString();
	}

	private static List<PatternReplacement> patterns;

	static
	{
		// Flattened pairs: each even index holds a regex and the next index holds its replacement.
		// The length must stay even, or p[n+1] runs past the end. For example "0x%1!8lx!" becomes
		// "0x%1$8X".
		String[] p =
			{
				"(\\%\\d+)(!s!|!hs!)",         "$1\\$s",
				"(\\%\\d+)(!lx!)",             "$1\\$x",
				"(\\%\\d+)(!d!|!ld!)",         "$1\\$d",
				"(\\%\\d+)(]|\\))",            "$1\\$s$2",
				"(\\%\\d+)(\\s|,|\\.)",        "$1\\$s$2",
				"(\\%)(wZ)",                   "$1s",
				"(0x)(\\%\\d+)(!)(\\d+)(lx!|x!)","$1$2\\$$4X",
				"(\\%\\d+)[^d^s^x^]^\\)\\w]",  "$1\\$s",
			};
		List<PatternReplacement> r = new ArrayList<PatternReplacement>();
		for (int n = 0; n < p.length; n += 2)
			r.add(new PatternReplacement(p[n], p[n+1]));

		patterns = r;
	}


	static final class PatternReplacement {
		String pattern;
		String replacement;

		PatternReplacement(String pattern, String replacement) {
			this.pattern = pattern;
			this.replacement = replacement;
		}
	}
}
