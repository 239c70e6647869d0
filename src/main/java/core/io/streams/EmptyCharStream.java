package core.io.streams;

import encoding.charset.EncoderFallback2;
import encoding.charset.EncoderFallbackBuffer;
import flags.Marker;

/**
* <p> 
 * A fallback whose buffer yields no characters.
 */
@Marker
public final class EmptyCharStream extends
        EncoderFallback2
{
	/**
	 * Zero, because the buffer from createFallbackBuffer never produces characters.
	 */
	@Override
	public final int getMaxCharCount() {
		return 0;
	}
	
	@Override	
	public final EncoderFallbackBuffer createFallbackBuffer() {		
		return new NullCharSink();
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
		return other instanceof EmptyCharStream; 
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
