package app.imaging.sdk.core.diagnostics;

import app.codec.blockencoder.ScanComponent;

/**
 * Thrown when a stream ends before the data its headers announce; it keeps the components of the
 * frame that was being read and the number of parts that are missing.
 */
public class EndOfStreamException extends RuntimeException
{
    private final int missingCount;
    private ScanComponent[] components;

    public EndOfStreamException(String message, int missingCount)
    {
        super(message);
        this.missingCount = missingCount;
    }

    public void setComponents(ScanComponent[] components)
    {
        this.components = components;
    }
}
