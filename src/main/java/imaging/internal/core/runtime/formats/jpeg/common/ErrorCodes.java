package imaging.internal.core.runtime.formats.jpeg.common;

/** Error codes of the JPEG reader. */
public final class ErrorCodes
{
    /** The image data is corrupt or incomplete and cannot be loaded. */
    public static final int LOAD_ERROR = 1;

    private ErrorCodes()
    {
    }
}
