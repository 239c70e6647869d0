package lib.common.geometry;

public interface ByteWriter
{
    /**
     * Implementations receive a buffer together with a separate length.
     */
    void write(byte[] buffer, int length);
}
