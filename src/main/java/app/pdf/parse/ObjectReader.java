package app.pdf.parse;

import app.pdf.objects.PdfFontObject;
import app.number.value.PdfObject;
import app.number.value.ReferenceHolder;
import app.number.value.ValueReader;
import app.bitstream.AsciiUtil;
import app.host.tags.TagStack;
import app.array.CharUnicodeInfo;
import app.array.NullArgumentException;
import app.array.StringUtil;
import app.files.stream.AsyncStream;
import io.EndOfStreamException;
import app.array.text.CodePageEncoding;
import app.factory.PdfFactory;
import app.chart.items.PdfUtil;

/**
 * Represents a class that enables reading PDF objects from a stream.
 */
public class ObjectReader extends BlockContext implements PdfLexer {
	private int mode;
	private TagStack context;
	@Override
    public TagStack getContext() {
		return this.context;
	}
	/**
	 * Mode 1 passes true to createDocumentWrapper and every other mode passes false. release() and
	 * close() clear the buffer later.
	 */
	public ObjectReader(AsyncStream source, int mode, boolean closeOnFinish) {
		super(source, closeOnFinish);
		this.mode = mode;
		this.context = PdfFactory.createEmptyStreamDictionary();
		ValueReader reader = new ValueReader(this);
		if (buffer == null) {
			if (mode != 1)
				buffer = PdfFactory.createDocumentWrapper(this, reader, false);
			else {
				buffer = PdfFactory.createDocumentWrapper(this, reader, true);
			}
		}
	}
	/**
	 * Tries to read an array of conditions as string.
	 * 
	 * @param conditions
	 *            List of available conditions.
	 * 
	 * @return Index of the matching condition or -1 if none matches.
	 */
	private int indexOfCondition(String[] conditions) {
		// readString restores the position, so every condition is tested at the same offset. The
		// first match in list order wins, so ["<<", "<"] must list the longer one first.
		for (int i = 0; i < conditions.length; i++) {
			String s = conditions[i];
			if (s.equals(readString(s.length()))) {
				return i;
			}
		}
		return -1;
	}
	/**
	 * Reads a word such as an object number or a keyword.
	 * 
	 * @return word represented as string.
	 */
		@Override
	    public String readWord() {
			// Returns an empty string when the next char cannot start a word. The word also ends
			// when isOpen() turns true.
			skipWhitespace();
			String s = "";
			do {
				if (!AsciiUtil.canExtendWord(s, peek())) {
					return s;
				}
				if (isOpen()) {
					return s;
				}
				s = StringUtil.concat(s, this.readChar());
			} while (true);
		}
	/**
	 * Reads a delimited stream.
	 * 
	 * @param start 
	 *            the start characters.
	 * @param end
	 *            the end characters.
	 * @param includeBorders
	 *            Boolean value that marks, if conditions must be included. - true if you want to
	 *            include the conditions in the string. - false if you don't want to include the
	 *            conditions.
	 * 
	 * @return an string that contains the read elements.
	 */
	public String readDelimited(String start, String end, boolean includeBorders) {
		// Skips byte by byte until the start marker is next. The marker itself is then consumed,
		// and kept only when includeBorders is set.
		while (!start.equals(readString(start.length()))) {
			if (isOpen()) {
				break;
			}
			readByte();
		}
		StringBuilder builder = new StringBuilder();
		int length = start.length();
		if (includeBorders) {
			builder.append(AsciiUtil.getString(this.readBytes(length)));
		} else {
			this.readBytes(length);
		}
		while (!end.equals(this.readString(end.length()))) {
			if (this.isOpen()) {
				break;
			}
			// Masking maps each byte to a char from 0 to 255, so 0xE9 becomes 'é' and not a
			// negative value.
			builder.append((char) (readByte() & 0xFF));
		}
		length = end.length();
		if (includeBorders) {
			builder.append(AsciiUtil.getString(this.readBytes(length)));
		} else {
			this.readBytes(length);
		}
		return builder.toString();
	}
	/**
	 * Reads a literal string.
	 * 
	 * @return the read string.
	 */
	public String readLiteralString() {
		// Reads until a delimiter other than '\\' or '#', or until ASCII whitespace. End of stream
		// ends the string without an error.
		byte value;
		char rawData;
		StringBuilder builder = new StringBuilder();
		boolean exit = false;
		do {
			try {
				value = this.readByte();
				rawData = (char) (value & 0xFF);
			} catch (EndOfStreamException e) {
				break;
			}
			if (AsciiUtil.isDelimiter(rawData)
					&& (rawData != '\\') && (rawData != '#')) {
				exit = true;
			} else if ((rawData >= '!')
					&& (rawData <= '~')) {
				exit = false;
			} else if (CharUnicodeInfo
					.isWhiteSpace(rawData)) {
				// Whitespace above '~' is combined with the following byte, which is placed first,
				// and decoded as UTF-8. Only the first decoded char is kept.
				if (rawData <= '~') {
					exit = true;
				} else {
					byte next;
					try {
						next = this.readByte();
					} catch (EndOfStreamException e) {
						break;
					}
					// The whitespace byte is already consumed here. Only the backslash is stepped
					// back over.
					if (next == '\\') {
						exit = true;
					} else {
						rawData = CodePageEncoding.getUtf8Encoding()
								.getString(new byte[] { next, value }).charAt(0);
						exit = false;
					}
				}
			} else {
				exit = false;
			}
			if (!exit) {
				builder.append(rawData);
			} else {
				// Steps back one byte so the terminator is left for the next read.
				this.seek(-1L, 1);
				break;
			}
		} while (true);
		return builder.toString();
	}
	private TokenBuffer buffer;
	@Override
    public PdfObject findToken(ReferenceHolder ref) {
		this.skipWhitespace();
		// Requires the buffer to be a PdfTokenizer and to be present, which it is not after
		// release() or close(). ref is not used.
		return ((PdfTokenizer) getBufferSource()).readToken();
	}
	/**
	 * Releases the token buffer.
	 */
		@Override
	    public void release() {
			buffer = null;
		}
	/**
	 * Reads a parenthized block.
	 * 
	 * @return string.
	 */
	public String readParenthesized() {
		// The result includes the brackets. If the first char is neither '(' nor '<', that single
		// char is returned.
		StringBuilder builder = new StringBuilder();
		try {
			char rawData = readChar();
			builder.append(rawData);
			if (rawData == '(') {
				boolean exit = false;
				int closeCount = 0;
				int backslashCount = 0;
				boolean escaped = false;
				int openCount = 1;
				do {
					rawData = this.readChar();
					builder.append(rawData);
					if ((rawData == '(') && (!escaped)) {
						openCount++;
					} else if ((rawData == ')') && (!escaped)) {
						closeCount++;
					}
					if (rawData == '\\') {
						backslashCount++;
					} else {
						backslashCount = 0;
					}
					// A paren counts only after an even run of backslashes: in "\\\\(" the paren
					// counts, in "\\(" it does not. Reading ends once closes equal opens, so
					// "(a(b)c)" stops at the last ')'.
					escaped = backslashCount % 2 != 0;
					if ((rawData == ')') && (openCount == closeCount)) {
						break;
					}
				} while (!exit);
			} else if (rawData == '<') {
				boolean exit = false;
				do {
					rawData = readChar();
					builder.append(rawData);
					if (rawData == '>') {
						break;
					}
				} while (!exit);
			}
		} catch (EndOfStreamException e) {
		}
		String result = builder.toString();
		// Removes backslash line continuations. For "\\\r\n" the backslash and CR go and the LF
		// stays.
		if (PdfUtil.indexOf(result, "\\\n", (short) 4) != -1 || PdfUtil.indexOf(result, "\\\r", (short) 4) != -1) {
			result = StringUtil.replace(result, "\\\n", "");
			result = StringUtil.replace(result, "\\\r", "");
			result = StringUtil.replace(result, "\\\r\n", "");
		}
		return result;
	}
	/**
	 * Release all unmanaged resources.
	 */
		@Override
	    public void close() {
			// The base class closes the stream only when closeOnFinish was set.
			super.close();
			buffer = null;
			context = null;
		}
	/**
	 * Releases all managed and unmanaged Resources.
	 */
		@Override
	    public void dispose() {
			this.close();
		}
	/**
	 * Destructor of object.
	 */
	    @Override
	    protected void finalize() throws Throwable {
			super.finalize();
		}
	/**
	 * Skips whitespace up to and including the next line break.
	 */
		@Override
	    public void skip() {
			// Consumes whitespace up to and including the first LF, or a CR plus an optional LF. A
			// non-whitespace byte is left unread.
			try {
				byte b = peekByte();
				char separator = (char) (b & 0xFF);
				if (isOpen()) {
					if (!AsciiUtil.isWhitespace(separator)) {
						return;
					}
				}
				while (AsciiUtil.isWhitespace(separator)) {
					switch (separator) {
					case '\n':
						readChar();
						return;
					case '\r':
						readChar();
						b = peekByte();
						separator = (char) (b & 0xFF);
						if (separator != '\n') {
							return;
						}
						readChar();
						return;
					default:
						readChar();
						b = peekByte();
						separator = (char) (b & 0xFF);
						if (isOpen()) {
							if (AsciiUtil.isWhitespace(separator)) {
								return;
							}
						}
					}
				}
			} catch (EndOfStreamException e) {
			}
		}
	/**
	 * Gets the token buffer.
	 * 
	 * @return the token buffer.
	 */
		@Override
	    public TokenBuffer getBufferSource() {
			return buffer;
		}
	/**
	 * Skip every whitespace character.
	 */
		@Override
	    public void skipWhitespace() {
			try {
				char rawData = readChar();
				if (isOpen()) {
					if (AsciiUtil.isWhitespace(rawData)) {
						return;
					}
				}
				while (AsciiUtil.isWhitespace(rawData)) {
					rawData = readChar();
					if (isOpen()) {
						if (AsciiUtil.isWhitespace(rawData)) {
							return;
						}
					}
				}
				// The loop reads one char too many, so stepping back leaves the first
				// non-whitespace char unread.
				seek(-1L, 1);
			} catch (EndOfStreamException e) {
			}
		}
	/**
	 * Reads a character span.
	 * 
	 * @param startConditions
	 *            Conditions to start.
	 * @param endConditions
	 *            Conditions to end.
	 * @param includeBorder
	 *            - True: Includes border in result - False: excludes border from result.
	 * 
	 * @return string between start and end.
	 */
		@Override
	    public String readStringSpan(String[] startConditions, String[] endConditions,
				boolean includeBorder) {
			if (startConditions == null) {
				throw new NullArgumentException("startConditions");
			}
			if (endConditions == null) {
				throw new NullArgumentException("endConditions");
			}
			// Finds the first offset where any start condition matches and looks ahead for an end
			// condition. It then rewinds so readDelimited does the actual read. A missing start
			// raises PdfFontObject.
			int index = -1;
			int startIndex = -1;
			while (startIndex < 0) {
				if (isOpen()) {
					break;
				}
				startIndex = indexOfCondition(startConditions);
				if (startIndex < 0) {
					readByte();
				}
			}
			long position = getPosition();
			while (index < 0) {
				if (isOpen()) {
					break;
				}
				index = indexOfCondition(endConditions);
				if (index < 0) {
					readByte();
				}
			}
			seek(position, 0);
			if (startIndex < 0 || index < 0) {
				throw new PdfFontObject("Incorect file format");
			}
			return readDelimited(startConditions[startIndex], endConditions[index], includeBorder);
		}
}
