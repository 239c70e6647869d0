package xmlschema.model;

/**
 * Reads the number literals of expressions: digits with an optional fraction, such as 12, 1.5 or
 * .5.
 */
final class NumberConverter
{
    private NumberConverter()
    {
    }

    static Double parse(String text)
    {
        return Double.valueOf(text);
    }
}
