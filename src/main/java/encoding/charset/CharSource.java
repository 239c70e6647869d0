/*
 * Abstract character source; subclasses supply length and reads, reset is optional.
 */
package encoding.charset;

public abstract class CharSource
{
	protected CharSource()
	{
	}

	public abstract int length();
	public abstract boolean readInto( byte[] byteSource, int byteStart );
	public abstract char readChar();

	public void reset()
	{
	}
}
