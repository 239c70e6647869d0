package app.array;

import app.collect.ObjectUtil;

/**
 * Represents errors that occur during application execution.
 */
public class SystemException extends RuntimeException
{

    /**
     * Initializes a new instance of the {@code Exception} class.
     */
    public SystemException()
    {
        super("Exception of type System.Exception was thrown.");
    }

    /**
     * Initializes a new instance of the {@code Exception} class
     * with a specified error message.
     *
     * @param message
     *        The error message that explains the reason for the exception.
     */
    public SystemException(String message)
    {
        super(message);
    }
    /**
     * Initializes a new instance of the {@code Exception} class
     * with a specified error message and a reference to the inner
     * exception that is the cause of this throwable.
     *
     * @param message
     *        The error message that explains the reason for the exception.
     * @param cause
     *        The {@link Throwable} that is the cause of the current throwable.
     */
    public SystemException(String message, Throwable cause)
    {
        super(message, cause);
    }

    public SystemException(Throwable cause) {
        super(cause);
    }

    /**
     * Gets the {@link Throwable} instance that caused the current {@code Exception} instance.
     *
     * @return The previous {@code Throwable} in the chain of exceptions.
     */
    public Throwable getInnerException(){
        // Always returns the same value as getCause.
        return getCause();
    }

    /**
     * Written only through setHResult, which subclasses can call but not override.
     */
    private int hresult;

    /**
     * Sets the HRESULT code of this exception.
     *
     * @param value
     *
     *        The new HRESULT value.
     */
    protected final void setHResult(int value)
    {
        hresult = value;
    }

    public SystemType getType(){
        // Uses the runtime class, so each subclass reports its own type.
        return ObjectUtil.typeOf(getClass());
    }

    /**
     * Creates and returns a string representation of the current exception.
     *
     * @return A string representation of the current exception.
     */
    @Override
    public String toString()
    {
        String message = getMessage();
        // Class.toString gives "class " plus the full name, for example "class
        // app.array.SystemException".
        String classname = getClass().toString();
        String sRet;


        // A null or empty message leaves only the class name, with no trailing colon.
        if ((message != null) && (message.length() > 0))
        {
            sRet = classname + ": " + message;
        }
        else
        {
            sRet = classname;
        }

        // The cause's own text is inlined, followed by an end-of-inner-exception marker.
        if (getCause() != null)
        {
            sRet = sRet + " ---> " + getCause().toString()
                    + OsDetector.lineSeparator + "   --- End of inner exception stack trace ---";
        }

        if((getStackTrace() != null) && (getStackTrace().length > 0)) {

            for (StackTraceElement elem : getStackTrace()) {
                // OsDetector.lineSeparator is placed before each frame as the separator between entries.
                sRet += OsDetector.lineSeparator + elem.toString();
            }
        }
        return sRet;
    }

}
