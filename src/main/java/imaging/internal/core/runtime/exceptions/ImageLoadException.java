package imaging.internal.core.runtime.exceptions;

/** Thrown when image data cannot be loaded; holds an error code and the cause with its message. */
public class ImageLoadException extends RuntimeException
{
    private final int errorCode;

    public ImageLoadException(int errorCode, Throwable cause)
    {
        super(cause == null ? null : cause.getMessage(), cause);
        this.errorCode = errorCode;
    }
}
