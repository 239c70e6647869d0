/*
 * Routes BlockDecoder.decodeBlock to Codec.consumeBlock of the second constructor argument,
 * passing the arguments and the boolean result through unchanged.
 */
package app.codec.stream;

final class ByteSourceCallback extends BlockDecoder {
	private Codec owner;
	
	ByteSourceCallback(Codec owner1, Codec owner2) {
		owner = owner2;
	}
	
	@Override
	public final boolean decodeBlock(DecodeContext codingParams, byte data[], int configOffset, int blockSize) {
		return owner.consumeBlock(codingParams, data, configOffset, blockSize);
	}
}
