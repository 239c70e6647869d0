package app.core.shared.internal.runtime.framework.system;

/**
 * Facts about the platform the code runs on.
 */
public final class Platform {

    private Platform() {
    }

    /**
     * Gets the size of a pointer in bytes: 8 on a 64-bit virtual machine, else 4.
     */
    public static int pointerSize() {
        String model = System.getProperty("sun.arch.data.model");
        if (model != null) {
            return "64".equals(model) ? 8 : 4;
        }
        String arch = System.getProperty("os.arch", "");
        return arch.contains("64") ? 8 : 4;
    }
}
