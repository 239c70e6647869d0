package app.pdf.parse;

import app.array.Disposable2;
import app.files.stream.AsyncStream;
import app.host.tags.TagStack;
import app.number.value.PdfObject;
import app.number.value.ReferenceHolder;

/**
 * Byte reader with lookahead, word and string reads, used by the token readers and the tokenizer.
 */
public interface PdfLexer extends ByteSource, Disposable2 {
	 String readWord();
	 String readString(int encoding);
	 PdfObject findToken(ReferenceHolder references);
	/**
	 * Callers index element 0 of the result, so it must hold at least one byte.
	 */
	byte[] readBytesExact(int count);
	void release();
	@Override
	TagStack getContext();
	void skip();
	byte peekByte();
	void skipWhitespace();
	AsyncStream getSource();
	char peek();
	byte readByte();
	char readChar();
	int readInto(byte[] buffer, int offset, int count);
	String readStringSpan(String[] candidate,String[] fallbackKey,boolean saveToBuffer);
	int readIntoChars(char[] buffer, int offset, int charCount);
	/**
	 * The token buffer this lexer reads its lookahead through.
	 */
	default TokenBuffer getTokenBuffer() {
		return getBufferSource();
	}

	/**
	 * The token buffer, for a look at the type of the next token.
	 */
	default TokenBuffer peekToken() {
		return getTokenBuffer();
	}
}
