package app.system.env.info;

/**
 * Facts about the processors of the machine the program runs on.
 */
public final class ProcessorInfo {

    private ProcessorInfo() {
    }

    /**
     * The number of processors available to the virtual machine, queried on each call.
     */
    public static int getCount() {
        return Runtime.getRuntime().availableProcessors();
    }
}
