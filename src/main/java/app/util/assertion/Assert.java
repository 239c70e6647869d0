package app.util.assertion;

import app.pak.logging.LogBridge;

/**
 * SHARED_LEVEL and PLACEHOLDER are set in the static block but never read here. The check methods
 * throw whatever the level is.
 */
@SuppressWarnings("unused")
public class Assert {

    /*
     *
     * static variables
     *
     */

    /**
     * shared tracing level variable
     */
    private static Level2 SHARED_LEVEL;
    /**
     * tracing instance
     */
    private static final LogBridge.Placeholder PLACEHOLDER;

    /*
     *
     * static codeBlock
     *
     */

    /**
     * static code to initialize static variables of the class
     */
    static {
        /* define level to log */
        SHARED_LEVEL = Level2.Full;
        /* initialize placeholder instance */
        PLACEHOLDER = new DefaultAssertLevel();
    }

    /**
     * checks to see whether the argument boolean is satisfying with falsification and throw simple exception.
     *
     * @param test condition is true or false
     */
    public static void check(  /**
             * condition is true or false
             */ final boolean test) {
        /* check condition */
        if (!test)
            /* throw simple violated assert exception */
            throw new AssertionError();
    }

    /**
     * checks to see whether the argument boolean is satisfying with falsification and throw  simple exception with message.
     *
     * @param test    condition is true or false
     * @param message description
     */
    public static void checkWithMessage(  /**
             * condition is true or false
             */ final boolean test,  /**
     * description
     */ final String message) {
        /* check condition */
        if (!test)
            /* throw simple violated assert exception with message */
            throw new AssertionError(message);
    }

    /**
     * assertion levels
     */
    public enum Level2 {
        /**
         * none of the assertion checks are performed.
         */
        None,
        /**
         * basic checks are performed, but detailed information is not displayed when the assertion fails.
         */
        Message,
        /**
         * basic checks are performed, and detailed information is displayed when the assertion fails.
         */
        Full,
    }
}
