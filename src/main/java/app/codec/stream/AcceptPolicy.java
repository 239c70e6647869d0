package app.codec.stream;

public class AcceptPolicy extends ImageDecoder2 {

	public AcceptPolicy() {
	}

	@Override
	public boolean decodeImage(ByteWindowReader buffer, DecodeContext cc, ImageComponent[] components) {
		return startDecoding(buffer, cc, components);
	}

	/**
	 * Returns true for any input, so this policy never rejects data.
	 */
	@Override
	public boolean accept(DecodeContext cc, ByteWindowReader buffer) {
		return true;
	}

}
