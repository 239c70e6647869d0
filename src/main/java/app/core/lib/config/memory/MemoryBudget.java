package app.core.lib.config.memory;

/**
 * The memory an image may take at most: the heap the virtual machine may still grow to.
 */
public final class MemoryBudget {

    private MemoryBudget() {
    }

    /**
     * Gets the limit in bytes: the maximum heap less the memory already in use.
     */
    public static long getLimit() {
        Runtime runtime = Runtime.getRuntime();
        return runtime.maxMemory() - (runtime.totalMemory() - runtime.freeMemory());
    }
}
