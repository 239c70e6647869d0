package lib.common.internal.memory;

import flags.FlagSet;

/**
 * Registers the names and values of the memory allocation types.
 */
final class AllocationPolicy extends FlagSet.LongFlag
{
    AllocationPolicy(Class flagClass, Class valueClass)
    {
        super(flagClass, valueClass);
        // AllocatorFactory.policyFor switches on these same values, so keep the two in step.
        putValue("Standard", 0L);
        putValue("Exact", 1L);
        putValue("ExactMaxAllowed", 2L);
        putValue("SmallObject", 3L);
    }
}
