package lib.common.internal.memory;

import flags.FlagSet;

/**
 * Cannot be instantiated; loading the class registers its allocation policy.
 */
public final class IntegerMemoryType extends FlagSet
{
	private IntegerMemoryType() { }

	static
	{
		// Registers this type with Integer as its value type
		register(
			new AllocationPolicy(IntegerMemoryType.class, Integer.class));
	}
}
