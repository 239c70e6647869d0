package app.imaging.sdk.core.engine.formats.exceptions;

/** Thrown when the data is not in the format its reader expects. */
public class FileFormatException extends RuntimeException
{
    public FileFormatException(String message)
    {
        super(message);
    }
}
