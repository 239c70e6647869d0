package lib.common.model;

public class BufferRecord extends ValueRecord
{
    /**
     * Created with the record and has no setter, so the buffer is always non-null and edited in
     * place.
     */
    private DataBlock buffer
            = new DataBlock();

    /**
     * Payload and trailer stay null until set and are kept as the given arrays, not copies.
     */
    private byte[] payload;
    private byte[] trailer;

    /**
     * Returns the payload
     * @return payload 
     */
    public final byte[] getPayload()
    {
        return payload;
    }

    /**
     * Returns the trailer
     * @return trailer 
     */
    public final byte[] getTrailer()
    {
        return trailer;
    }

    /**
     * Returns the buffer
     * @return buffer 
     */
    public final DataBlock getBuffer()
    {
        return buffer;
    }

    public final void setPayload(byte[] source )
    {
        this.payload = source;
    }

    public final void setTrailer(byte[] index )
    {
        this.trailer = index;
    }
}
