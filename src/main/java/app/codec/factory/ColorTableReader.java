/*
 * Reads four 256-byte blocks, in stream order, into the output, key, input and iv slots, so each
 * call consumes exactly 1024 bytes.
 */
package app.codec.factory;

import app.dex.io.BinaryReader;
import app.crypto.model.CipherBuffers;

public class ColorTableReader {
	public static CipherBuffers readColorTable(final BinaryReader binaryReader) {
		final CipherBuffers cipherBuffers = new CipherBuffers();
		cipherBuffers.setOutput(binaryReader.readBytes(256));
		cipherBuffers.setKey(binaryReader.readBytes(256));
		cipherBuffers.setInput(binaryReader.readBytes(256));
		cipherBuffers.setIv(binaryReader.readBytes(256));
		return cipherBuffers;
	}
}
