package app.imaging.sdk.core.engine.formats.exceptions;

/** Thrown when the data is in a format, or a variant of one, that cannot be read. */
public class UnsupportedFormatException extends RuntimeException
{
    public UnsupportedFormatException()
    {
        super("The format is not supported.");
    }
}
