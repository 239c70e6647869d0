package app.engine.internal.port.runtime.system.text;

import app.array.text.CodePageEncoding;

/**
 * The text encodings the service client converts with.
 */
public final class Encoding
{
    private Encoding()
    {
    }

    /**
     * UTF-16, little-endian.
     */
    public static CodePageEncoding getUnicode()
    {
        return CodePageEncoding.getUnicodeEncoding();
    }

    public static CodePageEncoding getUtf8()
    {
        return CodePageEncoding.getUtf8Encoding();
    }
}
