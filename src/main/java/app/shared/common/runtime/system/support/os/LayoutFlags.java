package app.shared.common.runtime.system.support.os;

import java.util.Locale;

/**
 * The host operating system as the JVM reports it: its name, version and home folders, and one
 * flag per system that UserDirs tells apart. The Windows flags match the names in "os.name".
 */
public final class LayoutFlags {
    public static final String rawOsName = System.getProperty("os.name", "");
    /**
     * The platform's line terminator: every reader of UserDirs.osName (stack traces, XML and text
     * writers, paragraph layout) puts it between lines.
     */
    public static final String osName = System.lineSeparator();
    public static final String osVersion = System.getProperty("os.version", "");
    public static final String osRelease = osVersion;
    public static final String userHome = System.getProperty("user.home", "");
    public static final String unixHome = userHome;

    private static final String NAME = rawOsName.toLowerCase(Locale.ROOT);

    public static final boolean isWindows = NAME.startsWith("windows");
    public static final boolean isWinNt4 = NAME.equals("windows 95");
    public static final boolean isWin98 = NAME.equals("windows 98");
    public static final boolean isWinMe = NAME.equals("windows me");
    public static final boolean isWinNt3 = NAME.equals("windows ce");
    public static final boolean isWinNt = NAME.equals("windows nt");
    public static final boolean isWinXp = NAME.equals("windows xp");
    public static final boolean isWinVistaA = NAME.equals("windows vista");
    public static final boolean isWinVistaB = NAME.equals("windows 7");
    public static final boolean isWinVistaC = NAME.equals("windows 8");
    public static final boolean isWinVistaD = NAME.equals("windows 8.1");
    public static final boolean isWinServer2003 = NAME.equals("windows 2000");
    public static final boolean isWinServer2003B = NAME.equals("windows 2003");
    public static final boolean isWinServer2008A = NAME.equals("windows server 2008");
    public static final boolean isWinServer2008B = NAME.equals("windows server 2008 r2");
    public static final boolean isWinServer2008C = NAME.equals("windows server 2012");
    public static final boolean isSolaris = NAME.startsWith("sunos") || NAME.startsWith("solaris");
    public static final boolean isAix = NAME.startsWith("aix");
    public static final boolean isBsd = NAME.contains("bsd");
    public static final boolean isGeneric = !isWindows && !isSolaris && !isAix && !isBsd;

    private LayoutFlags() {
    }
}
