package app.pdf.parse;

import app.array.Disposable2;

/**
 * Holds the lookahead bytes and turns them into a token type.
 */
public interface TokenBuffer extends Disposable2 {
	void setBuffer(byte[] buffer);

	byte[] getBuffer();

	/**
	 * Returns a token type, or 0 when nothing matched.
	 */
	int readNextToken();

	/**
	 * The type of the token the lookahead starts, as readNextToken gives it.
	 */
	default int getTokenType() {
		return readNextToken();
	}
}
