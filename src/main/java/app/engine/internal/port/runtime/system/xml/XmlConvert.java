package app.engine.internal.port.runtime.system.xml;

import app.arrays.dynamic.DecimalValue;

/**
 * Converts between values and their XML Schema text.
 */
public final class XmlConvert
{
    private XmlConvert()
    {
    }

    /**
     * An xs:int; surrounding white space is allowed.
     */
    public static int toInt(String text)
    {
        return Integer.parseInt(text.trim());
    }

    public static String fromBoolean(boolean value)
    {
        return value ? "true" : "false";
    }

    public static String fromLong(long value)
    {
        return Long.toString(value);
    }

    /**
     * The text of a decimal value (a DecimalValue, as its copy gives it).
     */
    public static String fromDecimal(Object value)
    {
        return ((DecimalValue) value).toString();
    }
}
