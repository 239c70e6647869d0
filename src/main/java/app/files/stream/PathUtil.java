/*
 * Static helpers that split, join and resolve path strings using separator rules picked once from
 * OsDetector.isWindows. Most public methods first reject paths containing any of invalidPathChars,
 * then work purely on characters. getFullPath is the main resolver: it relies on isPathRooted,
 * combine, getPathRoot and areRootsEqual, and on Directory.getWorkingDirectory for relative input.
 * The static block fills separators and volumeSeparatorIsDirSep from the separator fields. The
 * trailing one-line methods are aliases for getFullPath, combine, getFileName, getWorkingDirectory
 * and getRandomFileName.
 */
package app.files.stream;

import app.array.ArgumentException;
import app.array.CharUnicodeInfo;
import app.array.NullArgumentException;
import app.array.OsDetector;
import app.array.StringUtil;
import app.i18n.dates.LocaleConfig;
import app.array.text.TextBuilder;
import app.system.env.SystemEnvironment;

import java.security.SecureRandom;

public final class PathUtil {

    /**
     * Backslash on Windows and slash elsewhere; the alternative separator is the other one, so
     * both kinds are recognised.
     */
    public static char directorySeparatorChar = (OsDetector.isWindows) ? (char)0x5c : (char)0x2f;
    public static char altDirectorySeparatorChar = (OsDetector.isWindows) ? (char)0x2f : (char)0x5c;
    /**
     * Off Windows this equals the directory separator, which makes volumeSeparatorIsDirSep true
     * and switches off the drive-letter test in isPathRooted.
     */
    public static char volumeSeparatorChar = (OsDetector.isWindows) ? (char)0x3a : (char)0x2f;
    public static char pathSeparatorChar = (char)0x3b;
    public static char separatorChar = PathUtil.directorySeparatorChar;

    /**
     * Empty on Windows and only the NUL char elsewhere, from buildInvalidPathChars.
     */
    @Deprecated
    public static char[] invalidPathChars = PathUtil.buildInvalidPathChars();

    private static String directorySeparatorString = CharUnicodeInfo.charToString(PathUtil.directorySeparatorChar);
    private static boolean volumeSeparatorIsDirSep;
    private static String workingDirectory;

    /**
     * Holds the directory, alternative and volume separators, filled in the static block; used to
     * find where the last path component starts.
     */
    private static char[] separators = new char[3];

    /**
     * Accepts both slash kinds on every platform, unlike comparisons against
     * directorySeparatorChar.
     */
    private static boolean isSeparator(char c) {
        return (!(c == '\\') ? (c == '/') : (true));
    }


    public static boolean isPathRooted(String path) {
        if (path == null || path.length() == 0) {
            return false;
        } else {
            if (StringUtil.indexOfAny(path, PathUtil.invalidPathChars) != -1) {
                throw new ArgumentException("Illegal characters in path.");
            }
            char ch = path.charAt(0);
            // A path is rooted when it starts with either slash. Where the volume separator
            // differs from the directory one, a colon at index 1 also counts, so C:x is rooted on
            // Windows but not elsewhere.
            return (!(ch == '\\') ? (ch == '/') : (true)) || (!PathUtil.volumeSeparatorIsDirSep) &&
                                                              (path.length() > 1) &&
                                                              ((path.charAt(1) == ':'));
        }
    }


    /**
     * Null arguments throw. An empty path1 returns path2 as is, an empty path2 returns path1, and
     * a rooted path2 replaces path1 entirely.
     */
    public static String combine(String path1, String path2) {
        if (path1 == null) {
            throw new NullArgumentException("path1");
        } else if (path2 == null) {
            throw new NullArgumentException("path2");
        } else if (path1.length() == 0) {
            return path2;
        } else if (path2.length() == 0) {
            return path1;
        } else {
            if (StringUtil.indexOfAny(path1, PathUtil.invalidPathChars) != -1) {
                throw new ArgumentException("Illegal characters in path.");
            }
            if (StringUtil.indexOfAny(path2, PathUtil.invalidPathChars) != -1) {
                throw new ArgumentException("Illegal characters in path.");
            }
            if (PathUtil.isPathRooted(path2)) {
                return path2;
            } else {
                char ch = path1.charAt(path1.length() - 1);
                // A directory separator is inserted only when path1 does not already end in one of
                // the three separator chars. On Windows, a with b gives a\b, while a\ with b gives
                // a\b and C: with b gives C:b.
                return ((ch == PathUtil.directorySeparatorChar || ch == PathUtil.altDirectorySeparatorChar) || ch == PathUtil.volumeSeparatorChar)
                       ? StringUtil.join(path1, path2)
                       : StringUtil.join(path1, PathUtil.directorySeparatorString, path2);
            }
        }
    }


    private static int getExtensionIndex(String path) {
        int num = -1;
        if (path != null) {
            num = StringUtil.lastIndexOfChar(path, (char)0x2e);
            // A dot at or before the last separator belongs to a directory name: in dir.x/file the
            // dot at 3 lies before the slash at 5, so the result is -1.
            if (num <= StringUtil.lastIndexOfAny(path, PathUtil.separators)) {
                num = -1;
            }
        }
        return num;
    }


    /**
     * Returns null for null or for a path that is its own root, and throws on empty or blank
     * input. Otherwise it keeps everything before the last separator, with runs of separators
     * collapsed.
     */
    public static String getDirectoryName(String path) {
        String str;
        if (StringUtil.equalsString(path, StringUtil.EMPTY)) {
            throw new ArgumentException("Invalid path");
        } else if (path == null || StringUtil.equalsString(getPathRoot(path), path)) {
            return null;
        } else {
            if (StringUtil.trim(path).length() == 0) {
                throw new ArgumentException("Argument string consists of whitespace characters only.");
            }
            if (StringUtil.indexOfAny(path, PathUtil.invalidPathChars) >= 0) {
                throw new ArgumentException("Path contains invalid characters");
            }
            int num = StringUtil.lastIndexOfAny(path, PathUtil.separators);
            // A separator at index 0 keeps that leading separator, so /a yields / rather than
            // empty.
            if (num == 0) {
                num++;
            }
            if (num > 0) {
                str = StringUtil.substring(path, 0, num);
                int length = str.length();
                // On Windows a prefix ending in the volume colon gets a separator back: C:\foo
                // cuts to C: and returns C:\.
                if (length >= 2 && PathUtil.directorySeparatorChar == (char)0x5c && str.charAt(length - 1) == PathUtil.volumeSeparatorChar) {
                    return StringUtil.appendChar(str, PathUtil.directorySeparatorChar);
                }
                int num3 = str.length();
                char ch = str.charAt(0);
                int num4 = 0;
                // A leading double backslash is a UNC prefix; num4 = 2 excludes it from collapsing
                // and copies it as is.
                if (num3 > 2 && ch == '\\' && str.charAt(1) == '\\') {
                    num4 = 2;
                }
                if (num3 == 1 && (ch == PathUtil.directorySeparatorChar || ch == PathUtil.altDirectorySeparatorChar)) {
                    return str;
                }
                // count separators that are followed by another separator or end the path; each is dropped below
                int num2 = 0;
                char ch2;
                for (int i = num4; i < num3; i++) {
                    ch = str.charAt(i);
                    if ((ch == PathUtil.directorySeparatorChar || ch == PathUtil.altDirectorySeparatorChar) &&
                        (((i + 1) == num3) ||
                         ((((ch2 = str.charAt(i + 1)) == PathUtil.directorySeparatorChar || (ch2 == PathUtil.altDirectorySeparatorChar))))
                        )) {
                        num2++;
                    }
                }
                if (num2 == 0) {
                    return str;
                } else {
                    // Each counted separator removes one char. For a//b//c the prefix a//b/ counts
                    // 2, leaving 3 slots, and the copy loop writes a, one separator, then b.
                    int newLength = num3 - num2;
                    char[] chArray = new char[newLength];
                    int num5 = 0;
                    if (num4 != 0) {
                        num5 = 2;
                        chArray[0] = '\\';
                        chArray[1] = '\\';
                    }
                    for (int i = num4; (i < num3) && (num5 < newLength); i++) {
                        ch = str.charAt(i);
                        if (ch != PathUtil.directorySeparatorChar && ch != PathUtil.altDirectorySeparatorChar) {
                            chArray[num5++] = ch;
                        } else if ((num5 + 1) != newLength) {
                            chArray[num5++] = PathUtil.directorySeparatorChar;
                            while (i < (num3 - 1)) {
                                ch2 = str.charAt(i + 1);
                                if (ch2 != PathUtil.directorySeparatorChar && ch2 != PathUtil.altDirectorySeparatorChar) {
                                    break;
                                }
                                i++;
                            }
                        }
                    }
                    str = StringUtil.newString(chArray);
                }
            } else {
                // No separator at all: the directory part is empty.
                str = StringUtil.EMPTY;
            }
            return str;
        }
    }


    /**
     * Returns null or empty input unchanged; otherwise the text after the last directory,
     * alternative or volume separator, so C:file gives file.
     */
    public static String getFileName(String path) {
        if ((path != null) && (path.length() != 0)) {
            if (StringUtil.indexOfAny(path, PathUtil.invalidPathChars) != -1) {
                throw new ArgumentException("Illegal characters in path.");
            }
            int num = StringUtil.lastIndexOfAny(path, PathUtil.separators);
            if (num >= 0) {
                path = StringUtil.substringFrom(path, num + 1);
            }
            return path;
        }
        return path;
    }


    public static String getExtension(String path) {
        if (path == null) {
            return null;
        }
        if (StringUtil.indexOfAny(path, PathUtil.invalidPathChars) != -1) {
            throw new ArgumentException("Illegal characters in path.");
        }
        int startIndex = PathUtil.getExtensionIndex(path);
        // No dot, or a dot as the last char, gives empty; otherwise the dot is included, so a.txt
        // gives .txt and a. gives empty.
        return (((startIndex < 0) || (startIndex >= (path.length() - 1)))
                ? StringUtil.EMPTY
                : StringUtil.substringFrom(path, startIndex)
        );
    }


    /**
     * Resolves a path to an absolute, normalised string. Drive-relative and driveless rooted
     * Windows forms are completed from the working directory, and relative paths are appended to
     * it. Then . and .. segments are applied, and any trailing separator on the input is kept.
     */
    public static String getFullPath(String path) {
        String directoryName;
        if (path == null) {
            throw new NullArgumentException("path");
        }
        if (StringUtil.trim(path).length() == 0) {
            throw new ArgumentException("The specified path is empty");
        }
        // drive-relative forms such as "C:" or "C:dir" are resolved against the working directory
        if (((OsDetector.isWindows) && (path.length() >= 2)) && ((path.charAt(1) == ':') && CharUnicodeInfo.isLetter(path.charAt(0)))) {
            String workingDirectory = Directory.getWorkingDirectory();
            if (path.length() == 2) {
                // A bare drive becomes the working directory when it is on the same drive;
                // otherwise it gets a backslash through ensureChar.
                if (workingDirectory.charAt(0) == path.charAt(0)) {
                    path = workingDirectory;
                } else {
                    path = StringUtil.ensureChar(path, (char)0x5c);
                }
            } else if ((path.charAt(2) == PathUtil.directorySeparatorChar) || (path.charAt(2) == PathUtil.altDirectorySeparatorChar)) {
                // Already of the form C:\..., so left unchanged.
                ;
            } else if (workingDirectory.charAt(0) == path.charAt(0)) {
                // Same drive: the rest after the colon is combined with the working directory. On
                // another drive, C:dir becomes C:\dir.
                path = combine(workingDirectory, StringUtil.substring(path, 2, path.length() - 2));
            } else {
                path = StringUtil.join(StringUtil.substring(path, 0, 2), PathUtil.directorySeparatorString, StringUtil.substring(path, 2, path.length()
                                                                                                                          - 2));
            }
        }
        boolean flag = true;
        // Taken before any rewriting so a trailing separator on the input can be restored at the
        // end.
        char realPathChar = path.charAt(path.length() - 1);
        // Two leading separators mark a UNC path, which must contain another separator of the same
        // kind after the server name.
        if (((path.length() >= 2) && PathUtil.isSeparator(path.charAt(0))) && (PathUtil.isSeparator(path.charAt(1)))) {
            if ((path.length() == 2) || ((StringUtil.indexOfChar(path, path.charAt(0), 2) < 0))) {
                throw new ArgumentException("UNC paths should be of the form \\\\server\\share.");
            } else {
                if (path.charAt(0) != PathUtil.directorySeparatorChar) {
                    path = StringUtil.replaceChar(path, PathUtil.altDirectorySeparatorChar, PathUtil.directorySeparatorChar);
                }
                flag = true;
            }
        } else if (isPathRooted(path)) {
            // On Windows a single leading separator refers to the working directory's root; when
            // that starts with a drive, \x becomes C:\x for a working directory on C.
            if (((PathUtil.directorySeparatorChar == '\\') &&
                 (path.length() > 0)) && ((PathUtil.isSeparator(path.charAt(0))) && ((path.length() == 1) || !isSeparator(path.charAt(1))))) {
                directoryName = Directory.getWorkingDirectory();
                if (directoryName.charAt(1) == ':') {
                    path = StringUtil.join(StringUtil.substring(directoryName, 0, 2), path);
                } else {
                    path = StringUtil.substring(directoryName, 0, StringUtil.indexOfChar(directoryName, (char)0x5c, StringUtil.indexOf(directoryName, "\\\\") + 1));
                }
            }
            flag = true;
        } else {
            // Off Windows the loop looks for the first dot that ends the path or comes before a
            // separator. flag stays true only if one is found, as in a/./b or ../x; a/b skips
            // normalising.
            if (!OsDetector.isWindows) {
                int num = 0;
                do {
                    num = StringUtil.indexOfChar(path, (char)0x2e, num);
                    if (num != -1) {
                        if ((++num == path.length()) || ((path.charAt(num) == PathUtil.directorySeparatorChar) || ((path.charAt(num) == PathUtil.altDirectorySeparatorChar))
                            )) {
                            break;
                        }
                    } else {
                        break;
                    }
                } while (true);
                flag = num > 0;
            }
            // Relative input is appended to the working directory with one directory separator.
            path = StringUtil.join(Directory.getWorkingDirectory(), PathUtil.directorySeparatorString, path);
        }
        if (flag && (path != null)) {
            if (OsDetector.isWindows) {
                path = StringUtil.trim(path);
            }
            if (path.length() != 0) {
                directoryName = getPathRoot(path);
                // Splits on both slash kinds. The loop below compacts the array in place, with
                // startIndex counting the kept segments.
                String[] strArray = StringUtil.split(path, PathUtil.directorySeparatorChar, PathUtil.altDirectorySeparatorChar);
                boolean flag1 = OsDetector.isWindows && (
                    ((directoryName.length() > 2) && PathUtil.isSeparator(directoryName.charAt(0))) && (PathUtil.isSeparator(directoryName.charAt(1)))
                );
                // a UNC root keeps its server and share parts when ".." is applied
                int num2 = flag1 ? 3 : 0;
                int startIndex = 0;
                for (int i = 0; i < strArray.length; i++) {
                    if (OsDetector.isWindows) {
                        strArray[i] = StringUtil.trimTrailing(strArray[i]);
                    }
                    if (!(".".equals(strArray[i]))) {
                        // Drops . and every empty segment except the first, which keeps the root
                        // marker. A .. removes one kept segment but never goes below num2. On
                        // Unix, /a/b/../c splits to "", a, b, .., c; the loop keeps "", a, c,
                        // which joins to /a/c.
                        if (((i != 0) && (strArray[i].length() == 0)) == false) {
                            if ("..".equals(strArray[i])) {
                                if (startIndex > num2) {
                                    startIndex--;
                                }
                            } else {
                                strArray[startIndex++] = strArray[i];
                            }
                        }
                    }
                }
                // Nothing left, or only the leading empty segment, leaves just the root: /.. gives
                // /.
                if ((startIndex == 0) || ((startIndex == 1) &&
                                          "".equals(strArray[0]))) {
                    path = directoryName;
                } else {
                    String strB = StringUtil.joinRange(PathUtil.directorySeparatorString, strArray, 0, startIndex);
                    if (OsDetector.isWindows) {
                        if (flag1) {
                            strB = StringUtil.join(PathUtil.directorySeparatorString, strB);
                        }
                        // On Windows the root is prefixed again when the joined segments no longer
                        // start with it.
                        if (!areRootsEqual(directoryName, strB)) {
                            strB = StringUtil.join(directoryName, strB);
                        }
                        if (!flag1) {
                            // A result from input that began with a separator, or whose root does
                            // not match the input's, is anchored to the working directory's drive
                            // or to the working directory itself.
                            if (isSeparator(path.charAt(0)) || !areRootsEqual(directoryName, path)) {
                                String workingDirectory = Directory.getWorkingDirectory();
                                if ((workingDirectory.length() > 1) && (workingDirectory.charAt(1) == ':')) {
                                    if (((strB.length() == 0) || isSeparator(strB.charAt(0)))) {
                                        strB = StringUtil.ensureChar(strB, '\\');
                                    }
                                    path = StringUtil.join(StringUtil.substring(workingDirectory, 0, 2), strB);
                                } else if (isSeparator(workingDirectory.charAt(workingDirectory.length() - 1)) && isSeparator(strB.charAt(0))) {
                                    path = StringUtil.join(workingDirectory, StringUtil.substringFrom(strB, 1));
                                } else {
                                    path = StringUtil.join(workingDirectory, strB);
                                }
                            } else {
                                // A bare drive such as C: gets a trailing separator so that it
                                // names the drive root.
                                if ((strB.length() <= 2) && (!StringUtil.startsWith(strB, PathUtil.directorySeparatorString))) {
                                    strB = StringUtil.ensureChar(strB, PathUtil.directorySeparatorChar);
                                }
                                path = strB;
                            }
                        } else {
                            path = strB;
                        }
                    } else {
                        path = strB;
                    }
                }
            }
        }
        // Restores the input's trailing separator using the platform's directory separator, so
        // a/b/ still ends in a separator.
        if (isSeparator(realPathChar) && (path.charAt(path.length() - 1) != PathUtil.directorySeparatorChar)) {
            path = StringUtil.ensureChar(path, PathUtil.directorySeparatorChar);
        }
        return path;
    }


    /**
     * Strings shorter than two chars never match. Two UNC roots match when server and share
     * compare equal ignoring case. Otherwise the first chars must pass isSame, root2 needs a colon
     * at index 1, and when both are longer than two chars both need a separator at index 2.
     */
    private static boolean areRootsEqual(String root1, String root2) {
        if ((root1.length() < 2) || (root2.length() < 2)) {
            return false;
        }

        if ((isSeparator(root1.charAt(0))) && (isSeparator(root1.charAt(1)))) {
            return (isSeparator(root2.charAt(0))) && (isSeparator(root2.charAt(1))
                                                      ) && StringUtil.compare(uncShare(root1), uncShare(root2), true, LocaleConfig.getInvariantCulture()) == 0;
        }
        if (!CharUnicodeInfo.isSame(root1.charAt(0), root2.charAt(0))) {
            return false;
        }
        if (root2.charAt(1) != ':') {
            return false;
        }
        if ((root1.length() > 2) && (root2.length() > 2)) {
            return (isSeparator(root1.charAt(2))) && (isSeparator(root2.charAt(2)));
        }
        return true;
    }


    /**
     * Returns null for null, throws for blank input, and returns empty for a relative path.
     */
    public static String getPathRoot(String path) {
        if (path == null) {
            return null;
        }
        if (StringUtil.trim(path).length() == 0) {
            throw new ArgumentException("The specified path is not of a legal form.");
        }
        if (!isPathRooted(path)) {
            return StringUtil.EMPTY;
        }
        // Off Windows the root is / when the path starts with a separator, and empty otherwise.
        if (PathUtil.directorySeparatorChar == '/') {
            return ((PathUtil.isSeparator(path.charAt(0))) ? (PathUtil.directorySeparatorString) : (StringUtil.EMPTY));
        }
        if ((path.length() == 1) && (PathUtil.isSeparator(path.charAt(0)))) {
            return PathUtil.directorySeparatorString;
        }
        if (path.length() < 2) {
            return StringUtil.EMPTY;
        }
        // The UNC root runs through the server and share names: for \\srv\share\dir the scan stops
        // at 5, then at 11, and the result is \\srv\share with slashes turned into backslashes.
        if ((PathUtil.isSeparator(path.charAt(0))) && (PathUtil.isSeparator(path.charAt(1)))) {
            int num = 2;
            while ((num < path.length()) && (!PathUtil.isSeparator(path.charAt(num)))) {
                num++;
            }
            if (num < path.length()) {
                num++;
                while ((num < path.length()) && (!PathUtil.isSeparator(path.charAt(num)))) {
                    num++;
                }
            }
            return StringUtil.join(PathUtil.directorySeparatorString, PathUtil.directorySeparatorString, StringUtil.replaceChar(StringUtil.substring(path, 2, num - 2), PathUtil.altDirectorySeparatorChar, PathUtil.directorySeparatorChar));
        }
        if (PathUtil.isSeparator(path.charAt(0))) {
            return PathUtil.directorySeparatorString;
        }
        // For drive paths the root is C: or, when a separator follows, C:\.
        return ((path.charAt(1) != ':')
                ? (StringUtil.substring(Directory.getWorkingDirectory(), 0, 2))
                : (StringUtil.substring(path, 0, ((path.length() >= 3) && (PathUtil.isSeparator(path.charAt(2)))) ? 3 : 2))
        );
    }


    // eight random characters, a dot, then three more (lowercase letters and digits)
    public static String getRandomFileName() {
        TextBuilder sb = new TextBuilder(12);
        SecureRandom random = new SecureRandom();
        byte[] buffer = new byte[11];
        random.nextBytes(buffer);
        for (int i = 0; i < 11; i++) {
            byte num = buffer[i];
            // Once eight chars are in, a dot is appended, which gives 12 chars from the 11 bytes.
            if (sb.length() == 8) {
                sb.appendChar((char)0x2e);
            }
            // Each byte maps to 0..35: values 0..25 become a..z and 26..35 become 0..9. Byte 0xFF
            // gives 255 % 36 = 3, so d.
            int num2 = (num & 0xff) % 36;
            if (num2 < 26) {
                num2 += 97;
            } else {
                num2 -= 26;
                num2 += 48;
            }
            sb.appendChar((char)num2);
        }
        return sb.toString();
    }


    /**
     * Called once for invalidPathChars; on Windows the array is empty, so those checks have no
     * chars to look for.
     */
    public static char[] buildInvalidPathChars() {
        return OsDetector.isWindows ? (new char[]{}) : (new char[]{(char)0x0000});
    }


    /**
     * Takes the server and share part the same way getPathRoot does, without the leading double
     * separator, so areRootsEqual can compare shares.
     */
    private static String uncShare(String path) {
        int i = 2;
        while ((i < path.length()) && (!PathUtil.isSeparator(path.charAt(i)))) {
            i++;
        }
        if (i < path.length()) {
            i++;
            while ((i < path.length()) && (!PathUtil.isSeparator(path.charAt(i)))) {
                i++;
            }
        }
        return StringUtil.replaceChar(StringUtil.substring(path, 2, i - 2), PathUtil.altDirectorySeparatorChar, PathUtil.directorySeparatorChar);
    }


    static {
        // Static initializers run in textual order, so the separator fields are already set here.
        PathUtil.separators[0] = PathUtil.directorySeparatorChar;
        PathUtil.separators[1] = PathUtil.altDirectorySeparatorChar;
        PathUtil.separators[2] = PathUtil.volumeSeparatorChar;
        // True off Windows, where the volume and directory separators are both slash.
        PathUtil.volumeSeparatorIsDirSep = PathUtil.separators[0] == PathUtil.separators[2];
    }


    /**
     * On the first call the value is built from the system temp directory's absolute path, and it
     * is stored in the static field in the branch that appends a directory separator.
     */
    public static String getWorkingDirectory() {
        if (PathUtil.workingDirectory == null) {
            String path = SystemEnvironment.getTempDirectory().getAbsolutePath();
            int length = path.length();
            if (length > 0) {
                char ch = path.charAt(length - 1);
                if (ch != PathUtil.directorySeparatorChar) {
                    PathUtil.workingDirectory = StringUtil.appendChar(path, PathUtil.directorySeparatorChar);
                }
            }
        }
        return PathUtil.workingDirectory;
    }

    public static String normalize(String path) {
        return PathUtil.getFullPath(path);
    }


    public static String toAbsolute(String path) {
        return PathUtil.getFullPath(path);
    }


    public static String getAbsolutePath(String path) {
        return PathUtil.getFullPath(path);
    }


    /**
     * Same as getFullPath; the two-argument resolve combines instead.
     */
    public static String resolve(String path) {
        return PathUtil.getFullPath(path);
    }


    public static String resolve(String path1, String path2) {
        return PathUtil.combine(path1, path2);
    }


    /**
     * The folder the per-user stores live under: the user's home folder.
     */
    public static String baseUri() {
        return SystemEnvironment.userHome;
    }


    public static String join(String path1, String path2) {
        return PathUtil.combine(path1, path2);
    }


    public static String getBaseName(String path) {
        return PathUtil.getFileName(path);
    }


    // the temporary folder, ending with a separator
    public static String tempDir() {
        return PathUtil.getWorkingDirectory();
    }


    /**
     * A fresh random name on each call, built with SecureRandom in getRandomFileName.
     */
    public static String uniqueId() {
        return PathUtil.getRandomFileName();
    }

}
