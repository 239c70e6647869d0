package app.core.common.runtime.errors;

/**
 * Turns exceptions into ones that can be thrown without being declared.
 */
public final class ExceptionUtil {

    private ExceptionUtil() {
    }

    /**
     * The exception itself when it is unchecked, else a RuntimeException with it as the cause.
     */
    public static RuntimeException wrap(Exception e) {
        if (e instanceof RuntimeException) {
            return (RuntimeException) e;
        }
        return new RuntimeException(e);
    }
}
