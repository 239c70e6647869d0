package lib.common.internal.memory;

/**
 * A type that holds a reference to a memory scope.
 */
public interface AllocatorHolder
{
    /**
     * The setter and getter act on the same held scope.
     */
    void setAllocator(MemoryScope value);
    MemoryScope getAllocator();
}
