package app.codec.subsample;

/**
 * A subsampler that also reports its bytes per block and its total output length.
 */
public interface SubsamplerWithLength
{
	public byte[] subsample(byte[] bytes);
	
	public int blockLength();
	
	public long totalLength();

	/**
	 * Bytes one subsampled block takes in the stream.
	 */
	default int getBytesPerUnit()
	{
		return blockLength();
	}
}
