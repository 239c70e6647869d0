package ILil.IL1Iii.IL1Iii.u4e28lilI.geometry;

public interface ByteWriter
{
    /**
     * Implementations receive a buffer together with a separate length.
     */
    void write(byte[] buffer, int length);
}
