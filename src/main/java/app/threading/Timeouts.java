package app.threading;

/**
 * Constants that help manage timeout specifications.
 */
public class Timeouts {

    /**
     * Constant useful for timeout arguments, that the value denotes an infinite wait period.
     */
    public static int NO_TIMEOUT = -1;
}//end class
