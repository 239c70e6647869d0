/*
 * Decides once, when the class loads, whether debug logging is on; if it is, finds the log4j
 * Logger and its debug methods by reflection, so log4j is needed only at run time. The debug
 * methods send messages to that logger and do nothing when logging is off.
 */
package lib.internal.core.graphics.metafile.format.logging;

import java.lang.reflect.Method;

public final class DebugLogger
{
    private static boolean enabled;

    private static Method getLoggerMethod;

    private static Method debugMethod;

    private static Method debugThrowableMethod;

    private static Object logger;

    static
    {
        try
        {
            String details = System.getProperty("aspose.debug");
            if (details == null)
            {
                // The environment variable is read only when the system property is absent, so a
                // property set to any other value keeps logging off.
                details = System.getenv("aspose.debug");
            }

            final String status = details;
            // The comparison ignores case and is false for null, so logging stays off when neither
            // source is set.
            enabled = "enabled".equalsIgnoreCase(status);
        }
        catch (Exception exc)
        {
            // debug output stays disabled
        }

        if (enabled)
        {
            try
            {
                Class<?> loggerClass = Class.forName("org.apache.log4j.Logger");
                getLoggerMethod = loggerClass.getMethod("getLogger",
                        String.class);
                debugMethod = loggerClass.getMethod("debug",
                        Object.class);
                debugThrowableMethod = loggerClass.getMethod("debug",
                        Object.class,
                        Throwable.class);

                // getLogger is static, so it is invoked with a null target.
                logger = getLoggerMethod.invoke(null,
                        "Aspose");
            }
            catch (Exception e)
            {
                // no log4j logger could be obtained
            }
        }

        // logging is only enabled when a logger is available
        enabled &= logger != null;
    }

    public static abstract class LogHolder
    {
    }

    public static boolean isEnabled()
    {
        return enabled;
    }

    public static void debug(String msg)
    {
        if (isEnabled())
        {
            try
            {
                // Exceptions from the reflective call are caught and dropped, so a logging failure
                // does not reach the caller.
                debugMethod.invoke(logger, msg);
            }
            catch (Exception ignored)
            {
            }
        }
    }

    public static void debugWithThrowable(String msg, Throwable t)
    {
        if (isEnabled())
        {
            try
            {
                debugThrowableMethod.invoke(logger, msg, t);
            }
            catch (Exception e)
            {
            }
        }
    }
}
