package encoding.charset;

import app.arrays.dynamic.Evaluator;
import app.arrays.dynamic.SystemStrings;
import app.arrays.dynamic.UserDirs;
import app.exceptions.ArgumentNullException;
import app.exceptions.ArgumentOutOfRangeException;
import app.exceptions.ArgumentRangeException;
import app.exceptions.IndexOutOfRangeException;
import app.exceptions.NullReferenceException;
import flags.Marker;

import java.util.Arrays;

/**
 * Chars from 0 up to length are content and the rest of buffer is spare capacity. toString caches
 * its result until the next change.
 */
@Marker
public class TextBuilder
{
	/**
	 * Non-null only while it matches the content. Any write into buffer must clear it first;
	 * ensureCapacity always sets it to null, even when it does not reallocate.
	 */
	private String cachedString;
	private int length;
	private int maxCapacity;
	private char[] buffer;

	public TextBuilder()
	{
		this( null );
	}

	public TextBuilder(int capacity)
	{
		this( SystemStrings.EMPTY, 0, 0, capacity );
	}

	/**
	 * The buffer is sized exactly to the value and the value itself is cached, so toString returns
	 * it without copying.
	 */
	public TextBuilder( String value )
	{
		value = value == null ? SystemStrings.EMPTY : value;
		length = value.length();
		buffer = value.toCharArray();
		cachedString = value;

		maxCapacity = Integer.MAX_VALUE;
	}

	public TextBuilder( String value, int capacity )
	{
		this( value == null ? "" : value, 0, value == null ? 0 : value.length(), capacity );
	}

	public TextBuilder( String value, int startIndex, int length, int capacity )
	{
		this( value, startIndex, length, capacity, Integer.MAX_VALUE );
	}

	/**
	 * Capacity 0 is raised to 16 when maxCapacity allows, and the buffer gets the larger of length
	 * and capacity. For example, ("hello", 0, 5, 0) gives a 16-char buffer holding "hello".
	 */
	private TextBuilder( String value, int startIndex, int length, int capacity, int maxCapacity )
	{
		// Init
		value = value == null ? "" : value;
		if (startIndex < 0)
		{
			throw new ArgumentOutOfRangeException( "startIndex", startIndex, "StartIndex cannot be less than zero." );
		}
		if (length < 0)
		{
			throw new ArgumentOutOfRangeException( "length", length, "Length cannot be less than zero." );
		}
		if (capacity < 0)
		{
			throw new ArgumentOutOfRangeException( "capacity", capacity, "capacity must be greater than zero." );
		}
		if (maxCapacity <= 0)
		{
			throw new ArgumentOutOfRangeException( "maxCapacity", "maxCapacity is less than one." );
		}
		if (capacity > maxCapacity)
		{
			throw new ArgumentOutOfRangeException( "capacity", "Capacity exceeds maximum capacity." );
		}
		// Checks startIndex + length against the string length without the sum being able to
		// overflow.
		if (startIndex > (value.length() - length))
		{
			throw new ArgumentOutOfRangeException( "startIndex", startIndex, "StartIndex and length must refer to a location within the string." );
		}

		// Optimise the case of a zero capacity
		if (capacity == 0)
		{
			// Use the default capacity if the maximum allows it
			if (maxCapacity > 16)
			{
				capacity = 16;
			}
			// Otherwise, just set the buffer as empty!
			else
			{
				buffer = new char[0];
				cachedString = SystemStrings.EMPTY;
			}
		}

		// Store the maximum capacity
		this.maxCapacity = maxCapacity;
		if (buffer == null)
		{
			// Set current capacity
			buffer = new char[length > capacity ? length : capacity];
		}

		// Copy the string if necessary
		if (length > 0)
		{
			copyString( 0, value, startIndex, length );
		}

		// Store the length
		this.length = length;
	}

	private void copyString( int idx, String str, int srcIdx, int length )
	{
		copyCharsInto( idx, str.toCharArray(), srcIdx, length );
	}

	/**
	 * A null builder is reported with NullReferenceException rather than ArgumentNullException.
	 */
	public static TextBuilder format( TextBuilder builder, String format, Object... args )
	{
		if (builder == null)
		{
			throw new NullReferenceException();
		}
		if ((format == null) || (args == null))
		{
			throw new ArgumentNullException( format == null ? "format" : "args" );
		}
		return builder.appendFormat( format, args );
	}

	/**
	 * Grows buffer to hold at least value chars, keeping the first length chars. A buffer under 16
	 * starts from 16, then the size doubles, and a larger request wins: a 10-char buffer asked for
	 * 11 becomes 32, and a 40-char buffer asked for 200 becomes 200. A request within the current
	 * array never reallocates. Throws when value exceeds maxCapacity. Always clears the cached
	 * string.
	 */
	private void ensureCapacity( int value )
	{
		char[] oldMemptr = buffer;
		// Check if need resizing
		if (value > oldMemptr.length)
		{
			// Calculate new size
			int size = oldMemptr.length;
			// Work out the grown size
			if (value > size)
			{
				// Default to something sensible
				if (size < 16)
				{
					size = 16;
				}
				// Double the size
				size = size << 1;
				// Check is not less than preferred
				if (value > size)
				{
					size = value;
				}
				// check for a -ve value (which implies we have overflowed!)
				if ((size >= Integer.MAX_VALUE) || (size < 0))
				{
					size = Integer.MAX_VALUE;
				}
				// Check max is less than max capacity
				if ((size > maxCapacity) && (value <= maxCapacity))
				{
					size = maxCapacity;
				}
				// Check if the size if less than the proposed size
				if (size > maxCapacity)
				{
					throw new ArgumentOutOfRangeException( "size", "capacity was less than the current size." );
				}
			}
			// Create memory and copy if we have some
			buffer = new char[size];
			int length = this.length;
			if (length > 0)
			{
				copyCharsInto( 0, oldMemptr, 0, length );
			}
		}

		// Reset cache!
		cachedString = null;
	}

	private void copyChars( int idx, char[] value, int srcIdx, int length )
	{
		System.arraycopy( value, srcIdx, buffer, idx, length );
	}

	private void setCharUnchecked( int idx, char value )
	{
		if (idx > buffer.length)
		{
			throw new ArgumentOutOfRangeException( "idx" );
		}
		buffer[idx] = value;
	}

	private void copyCharsInto( int idx, char[] value, int srcIdx, int length )
	{
		System.arraycopy( value, srcIdx, buffer, idx, length );
	}

	/**
	 * An empty buffer reports the default 16, capped by maxCapacity.
	 */
	public final int capacity()
	{
		char[] oldBuffer = buffer;
		if (oldBuffer.length == 0)
		{
			return Math.min( maxCapacity, 16 );
		}
		return oldBuffer.length;
	}

	public final TextBuilder replaceChars( char oldChar, char newChar, int startIndex, int count )
	{
		// Written as startIndex > length - count so a large count cannot overflow the sum.
		if ((startIndex > (length - count)) || (startIndex < 0) || (count < 0))
		{
			throw new ArgumentOutOfRangeException();
		}

		// Drop the cached string before changing the buffer
		if (cachedString != null)
		{
			// The current array length never triggers a reallocation; the call only clears the
			// cache.
			ensureCapacity( buffer.length );
		}

		for (int i = startIndex; i < (startIndex + count); i++)
		{
			if (buffer[i] == oldChar)
			{
				setCharUnchecked( i, newChar );
			}
		}
		return this;
	}

	/**
	 * A set cache forces ensureCapacity even when there is room, because that call is what clears
	 * the cache.
	 */
	public final TextBuilder appendChar( char value )
	{
		// Calculate new length
		int newLength = (length + 1);

		// If cache or not enough space then resize
		if ((cachedString != null) || (buffer.length < newLength))
		{
			// Create new backing using the default "doubling"
			ensureCapacity( newLength );
		}

		// Append chars
		setCharUnchecked( length, value );
		length = newLength;

		// Return this
		return this;
	}

	public final TextBuilder append( String value )
	{
		return appendString(value);
	}

	/**
	 * Null appends nothing. When the builder is empty and value is longer than the buffer, the
	 * buffer is replaced by value's chars and value itself becomes the cached string.
	 */
	public final TextBuilder appendString( String value )
	{
		// Check if the string is null
		if (value == null)
		{
			return this;
		}
		// Optimise - if the existing buffer is empty and the supplied value is better as a direct pointer
		if ((length == 0) && (value.length() < maxCapacity) && (value.length() > buffer.length))
		{
			// Set the length of the string
			length = value.length();

			// Create a new array of chars
			buffer = value.toCharArray();

			// Store immutable right now!
			cachedString = value;

			// Return this
			return this;
		}
		// Calculate new length
		int newLength = (length + value.length());

		// If cache or not enough space then resize
		if ((cachedString != null) || (buffer.length < newLength))
		{
			// Create new backing using the default "doubling"
			ensureCapacity( newLength );
		}

		// Copy the string
		copyString( length, value, 0, value.length() );
		length = newLength;

		// Return this
		return this;
	}

	public final TextBuilder replaceAllChars( char oldChar, char newChar )
	{
		return replaceChars( oldChar, newChar, 0, length );
	}

	/**
	 * Replaces every oldValue inside startIndex to startIndex + count only. If the text is
	 * unchanged, the builder and its cache are left as they are.
	 */
	public final TextBuilder replaceInRange( String oldValue, String newValue, int startIndex, int count )
	{
		if (oldValue == null)
		{
			throw new ArgumentNullException( "The old value cannot be null." );
		}
		if ((startIndex < 0) || (count < 0) || (startIndex > (length - count)))
		{
			throw new ArgumentOutOfRangeException();
		}

		if (oldValue.length() == 0)
		{
			throw new ArgumentRangeException( "The old value cannot be zero length." );
		}

		// Create a copy and make the replacement
		char[] chars = new char[count];
		System.arraycopy( buffer, startIndex, chars, 0, count );
		String original = new String( chars );
		String replaced = SystemStrings.replace( original, oldValue, newValue );

		// Check if exactly the same - if so, return early
		if (SystemStrings.equalsString( replaced, original ))
		{
			// Return this
			return this;
		}

		// OK, at this point we are wanting to replace the same range with a different length of string!
		// Ensure a resize
		ensureCapacity( (replaced.length() + (length - count)) );

		// Move the tail to fit the new length
		if (replaced.length() < count)
		{
			// System.arraycopy handles overlap within one array, so the tail can move left here or
			// right in the next branch in place. For length 10, startIndex 2, count 3 and a 5-char
			// result, the 5 tail chars move from 5 to 7 and length becomes 12.
			copyCharsInto( replaced.length() + startIndex, buffer, startIndex + count, length - startIndex - count );
		}
		else if (replaced.length() > count)
		{
			copyChars( replaced.length() + startIndex, buffer, startIndex + count, length - startIndex - count );
		}
		// Now copy in the replaced data
		copyString( startIndex, replaced, 0, replaced.length() );

		// Set the new length
		length = (replaced.length() + (length - count));

		// Return this
		return this;
	}

	/**
	 * Calls ensureCapacity even for a count of 0, so the cache is always cleared.
	 */
	public final TextBuilder appendRepeatedChar( char value, int repeatCount )
	{
		// Check repeat count
		if (repeatCount < 0)
		{
			throw new ArgumentOutOfRangeException();
		}

		// Ensure we have the length
		ensureCapacity( (length + repeatCount) );

		// Set the chars
		for (int i = 0; i < repeatCount; i++)
		{
			setCharUnchecked( length++, value );
		}

		// Return this
		return this;
	}

	public final int getLength()
	{
		return length;
	}

	public final char charAt( int i )
	{
		if (i >= length || i < 0)
		{
			throw new IndexOutOfRangeException();
		}
		return buffer[i];
	}

	public final TextBuilder appendFormat( String format, Object... args )
	{
		return appendFormatWithProvider( null, format, args );
	}

	public final TextBuilder appendShort( short value )
	{
		return appendString( Short.toString( value ) );
	}

	/**
	 * A null value appends nothing unless both startIndex and length are nonzero, in which case it
	 * throws.
	 */
	public final TextBuilder appendSubstring( String value, int startIndex, int length )
	{
		// Check value is not null
		if (value == null)
		{
			if ((startIndex != 0) && (length != 0))
			{
				throw new ArgumentNullException( "value" );
			}
			return this;
		}

		// Check lengths
		if ((length < 0) || (startIndex < 0) || (startIndex > (value.length() - length)))
		{
			throw new ArgumentOutOfRangeException();
		}

		// Calculate MAX length
		int newLength = (this.length + length);

		// If cache or not enough space then resize
		if ((cachedString != null) || (buffer.length < newLength))
		{
			// Create new backing using the default "doubling"
			ensureCapacity( newLength );
		}

		// Copy the string
		copyString( this.length, value, startIndex, length );
		this.length = newLength;

		// Return this
		return this;
	}

	public final TextBuilder appendFormatWithProvider( Evaluator format, String value, Object... args )
	{
		SystemStrings.formatInto( this, format, value, args );
		return this;
	}

	/**
	 * Shrinking keeps the array and only moves length; growing pads with char 0. A newLength above
	 * maxCapacity throws.
	 */
	public final void setLength( int newLength )
	{
		// Check the input is valid
		if ((newLength < 0) || (newLength > maxCapacity))
		{
			throw new ArgumentOutOfRangeException();
		}

		// Check for no-op
		int oldLength = length;
		if (newLength == oldLength)
		{
			return;
		}

		// Do the append / pretend trim
		if (newLength < oldLength)
		{
			// newLength never exceeds the array here, so this only clears the cache.
			ensureCapacity( newLength );
			length = newLength;
		}
		else
		{
			int delta = newLength - oldLength;
			appendRepeatedChar( (char) 0, delta );
		}
	}

	/**
	 * Only the exact TextBuilder class matches, and it is compared by content, not capacity.
	 */
	@Override
	public final boolean equals( Object o )
	{
		// Are they the same object
		if (this == o)
		{
			return true;
		}

		// Are they equivalent
		if ((o != null) && (TextBuilder.class == o.getClass()))
		{
			return contentEquals( (TextBuilder) o );
		}
		// they were null or if the opposite class
		return false;
	}

	@Override
	public final int hashCode()
	{
		int result = (length * 31);
		if (buffer != null)
		{
			result += toString().hashCode();
		}
		return result;
	}

	/**
	 * The full range returns the cached string itself rather than a new one.
	 */
	public final String substring( int startIndex, int length )
	{
		// Check indexes and lengths
		if ((startIndex < 0) || (length < 0) || (startIndex > (this.length - length)))
		{
			throw new ArgumentOutOfRangeException();
		}

		// Store toString
		String str = toString();

		// Check if are doing the whole string (forces a cache only)
		if ((startIndex == 0) && (length == this.length))
		{
			// Return cache
			return str;
		}

		// Take the substring of the cached string
		return SystemStrings.substring( str, startIndex, length );
	}

	public final void setCharAt( int index, char value )
	{
		if (index >= length || index < 0)
		{
			throw new IndexOutOfRangeException();
		}

		// Drop the cached string before changing the buffer
		if (cachedString != null)
		{
			ensureCapacity( length );
		}

		// Set the char
		setCharUnchecked( index, value );
	}

	public final TextBuilder appendLong( long value )
	{
		return appendString( Long.toString( value ) );
	}

	public final TextBuilder appendInt( int value )
	{
		return appendString( Integer.toString( value ) );
	}

	public final TextBuilder replaceString( String oldValue, String newValue )
	{
		return replaceInRange( oldValue, newValue, 0, length );
	}

	/**
	 * Copies count chars starting at sourceIndex. The checks use subtraction so sourceIndex +
	 * count cannot overflow.
	 */
	public final void copyTo( int sourceIndex, char[] destination, int destinationIndex, int count )
	{
		if (destination == null)
		{
			throw new ArgumentNullException( "destination" );
		}
		// Check bounds
		if ((getLength() - count < sourceIndex)
				|| (destination.length - count < destinationIndex)
				|| ((sourceIndex < 0) || (destinationIndex < 0))
				|| (count < 0))
		{
			throw new ArgumentOutOfRangeException();
		}

		// Copy locally
		for (int i = 0; i < count; i++)
			destination[destinationIndex + i] = buffer[sourceIndex + i];
	}

	/**
	 * A null array is accepted only when startIndex and charCount are both 0.
	 */
	public final TextBuilder appendCharArrayRange( char[] value, int startIndex, int charCount )
	{
		// Check null
		if (value == null)
		{
			if ((startIndex == 0) && (charCount == 0))
			{
				return this;
			}
			throw new ArgumentNullException( "value" );
		}

		// Check length/startIndex
		if ((charCount < 0) || (startIndex < 0) || (startIndex > (value.length - charCount)))
		{
			throw new ArgumentOutOfRangeException();
		}

		// Ensure length
		int newLength = (length + charCount);
		ensureCapacity( newLength );

		// Copy to buffer
		copyCharsInto( length, value, startIndex, charCount );
		this.length = newLength;
		return this;
	}

	/**
	 * Shifts the tail right by one after growing, so an index equal to length appends.
	 */
	public final TextBuilder insertChar( int index, char value )
	{
		// Check index
		if ((index > length) || (index < 0))
		{
			throw new ArgumentOutOfRangeException( "index" );
		}

		// Check point
		int newLength = (length + 1);
		ensureCapacity( newLength );

		// Copy text if required
		copyChars( (index + 1), buffer, index, (length - index) );

		// Set character
		setCharUnchecked( index, value );
		length++;

		// Return this
		return this;
	}

	public final TextBuilder appendCharArray( char[] value )
	{
		// Check null
		if (value == null)
		{
			return this;
		}

		// Ensure length
		int newLength = (length + value.length);

		// If cache or not enough space then resize
		if ((cachedString != null) || (buffer.length < newLength))
		{
			// Create new backing using the default "doubling"
			ensureCapacity( newLength );
		}

		// Copy to buffer
		copyCharsInto( length, value, 0, value.length );
		length = newLength;
		return this;
	}

	/**
	 * Each pass inserts at the same index, so "ab" three times at 0 into "X" gives "abababX". A
	 * negative count throws even for a null value, and a null or empty value changes nothing.
	 */
	public final TextBuilder insertRepeatedString( int index, String value, int repeatCount )
	{
		// Check repeat count
		if (repeatCount < 0)
		{
			throw new ArgumentOutOfRangeException();
		}
		if (value == null)
		{
			return this;
		}
		if (SystemStrings.equalsString( value, SystemStrings.EMPTY ))
		{
			return this;
		}

		// Loops across and inserts!
		for (int i = 0; i < repeatCount; i++)
		{
			insertString( index, value );
		}
		// Return this
		return this;
	}

	/**
	 * The buffer must be grown before the tail shift, since the shift writes up to the new length.
	 */
	public final TextBuilder insertString( int index, String value )
	{
		// Check index
		if ((index > length) || (index < 0))
		{
			throw new ArgumentOutOfRangeException();
		}

		// Check
		if ((value == null) || (value.length() == 0))
		{
			return this;
		}

		// Check point
		int newLength = (length + value.length());
		ensureCapacity( newLength );

		// Copy text if required
		copyChars( (index + value.length()), buffer, index, (length - index) );

		// Copy string data
		copyString( index, value, 0, value.length() );
		length += value.length();
		return this;
	}

	/**
	 * An empty builder returns SystemStrings.EMPTY without caching it.
	 */
	@Override
	public final String toString()
	{
		// Check length
		if (length == 0)
		{
			return SystemStrings.EMPTY;
		}

		// Check cache
		if (cachedString == null)
		{
			cachedString = (buffer.length == length) ? new String( buffer ) : new String( buffer, 0, length );
		}
		return cachedString;
	}

	public final TextBuilder appendObject( Object value )
	{
		if (value == null)
		{
			return this;
		}
		return appendString( value.toString() );
	}

	public final boolean contentEquals( TextBuilder sb )
	{
		if (sb == null)
		{
			return false;
		}
		// Differing lengths return false before either side builds its string.
		return (length == sb.getLength()) && SystemStrings.equalsString( toString(), sb.toString() );
	}

	/**
	 * Shifts the tail left over the removed range: for length 10, remove(2, 3) moves 5 chars from
	 * 5 to 2 and leaves length 7.
	 */
	public final TextBuilder remove( int startIndex, int length )
	{
		if ((startIndex < 0) || (length < 0) || (startIndex > (this.length - length)))
		{
			throw new ArgumentOutOfRangeException();
		}
		if (cachedString != null)
		{
			ensureCapacity( this.length );
		}
		if ((this.length - (startIndex + length)) > 0)
		{
			copyCharsInto( startIndex, buffer, startIndex + length, (this.length - (startIndex + length)) );
		}
		this.length -= length;
		return this;
	}

	/**
	 * A null value still appends the newline.
	 */
	public final TextBuilder appendLine( String value )
	{
		return appendString( value ).appendString( UserDirs.NEW_LINE );
	}
}
