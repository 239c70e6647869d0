/*
 * Reads a fixed set of JVM system properties into public static fields when the class is first
 * initialized, then derives boolean flags for the Java specification version and the operating
 * system from them. loadSystemProperties must read osName, osVersion and javaVendor before the
 * flags, because isOsNamePrefix, isOsMatch and isAndroid read those fields. It must also set the
 * single OS flags before isUnix and isAndroid combine them. A property that is unset, or blocked
 * by a SecurityException, leaves its field null and every flag derived from it false.
 */
package app.system.env;

import java.io.File;

public final class SystemEnvironment {

    /**
     * True only when the specification version starts with prefix. For "1.8" only isJava18 becomes
     * true, and for "11" every isJava flag stays false, because "1.1" is not a prefix of "11".
     */
    private static boolean isJavaSpecVersionPrefix(String prefix) {
        return javaSpecificationVersion != null &&
               javaSpecificationVersion.startsWith(prefix);
    }

    public static File getTempDirectory() {
        if (isAndroid) {
            File externalStorageDir;
            File tempDir;
            boolean created;
            try {
                // Environment is reached by reflection, so the code names no Android type. Any
                // exception, such as ClassNotFoundException, falls back to java.io.tmpdir.
                externalStorageDir = (File) Class.forName("android.os.Environment")
                        .getMethod("getExternalStorageDirectory")
                        .invoke(null);
                tempDir = new File(externalStorageDir, "tmp");
                created = tempDir.mkdir();
            } catch (Exception e) {
                return new File(System.getProperty("java.io.tmpdir"));
            }
            // mkdir is false both when tmp already exists and when it cannot be made. An existing
            // tmp folder is still returned; otherwise the storage root itself is returned.
            if (created || tempDir.isDirectory())
                return tempDir;
            return externalStorageDir;
        }
        // Reads the property afresh on each call rather than using the cached javaIoTmpDir field.
        return new File(System.getProperty("java.io.tmpdir"));
    }

    /**
     * Public, so it can be called again to reread every field. Each call overwrites all fields,
     * with null where a property is missing.
     */
    public static void loadSystemProperties() {
        fileEncoding                 = readSystemProperty("file.encoding");
        fileSeparator                = readSystemProperty("file.separator");
        javaHome                     = readSystemProperty("java.home");
        javaIoTmpDir                 = readSystemProperty("java.io.tmpdir");
        javaLibraryPath              = readSystemProperty("java.library.path");
        javaRuntimeName              = readSystemProperty("java.runtime.name");
        javaRuntimeVersion           = readSystemProperty("java.runtime.version");
        javaSpecificationName        = readSystemProperty("java.specification.name");
        javaSpecificationVendor      = readSystemProperty("java.specification.vendor");
        javaSpecificationVersion     = readSystemProperty("java.specification.version");
        javaUtilPrefsFactory         = readSystemProperty("java.util.prefs.PreferencesFactory");
        javaVendor                   = readSystemProperty("java.vendor");
        javaVendorUrl                = readSystemProperty("java.vendor.url");
        javaVersion                  = readSystemProperty("java.version");
        javaVmInfo                   = readSystemProperty("java.vm.info");
        javaVmName                   = readSystemProperty("java.vm.name");
        javaVmSpecificationName      = readSystemProperty("java.vm.specification.name");
        javaVmSpecificationVendor    = readSystemProperty("java.vm.specification.vendor");
        javaVmSpecificationVersion   = readSystemProperty("java.vm.specification.version");
        javaVmVendor                 = readSystemProperty("java.vm.vendor");
        javaVmVersion                = readSystemProperty("java.vm.version");
        lineSeparator                = readSystemProperty("line.separator");
        osArch                       = readSystemProperty("os.arch");
        osName                       = readSystemProperty("os.name");
        osVersion                    = readSystemProperty("os.version");
        osPatchLevel                 = readSystemProperty("sun.os.patch.level");
        pathSeparator                = readSystemProperty("path.separator");
        // Reads user.country, and only when that is null reads user.region instead. If both are
        // missing the field is null.
        userCountry                  = readSystemProperty(readSystemProperty("user.country") == null
                                                 ? "user.region"
                                                 : "user.country");
        userDir                      = readSystemProperty("user.dir");
        userHome                     = readSystemProperty("user.home");
        userLanguage                 = readSystemProperty("user.language");
        userName                     = readSystemProperty("user.name");
        userTimezone                 = readSystemProperty("user.timezone");

        // These flags need javaSpecificationVersion, which is read above; a null version leaves
        // them all false.
        isJava11                     = isJavaSpecVersionPrefix("1.1");
        isJava12                     = isJavaSpecVersionPrefix("1.2");
        isJava13                     = isJavaSpecVersionPrefix("1.3");
        isJava14                     = isJavaSpecVersionPrefix("1.4");
        isJava15                     = isJavaSpecVersionPrefix("1.5");
        isJava16                     = isJavaSpecVersionPrefix("1.6");
        isJava17                     = isJavaSpecVersionPrefix("1.7");
        isJava18                     = isJavaSpecVersionPrefix("1.8");

        // Every OS flag reads osName, and isOsMatch also reads osVersion, so both must be loaded
        // before this point.
        isAix                        = isOsNamePrefix("AIX");
        isHpUx                       = isOsNamePrefix("HP-UX");
        isOs400                      = isOsNamePrefix("OS/400");
        isIrix                       = isOsNamePrefix("Irix");
        // Two spellings are checked because startsWith is case sensitive.
        isLinux                      = isOsNamePrefix("Linux") || isOsNamePrefix("LINUX");
        isMac                        = isOsNamePrefix("Mac");
        // Any name matching here also sets isMac, since "Mac" is a prefix of "Mac OS X".
        isMacOsX                     = isOsNamePrefix("Mac OS X");
        isFreeBsd                    = isOsNamePrefix("FreeBSD");
        isOpenBsd                    = isOsNamePrefix("OpenBSD");
        isNetBsd                     = isOsNamePrefix("NetBSD");
        isOs2                        = isOsNamePrefix("OS/2");
        isSolaris                    = isOsNamePrefix("Solaris");
        isSunOs                      = isOsNamePrefix("SunOS");
        // Built from flags already set above, so it must stay after them. isMac alone does not
        // count; only the Mac OS X prefix does.
        isUnix                       = isAix
                                                 || isHpUx
                                                 || isIrix
                                                 || isLinux
                                                 || isMacOsX
                                                 || isSolaris
                                                 || isSunOs
                                                 || isFreeBsd
                                                 || isOpenBsd
                                                 || isNetBsd
                                                 || isOsNamePrefix("MPE/iX")
                                                 || isOsNamePrefix("Digital Unix");

        // Needs both isLinux and javaVendor, so it is computed after each of them.
        isAndroid                    = isLinux && "The Android Project"
                .equals(javaVendor);

        isWindows                    = isOsNamePrefix("Windows");
        // Version flags match a name prefix and a version prefix together, so one system can set
        // several. An osName of "Windows Server 2008" with osVersion "6.0" sets isWindows,
        // isWindows2008 and isWindowsVista.
        isWindows2000                = isOsMatch("Windows", "5.0");
        isWindows2003                = isOsMatch("Windows", "5.2");
        isWindows2008                = isOsMatch("Windows Server 2008", "6.0");
        isWindows2008R2              = isOsMatch("Windows Server 2008 R2", "6.1");
        isWindows2012                = isOsMatch("Windows Server 2012", "6.2");

        // "Windows 9" covers both names and the versions tell them apart: "4.0" sets isWindows95,
        // while "4.1" sets isWindows98.
        isWindows95                  = isOsMatch("Windows 9", "4.0");
        isWindows98                  = isOsMatch("Windows 9", "4.1");
        isWindowsCe                  = isOsNamePrefix("Windows CE");
        isWindowsMe                  = isOsMatch("Windows", "4.9");
        isWindowsNt                  = isOsNamePrefix("Windows NT");
        isWindowsXp                  = isOsMatch("Windows", "5.1");
        isWindowsVista               = isOsMatch("Windows", "6.0");
        // osVersion "6.1" with osName "Windows Server 2008 R2" sets isWindows7 as well as
        // isWindows2008R2, because only the "Windows" prefix is required here.
        isWindows7                   = isOsMatch("Windows", "6.1");
        isWindows8                   = isOsMatch("Windows", "6.2");
        isWindows81                  = isOsMatch("Windows", "6.3");
    }

    /**
     * Each String field below holds the named system property as read by the latest
     * loadSystemProperties, or null when it is unset or unreadable.
     */
    public static String fileEncoding;

    public static String fileSeparator;

    /**
     * Each boolean flag is false whenever the value it is derived from is null.
     */
    public static boolean isAix;

    /**
     * True for Linux with the java.vendor value "The Android Project".
     */
    public static boolean isAndroid;

    public static boolean isFreeBsd;

    public static boolean isHpUx;

    public static boolean isIrix;

    public static boolean isJava11;

    public static boolean isJava12;

    public static boolean isJava13;

    public static boolean isJava14;

    public static boolean isJava15;

    public static boolean isJava16;

    public static boolean isJava17;

    public static boolean isJava18;

    public static boolean isLinux;

    public static boolean isMac;

    public static boolean isMacOsX;

    public static boolean isNetBsd;

    public static boolean isOpenBsd;

    public static boolean isOs2;

    public static boolean isOs400;

    public static boolean isSolaris;

    public static boolean isSunOs;

    public static boolean isUnix;

    public static boolean isWindows;

    public static boolean isWindows2003;

    public static boolean isWindows2008;

    public static boolean isWindows2008R2;

    public static boolean isWindows2012;

    public static boolean isWindows7;

    public static boolean isWindows8;

    public static boolean isWindows81;

    public static boolean isWindows95;

    public static boolean isWindows98;

    public static boolean isWindowsCe;

    public static boolean isWindowsMe;

    public static boolean isWindowsNt;

    public static boolean isWindowsVista;

    public static boolean isWindowsXp;

    public static boolean isWindows2000;

    public static String javaHome;

    /**
     * Cached copy only; getTempDirectory does not read it.
     */
    public static String javaIoTmpDir;

    public static String javaLibraryPath;

    public static String javaRuntimeName;

    public static String javaRuntimeVersion;

    public static String javaSpecificationName;

    public static String javaSpecificationVendor;

    public static String javaSpecificationVersion;

    public static String javaUtilPrefsFactory;

    public static String javaVendor;

    public static String javaVendorUrl;

    public static String javaVersion;

    public static String javaVmInfo;

    public static String javaVmName;

    public static String javaVmSpecificationName;

    public static String javaVmSpecificationVendor;

    public static String javaVmSpecificationVersion;

    public static String javaVmVendor;

    public static String javaVmVersion;

    public static String lineSeparator;

    public static String osArch;

    public static String osName;

    /**
     * Null when the JVM does not set sun.os.patch.level.
     */
    public static String osPatchLevel;

    public static String osVersion;

    public static String pathSeparator;

    public static String userCountry;

    public static String userDir;

    public static String userHome;

    public static String userLanguage;

    public static String userName;

    public static String userTimezone;

    /**
     * Returns the property, or null on a SecurityException. The notice is printed to
     * ConsoleRedirect.redirectErr, which passes it to LogBridge.debug and initializes
     * ConsoleRedirect if it was not yet loaded.
     */
    private static String readSystemProperty(String property) {
        try {
            return System.getProperty(property);
        } catch (SecurityException e) {

            ConsoleRedirect.redirectErr.println("Caught a SecurityException reading the system property '"
                                                 + property
                                                 + "'; the SystemUtils property "
                                                 + "value will default to null.");

            return null;
        }
    }

    /**
     * Requires both fields to be non-null. The two prefixes are tested independently, each with
     * case-sensitive startsWith.
     */
    private static boolean isOsMatch(String osNamePrefix,
                                     String osVersionPrefix) {

        return osName != null && osVersion != null && osName
              .startsWith(osNamePrefix)
              && osVersion
              .startsWith(osVersionPrefix);
    }

    /**
     * False when osName is null, which happens when os.name is unset or reading it throws
     * SecurityException.
     */
    private static boolean isOsNamePrefix(String osNamePrefix) {
        return osName != null
                && osName.startsWith(osNamePrefix);
    }

    static {
        // Runs after the field declarations, which have no initializers, so the values set here
        // are not overwritten later in class initialization.
        loadSystemProperties();
    }
}
