package app.color.stream;

/**
 * Subclass of ColorException, so handlers for ColorException also catch it.
 */
public class LengthFormatter extends ColorException
{

	/**
	 * Constructs an {@code LengthFormatter} with no detail message.
	 */
	public LengthFormatter()
	{
		super();
	}

	/**
	 * Constructs an {@code LengthFormatter} with the specified detail message.
	 * 
	 * @param s
	 *            the detail message.
	 */
	public LengthFormatter(String s)
	{
		super(s);
	}

}
