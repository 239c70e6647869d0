package app.array;

/**
 * Thrown when a disposed object is used; getMessage adds the object name when one is known.
 */
public class ObjectDisposedException extends InvalidOperationException {
    /**
     * Initializes a new instance of the {@code ObjectDisposedException} without
     * an object name.
     */
    private ObjectDisposedException() {
        // Passes a null name, so getMessage returns only the default text, with no name line.
        this((String) null, "Cannot access a disposed object.");

    }

    /**
     * Initializes a new instance of the {@code ObjectDisposedException} class with the name of
     * the disposed object.
     *
     * @param objectName
     *        The name of the disposed object.
     */
    public ObjectDisposedException(String objectName) {
        this(objectName, "Cannot access a disposed object.");
    }

    /**
     * Initializes a new instance of the {@code ObjectDisposedException} class with
     * a specified error message and the name of the disposed object.
     *
     * @param objectName
     *        The name of the disposed object.
     * @param message
     *        The exception message.
     */
    public ObjectDisposedException(String objectName, String message) {
        super(message);
        this.objectName = objectName;
    }

    /** The name of the disposed object. */
    private String objectName;

    /**
     * Gets the message that describes the current exception.
     *
     * @return A string representation of the current exception.
     */
    @Override
    public String getMessage() {
        String msg;
        // Only a non-empty name adds the "Object name" line; a null or empty name leaves the
        // message unchanged.
        if (objectName != null && objectName.length() > 0)
            msg =  super.getMessage() + "\n"
                    + StringUtil.format("Object name: '{0}'.", objectName);
        else
            msg = super.getMessage();
        return msg;
    }
}
