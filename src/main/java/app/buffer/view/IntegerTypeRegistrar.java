package app.buffer.view;

import flags.FlagSet;

/**
 * Helper class registering a ScaleMethodNames entry for the <seealso cref="Integer"/> type.
 */
public final class IntegerTypeRegistrar 
	extends FlagSet
{
	private IntegerTypeRegistrar()
	{
	}
	
	/**
	 * Registration runs once, on class initialization. The private constructor prevents instances.
	 */
	static
	{
		FlagSet.register(new ScaleMethodNames(IntegerTypeRegistrar.class, Integer.class));
	}
}
