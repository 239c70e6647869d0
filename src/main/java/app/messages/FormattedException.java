package app.messages;

import app.lib.core.imaging.color.icc.diagnostics.ErrorMessages;
import external.ExternalComponentException;
import lib.common.internal.memoryutil.MemoryUtil;

import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;
import java.util.MissingFormatArgumentException;

/**
 * Exception whose message is looked up by error code and converted from
 * native-style format placeholders into {@link Formatter} syntax.
 */
public class FormattedException extends ExternalComponentException
{
    private final int code;
    private Object[] args;
    private static List<Replacement> replacements;

    static
    {
        // Even indices hold regex patterns and the next odd index holds the replacement. Rules run
        // in this order, each over the whole text.
        String[] mappings = {
        "(\\%\\d+)(!s!|!hs!)", "$1\\$s", // %1!s! %1!hs!  ->  %1$s     string
        "(\\%\\d+)(!lx!)", "$1\\$x",  // %1!lx!  ->  %1$x
        "(\\%\\d+)(!d!|!ld!)", "$1\\$d",      // %1!d! %1!ld!  ->  %1$d    int
        "(\\%\\d+)(]|\\))", "$1\\$s$2",  // %1] %1)  ->  %1$s] %1$s)    string
        "(\\%\\d+)(\\s|,|\\.)", "$1\\$s$2", // %1, %1. %1 followed by whitespace  ->  %1$s    string
        "(\\%)(wZ)", "$1s",
        "(0x)(\\%\\d+)(!)(\\d+)(lx!|x!)", "$1$2\\$$4X", // 0x%1!8x!  ->  0x%1$8X
        "(\\%\\d+)[^d^s^x^]^\\)\\w]", "$1\\$s"
    };

    replacements = new ArrayList<>();

        // Steps by two, so the array length must be even, or class initialisation fails with an
        // index error.
        for (int i = 0; i < mappings.length; i += 2)
    {
        replacements.add(new Replacement(mappings[i], mappings[i + 1]));
    }
}


/**
 * Uses the native version value as the error code.
 */
public FormattedException()
    {
        this(MemoryUtil.getNativeVersion());
    }

    public FormattedException(int errorCode)
    {
        super();
        code = errorCode;
    }


public FormattedException(int errorCode, String arg)
    {
        super(arg);
        code = errorCode;
    }


/**
 * Never returns null: an empty array is created on first use and then reused.
 */
public Object[] getArgs()
    {
        if (args == null)
        {
            args = new Object[0];
        }

        return args;
    }


@Override
public String getMessage()
    {
        // The text is rebuilt on each call from the error code, not from the constructor message.
        String format = ErrorMessages.describeError(code);

        for (Replacement pair : replacements)
            format = format.replaceAll(pair.pattern, pair.replacement);

        StringBuilder sb = new StringBuilder();
        Formatter formatter = new Formatter(sb);
        // Formatting uses the default locale, so number output can differ between machines. A
        // leftover indexed placeholder with no matching argument returns the
        // converted text unformatted.
        try
        {
            formatter.format(Locale.getDefault(), format, getArgs());
        }
        catch (MissingFormatArgumentException e)
        {
            formatter.close();
            return format;
        }
        formatter.close();
        return sb.toString();
    }


    static final class Replacement
    {
        String pattern;
        String replacement;

        Replacement(String pattern, String replacement)
        {
            this.pattern = pattern;
            this.replacement = replacement;
        }
    }


}
