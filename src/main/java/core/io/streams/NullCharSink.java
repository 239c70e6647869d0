package core.io.streams;

import encoding.charset.EncoderFallbackBuffer;
import app.array.text.FallbackException;

/**
* <p>
 * A buffer that yields no characters and rejects any character handed to it.
 */
public final class NullCharSink extends
        EncoderFallbackBuffer
{
	
	@Override
	public final int getRemaining() {
		return 0;
	}
	
	@Override	
	public final boolean fallback(char character, int index) {		
		// Any character is rejected. The character and its index travel in the exception, which
		// has a null message.
		throw new FallbackException(null, character, index); 
	}
	
	@Override	
	public final char getNextChar() {		
		// Nothing is pending, matching getRemaining of 0.
		return '\0'; 
	}
}
