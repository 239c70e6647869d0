/*
 * Routes BlockDecoder.decodeBlock to Codec.consumeChunk of the second constructor argument,
 * passing the arguments and the boolean result through unchanged.
 */
package app.codec.stream;

final class ByteChunkCallback extends BlockDecoder {
	private Codec owner;
	
	ByteChunkCallback(Codec owner1, Codec owner2) {
		owner = owner2;
	}
	
	@Override
	public final boolean decodeBlock(DecodeContext codingParams, byte data[], int configOffset, int blockSize) {
		return owner.consumeChunk(codingParams, data, configOffset, blockSize);
	}
}
