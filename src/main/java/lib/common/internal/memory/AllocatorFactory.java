package lib.common.internal.memory;

import flags.FlagSet;
import app.exceptions.NotSupportedException;
import app.arrays.dynamic.SystemStrings;

/**
 * Returns the shared memory allocator for each allocation type.
 */
public final class AllocatorFactory
{
    //The default cache instances returned from this factory
    private static DefaultMemoryAllocator standardPolicy = new DefaultMemoryAllocator();
    /**
     * All four allocators are created once, when the class loads, and the same instance is
     * returned to every caller, so an allocator must not keep per-request state.
     */
    private static StandardAllocator exactPolicy = new StandardAllocator();
    private static SimpleMemoryAllocator exactMaxAllowedPolicy = new SimpleMemoryAllocator();
    private static ChunkedAllocator smallObjectPolicy = new ChunkedAllocator();

    /**
     * Returns an instance of the memory allocation strategy
     * that corresponds to the given allocation type.
     *
     * @param policy Value of the desired allocation type.
     * @return The allocator that handles the given allocation type.
     */
    public static MemoryAllocator policyFor(int policy)
    {
        // These case values match those registered in AllocationPolicy (Standard 0, Exact 1,
        // ExactMaxAllowed 2, SmallObject 3); a change to one must be made in both.
        switch (policy)
        {
            case 0: // Standard
                return standardPolicy;

            case 1: // Exact
                return exactPolicy;

            case 2: // ExactMaxAllowed
                return exactMaxAllowedPolicy;

            case 3: // SmallObject
                return smallObjectPolicy;

            default:
                // Any other value, including a negative one, throws; the message shows the value
                // as IntegerMemoryType flag names.
                throw new NotSupportedException(
                    SystemStrings.concatAll(
                        "Allocation type ",
                         FlagSet.toFlagString(
                           IntegerMemoryType.class, policy
                         ),
                        " is not supported."
                    )
                );
        }
    }
}
