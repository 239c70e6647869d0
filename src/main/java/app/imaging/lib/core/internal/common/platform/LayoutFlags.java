package app.imaging.lib.core.internal.common.platform;

import java.util.Locale;

/** Facts about the operating system the program runs on, read once from the system properties. */
public final class LayoutFlags {

    private static final String OS_NAME = System.getProperty("os.name", "").toLowerCase(Locale.ROOT);

    /** True on macOS. */
    public static final boolean IS_MAC = OS_NAME.startsWith("mac");

    /** True on iOS. */
    public static final boolean IS_IOS = OS_NAME.startsWith("ios") || OS_NAME.startsWith("iphone");

    /** The user's home folder, under which the per-user macOS font folder (Library/Fonts) lies. */
    public static final String MAC_ROOT = System.getProperty("user.home", "");

    private LayoutFlags() {
    }
}
