package app.array;

/**
 * Represents errors that occur during application execution.
 */
public class SystemException2 extends SystemException
{
	/**
	 * Initializes a new instance of the class.
	 */
	public SystemException2()
	{
		super("System error.");
		// All three constructors set the same HResult, so the code does not depend on which
		// constructor was used.
		super.setHResult(-2146233087);
	}

	/**
	 * Initializes a new instance of the class.
	 */
	public SystemException2(String message)
	{
		super(message);
		super.setHResult(-2146233087);
	}

	/**
	 * Initializes a new instance of the class.
	 */
	public SystemException2(String message, Throwable innerException)
	{
		super(message, innerException);
		super.setHResult(-2146233087);
	}
}
