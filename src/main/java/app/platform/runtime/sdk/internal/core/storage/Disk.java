package app.platform.runtime.sdk.internal.core.storage;

import flags.FlagSet;

/**
 * The seek origins Begin, Current and End, as 0, 1 and 2, by name for messages.
 */
public final class Disk extends FlagSet {
    private Disk() {
    }

    static {
        FlagSet.register(new Origins(Disk.class, Integer.class));
    }

    private static final class Origins extends FlagSet.LongFlag {
        Origins(Class flagClass, Class constantValueClass) {
            super(flagClass, constantValueClass);
            putValue("Begin", 0L);
            putValue("Current", 1L);
            putValue("End", 2L);
        }
    }
}
