package app.pak.logging;

/**
 * Debug logging wrapper. Log4j is loaded dynamically via reflection.
 * Logging stays disabled if debugging is not enabled or log4j is missing in classpath.
 *
 */
public final class LogBridge
{
    private static java.lang.reflect.Method getLoggerMethod;
    private static java.lang.reflect.Method debugMethod;
    private static java.lang.reflect.Method debugThrowableMethod;
    private static Object logger;
    private static boolean enabled;

    /**
     * Logging turns on only when the debug system property equals "enabled", ignoring case, and
     * log4j's Logger resolves by reflection. Any failure leaves it off without an error.
     */
    static
    {
        // System.getProperty may throw a SecurityException under a security manager; logging then
        // stays off.
        try
        {
            // Enable debugging via system property
            enabled = "enabled".equalsIgnoreCase(System.getProperty("aspose.debug"));
        }
        catch (Exception e)
        {
        }

        if (enabled)
        {
            try
            {
                Class loggerClass = Class.forName("org.apache.log4j.Logger");
                getLoggerMethod = loggerClass.getMethod("getLogger", new Class[]{String.class});
                debugMethod = loggerClass.getMethod("debug", new Class[]{Object.class});
                debugThrowableMethod = loggerClass.getMethod("debug", new Class[]{Object.class, Throwable.class});
                logger = getLoggerMethod.invoke(null, new Object[]{"Aspose"});
            }
            catch (Exception e)
            {
            }
        }

        // logger is assigned last, so a non-null logger means both debug methods were also
        // resolved.
        enabled &= logger != null;
    }

    /**
     * Return true if this class is configured and ready to write logs.
     */
    public static boolean isEnabled()
    {
        return enabled;
    }

    public static void debug(String message)
    {
        if (isEnabled())
        {
            try
            {
                // Exceptions from the reflective call are swallowed, so a log write does not pass
                // them to the caller.
                debugMethod.invoke(logger, new Object[]{message});
            }
            catch (Exception e)
            {
            }
        }
    }

    public static void debug(String message, Throwable t)
    {
        if (isEnabled())
        {
            try
            {
                debugThrowableMethod.invoke(logger, new Object[]{message, t});
            }
            catch (Exception e)
            {
            }
        }
    }

    public static abstract class Placeholder
    {
    }
}
