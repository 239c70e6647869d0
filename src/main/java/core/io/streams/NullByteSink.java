package core.io.streams;

import encoding.charset.CharSource;

/**
* <p>
 * A buffer that yields no characters and rejects any bytes handed to it.
 * 
 */
public final class NullByteSink extends CharSource
{
	
	@Override
	public final int length() {
		return 0;
	}
	
	@Override	
	public final boolean readInto(byte[] buffer, int index) {		
		// Any input is rejected. The buffer and index travel in the exception, which has no
		// message.
		throw new ValueRangeException(null, buffer, index); 
	}
	
	@Override	
	public final char readChar() {		
		// Nothing is ever pending, so the null character is returned.
		return '\0'; 
	}
}
