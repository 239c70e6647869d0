package app.core.internal.system;

/**
 * Memory figures of the running process.
 */
public final class MemoryInfo {

    /**
     * The heap of this process (free and maximum memory).
     */
    public static final Runtime Heap = Runtime.getRuntime();

    private MemoryInfo() {
    }
}
