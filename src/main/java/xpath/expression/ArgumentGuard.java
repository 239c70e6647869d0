package xpath.expression;

import app.arrays.dynamic.SystemStrings;
import app.exceptions.ArgumentRangeException;

/**
 * Checks the names given to node constructors.
 */
final class ArgumentGuard
{
	private ArgumentGuard()
	{
	}

	/**
	 * Throws unless name is a valid XML name.
	 */
	static void checkArgument(String name)
	{
		if (!BridgeBase.isValidName(name))
		{
			throw new ArgumentRangeException(SystemStrings.concatAll("'", name, "' is an invalid name."));
		}
	}
}
