/*
 * Routes RangeReader.readRange, with its long offset and size, to BitSource.seekChunkLong of the
 * second constructor argument, returning its result unchanged.
 */
package app.codec.stream;

final class LongChunkCallback extends RangeReader {
	private BitSource owner;
	
	LongChunkCallback(BitSource owner1, BitSource owner2) {
		owner = owner2;
	}
	
	@Override
	public final boolean readRange(CodingParams codingParams, byte data[], long configOffset, long blockSize) {
		return owner.seekChunkLong(codingParams, data, configOffset, blockSize);
	}
}
