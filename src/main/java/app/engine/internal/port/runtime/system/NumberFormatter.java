package app.engine.internal.port.runtime.system;

import java.security.SecureRandom;

/**
 * A random non-negative number, drawn once when created; its text is the number in decimal.
 */
public final class NumberFormatter
{
    private static final SecureRandom RANDOM = new SecureRandom();

    private final int value;

    private NumberFormatter(int value)
    {
        this.value = value;
    }

    public static NumberFormatter create()
    {
        return new NumberFormatter(RANDOM.nextInt(Integer.MAX_VALUE));
    }

    public NumberFormatter copy()
    {
        return new NumberFormatter(this.value);
    }

    @Override
    public String toString()
    {
        return Integer.toString(this.value);
    }
}
