package app.imaging.sdk.core.image.formats.exceptions;

/** Thrown when an area to decode holds more pixels than the current limit allows. */
public class FontFile extends RuntimeException
{
    public FontFile()
    {
        super("The area to decode exceeds the allowed number of pixels.");
    }
}
