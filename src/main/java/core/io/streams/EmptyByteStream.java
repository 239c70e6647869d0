package core.io.streams;

import encoding.charset.CharSource;
import encoding.charset.EncoderFallback;
import flags.Marker;

/**
* <p>
 * A fallback whose buffer yields no characters.
 */
@Marker
public final class EmptyByteStream extends
        EncoderFallback
{
	
	/**
	 * Zero, because the buffer from createFallbackBuffer never produces characters.
	 */
	@Override
	public final int getMaxCharCount() {
		return 0;
	}
	
	@Override	
	public final CharSource createFallbackBuffer() {		
		return new NullByteSink();
	}
	
	/**
	 * Determines if the instances are the same type.
	 * 
	 * @param other the instance.
	 */
	@Override
	public final boolean equals(Object other) {
		// All instances behave alike, so equality is by type alone, and the constant hashCode
		// keeps the equals/hashCode contract.
		return other instanceof EmptyByteStream; 
	}
	
	/**
	 * Gets the hash code.
	 * 
	 * @return the hash code.
	 */
	@Override
	public final int hashCode() {		
		return 0;
	}
}
