package app.arrays.dynamic;

import app.mapping.GenericList;
import app.io.streams.RasterSource;
import app.collections2.HashTable;
import app.exceptions.InvalidOperationException;
import app.exceptions.ManagedException;
import io.FileNotFoundException2;
import io.IOException2;
import app.dex.io.Directory;
import app.dex.io.FileUtil;
import app.dex.io.PathUtil;
import app.shared.common.runtime.system.support.os.LayoutFlags;
import app.collections.primitive.ByteList;
import java.io.File;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.charset.Charset;

/**
 * Cross-platform utilities for resolving user-level directories
 * (home, desktop, documents, cache, etc.), environment variables,
 * hostname lookup, and OS version parsing.
 */
public class UserDirs {

	/**
	 * Null until getEnvMap first fills it.
	 */
	private static HashTable envCache;

	private static HashTable fallbackMap = new HashTable();

	public static String osName = LayoutFlags.osName;

	/**
	 * The line terminator of the platform.
	 */
	public static final String NEW_LINE = app.system.env.SystemEnvironment.lineSeparator;

	public static String newLine = NEW_LINE;

	public static boolean isWindows = LayoutFlags.isWindows;

	/**
	 * Returns the local hostname.
	 *
	 * @return the host name of this machine
	 */
	public static String getHostname() {
		return lookupHostname();
	}

	/**
	 * Creates an {@link OperatingSystemInfo} record for the given OS and version.
	 *
	 * @param osType the integer code for the operating system type
	 * @param version the OS version
	 * @param userDirs the platform detail string stored with the record
	 * @return an {@link OperatingSystemInfo} instance
	 */
	private static OperatingSystemInfo createLocator(int osType,
			Version version, String userDirs) {
		return new OperatingSystemInfo(osType, version, userDirs);
	}

	/**
	 * Parses a version string such as {@code 10.0.19041} into a {@link Version}
	 * instance with up to four numeric components.
	 *
	 * @param s the version string to parse
	 * @return a {@link Version} with the parsed components
	 */
	private static Version parseVersion(String s) {
		// The appended dot flushes the last component, so "10.0.19041" yields 10, 0 and 19041 and
		// a Version(10, 0, 19041).
		s = s.trim() + ".";
		GenericList<String> d = new GenericList<String>();
		String v = SystemStrings.EMPTY;
		// A space ends parsing. Leading non-digits are skipped until the first component is kept,
		// then every character is taken, so "5.4.0-42-generic" gives 5, 4, 0, 42 and "generic",
		// capped to four.
		for (char c : s.toCharArray()) {
			if (c == ' ')
				break;
			else if ((c == '.' || c == '-') && !SystemStrings.isNullOrEmpty(v)) {
				d.add(v);
				v = SystemStrings.EMPTY;
			} else if (d.size() != 0 || Character.isDigit(c))
				v += c;
		}
		int[] da = { 0, 0, 0, 0 };
		int max = d.size();
		if (max > 4)
			max = 4;
		for (int i = 0; i < max; i++) {
			String s2 = d.get(i);
			int[] result = {0};
			NumericStrings.tryParseIntDefault(s2, result);
			da[i] = result[0];
		}
		// One component still builds a two-part version with a zero minor, and no components at
		// all give 0.0.
		switch (max) {
		case 1:
		case 2:
			return new Version(da[0], da[1]);
		case 3:
			return new Version(da[0], da[1], da[2]);
		case 4:
			return new Version(da[0], da[1], da[2], da[3]);
		default:
			return new Version(0, 0);
		}
	}

	/**
	 * Resolves a specific XDG user-directory entry by name, falling back to a
	 * default subdirectory of the home folder if the entry is not defined.
	 *
	 * @param cfg the XDG configuration directory (typically {@code ~/.config})
	 * @param xdg the home directory path
	 * @param entryName the name of the XDG entry to find
	 * @param fallback the subdirectory name used as a fallback
	 * @return the resolved XDG directory path
	 */
	private static String getXdgDir(String cfg, String xdg, String entryName,
			String fallback) {
		// priority 1: environment variable
		String d = getEnvVar(entryName);
		// An empty environment value counts as unset, so the user-dirs file is consulted next.
		if (d != null && !SystemStrings.equalsString(d, SystemStrings.EMPTY))
			return d;
		// priority 2: xdg user-dirs.dirs file
		String pathFile = PathUtil.join(cfg, "user-dirs.dirs");
		if (!FileUtil.exists(pathFile))
			return PathUtil.join(xdg, fallback);
		try {
			RasterSource sr = new RasterSource(pathFile);
			try {
				String line;
    			int endIndex;
    			int home;
    			while ((line = sr.readLine()) != null) {
					line = SystemStrings.trim(line);
					endIndex = SystemStrings.indexOfChar(line, '=');
					// Lines whose '=' sits at index 8 or earlier are skipped; every entry name
					// passed here is longer than that.
					if (endIndex > 8) {
						home = 0;
						if (SystemStrings.equalsString(
								SystemStrings.substring(line, 0, endIndex),
								entryName)) {
							line = SystemStrings.trimChars(SystemStrings
									.substringFrom(line, endIndex + 1), '"');
							// A value starting with "$HOME/" has that prefix removed and the rest
							// joined under the home directory, any other value than "/" is joined
							// under the home directory, and "/" is returned as is.
							if (line.startsWith("$HOME/")) {
								line = SystemStrings.substringFrom(line, 6);
								home = 1;
							} else if (!SystemStrings.startsWithCulture(line, "/")) {
								home = 1;
							}
							return home != 0 ? PathUtil.join(xdg,
									line) : line;
						}
					}
				}
			} finally {
				// Disposed in finally so the reader is released on every return path, including a
				// match found mid-file.
				sr.dispose();
			}
		} catch (FileNotFoundException2 e) {
		}
		// Reached when the file cannot be opened or holds no matching entry.
		return PathUtil.join(xdg, fallback);
	}

	/**
	 * Returns the OS name.
	 *
	 * @return the OS name
	 */
	public static String getOsName() {
		return osName;
	}

	/**
	 * Creates an {@link OperatingSystemInfo} record with a version built from
	 * the given major and minor numbers.
	 *
	 * @param osType the integer code for the operating system type
	 * @param major the major version number
	 * @param minor the minor version number
	 * @param userDirs the platform detail string stored with the record
	 * @return an {@link OperatingSystemInfo} instance
	 */
	private static OperatingSystemInfo createLocatorFromVersion(int osType,
			int major, int minor, String userDirs) {
		return createLocator(osType, new Version(major, minor), userDirs);
	}

	/**
	 * Returns the OS release string.
	 *
	 * @return the release version string
	 */
	public static String getOsRelease() {
		return LayoutFlags.osRelease;
	}

	/**
	 * Retrieves the value of the specified environment variable.
	 *
	 * @param name the environment variable name (looked up case-insensitively)
	 * @return the variable value, or {@code null} if not set
	 */
	public static String getEnvVar(String name) {
		// Throws when name is null. Returns null for a variable that is not set.
		return (String) getEnvMap().lookup(name.toLowerCase());
	}

	/**
	 * Gets information about the current operating system platform,
	 * including OS type and version.
	 *
	 * @return a {@link OperatingSystemInfo} instance describing the platform
	 */
	public static OperatingSystemInfo getPlatformLocator() {
		String osName = LayoutFlags.rawOsName;
		String version = LayoutFlags.osVersion;
		String userDirs = LayoutFlags.userHome;
		// Flags are tested in order and the first match wins. Windows versions not covered here
		// have their version string parsed.
		if (LayoutFlags.isWindows) {
			if (LayoutFlags.isWinNt4)
				return createLocatorFromVersion(1, 4, 0, userDirs);
			if (LayoutFlags.isWin98)
				return createLocatorFromVersion(1, 4, 10, userDirs);
			if (LayoutFlags.isWinMe)
				return createLocatorFromVersion(1, 4, 90, userDirs);
			if (LayoutFlags.isWinNt3)
				return createLocatorFromVersion(3, 3, 0, userDirs);
			if (LayoutFlags.isWinNt) {
				// Plain NT reports 4.0 only for an exact "4.0" string, and 3.51 for anything else.
				if (version.equals("4.0"))
					return createLocatorFromVersion(2, 4, 0, userDirs);
				return createLocatorFromVersion(2, 3, 51, userDirs);
			}
			if (LayoutFlags.isWinXp)
				return createLocatorFromVersion(2, 5, 1, userDirs);
			if (LayoutFlags.isWinVistaA)
				return createLocatorFromVersion(2, 6, 0, userDirs);
			if (LayoutFlags.isWinVistaB)
				return createLocatorFromVersion(2, 6, 1, userDirs);
			if (LayoutFlags.isWinVistaC)
				return createLocatorFromVersion(2, 6, 2, userDirs);
			if (LayoutFlags.isWinVistaD)
				return createLocatorFromVersion(2, 6, 3, userDirs);
			if (LayoutFlags.isWinServer2003)
				return createLocatorFromVersion(2, 5, 0, userDirs);
			if (LayoutFlags.isWinServer2003B)
				return createLocatorFromVersion(2, 5, 2, userDirs);
			if (LayoutFlags.isWinServer2008A)
				return createLocatorFromVersion(2, 6, 0, userDirs);
			if (LayoutFlags.isWinServer2008B)
				return createLocatorFromVersion(2, 6, 1, userDirs);
			if (LayoutFlags.isWinServer2008C)
				return createLocatorFromVersion(2, 6, 2, userDirs);
			return createLocator(2, parseVersion(version), userDirs);
		} else if (LayoutFlags.isSolaris)
			return createLocator(6, parseVersion(version), userDirs);
		else if (LayoutFlags.isAix)
			return createLocator(4, parseVersion(version), userDirs);
		else if (LayoutFlags.isBsd)
			return createLocator(7, parseVersion(version), userDirs);
		else if (LayoutFlags.isGeneric)
			return createLocator(8, parseVersion(version), userDirs);
		else
			throw new InvalidOperationException(
					SystemStrings.formatString(
					"Unrecognized OS: {0}, {1}, {2}",
					osName, version, userDirs));
	}

	/**
	 * Returns the local hostname.
	 *
	 * @return the host name of this machine
	 */
	public static String lookupHostname() {
		try {
			return InetAddress.getLocalHost().getHostName();
		} catch (UnknownHostException exc) {
			// The lookup failure is rethrown with the same message and the original as cause.
			throw new ManagedException(exc.getMessage(), exc);
		}
	}

	/**
	 * Builds (and caches) a map of all environment variables,
	 * with keys normalised to lowercase.
	 *
	 * @return a {@link HashTable} containing all environment variables
	 */
	private static HashTable getEnvMap() {
		// Built once on the first lookup. Every key is lowercased so getEnvVar can match names
		// like "SystemRoot" regardless of case.
		if (envCache == null) {
			envCache = new HashTable();
			java.util.Map<String, String> systemEnvMap = java.lang.System.getenv();
			for (java.util.Map.Entry<String, String> entry : systemEnvMap
					.entrySet()) {
				envCache.put(entry.getKey().toLowerCase(), entry.getValue());
			}

			// The command fallback below runs only when getenv returned nothing. If the command
			// yields nothing too, the empty map stays cached and is never rebuilt.
			if (!envCache.isEmpty()) {
				return envCache;
			}

			// getenv() returned nothing; parse the output of the 'set' / 'env' command instead.
			Runtime runtime = Runtime.getRuntime();
			String osName = java.lang.System.getProperty("os.name").toLowerCase();
			Process process;
			try {
				// The shell is chosen from os.name: command.com for Windows 9x names, cmd.exe for
				// NT or other Windows names, env otherwise.
				process = runtime.exec(osName.contains("windows 9") ? "command.com /c set"
						: osName.contains("nt") || osName.contains("windows") ? "cmd.exe /c set"
								: "env");
				java.io.BufferedReader reader = new java.io.BufferedReader(
						new java.io.InputStreamReader(process.getInputStream()));

				String line;
    			int i;
				String key;
				String value;

				while ((line = reader.readLine()) != null) {
					// Only the first '=' separates key from value, so values may themselves
					// contain '='. Lines without one are ignored.
					i = line.indexOf('=');
					if (i < 0)
						continue;
					key = line.substring(0, i);
					value = line.substring(i + 1);
					envCache.replace(key.toLowerCase(), value);
				}
			} catch (java.io.IOException exc) {
				throw new IOException2(exc.getMessage(), exc);
			}
		}
		return envCache;
	}

	/**
	 * Resolves one of the well-known user directory types to an absolute path
	 * on the current operating system.
	 *
	 * @param userDirType a numeric folder code
	 * @return the path of the requested directory, or an empty string when unknown
	 */
	public static String getUserDir(int userDirType) {

		if (isWindows) {
			String command;
			String path;

			// Codes 0 and 16 read the same Desktop value, and 26 and 35 share AppData. Unlisted
			// codes return an empty string.
			switch (userDirType) {
			case 0:
				command = "reg query \"HKCU\\Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders\" /v "
						+ "Desktop";
				break;
			case 2:
				command = "reg query \"HKCU\\Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders\" /v "
						+ "Programs";
				break;
			case 5:
				path = runCommand("reg query \"HKCU\\Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders\" /v "
						+ "Personal");
				// Documents falls back to USERPROFILE\Documents when the registry value comes back
				// empty or null.
				if (path != null && !path.isEmpty())
					return path;
				return System.getenv("USERPROFILE") + File.separator + "Documents";
			case 6:
				command = "reg query \"HKCU\\Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders\" /v "
						+ "Favorites";
				break;
			case 7:
				command = "reg query \"HKCU\\Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders\" /v "
						+ "Startup";
				break;
			case 8:
				command = "reg query \"HKCU\\Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders\" /v "
						+ "Recent";
				break;
			case 9:
				command = "reg query \"HKCU\\Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders\" /v "
						+ "SendTo";
				break;
			case 11:
				command = "reg query \"HKCU\\Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders\" /v "
						+ "\"Start Menu\"";
				break;
			case 13:
				command = "reg query \"HKCU\\Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders\" /v "
						+ "\"My Music\"";
				break;
			case 16:
				command = "reg query \"HKCU\\Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders\" /v "
						+ "Desktop";
				break;
			case 21:
				command = "reg query \"HKCU\\Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders\" /v "
						+ "Templates";
				break;
			case 26:
			case 35:
				path = runCommand("reg query \"HKCU\\Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders\" /v "
						+ "AppData");
				if (path != null && !path.isEmpty())
					return path;
				return System.getenv("ALLUSERSPROFILE");
			case 28:
				path = runCommand("reg query \"HKCU\\Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders\" /v "
						+ "\"Local AppData\"");
				if (path != null && !path.isEmpty())
					return path;
				return System.getenv("LOCALAPPDATA");
			case 32:
				command = "reg query \"HKCU\\Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders\" /v "
						+ "Cache";
				break;
			case 33:
				command = "reg query \"HKCU\\Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders\" /v "
						+ "Cookies";
				break;
			case 34:
				command = "reg query \"HKCU\\Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders\" /v "
						+ "History";
				break;
			case 37:
				// Built from the environment without querying the registry.
				return getEnvVar("SystemRoot") + "\\System32";
			case 38:
				return getEnvVar("ProgramFiles");
			case 39:
				command = "reg query \"HKCU\\Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders\" /v "
						+ "\"My Pictures\"";
				break;
			case 43:
				return getEnvVar("CommonProgramFiles");
			default:
				return "";
			}
			command = runCommand(command);
			return command;
		}
		String xdg = LayoutFlags.unixHome;
		String localApp = PathUtil.join(PathUtil.join(xdg, ".local"), "share");
		String cfg = PathUtil.join(xdg, ".config");
		// these platforms use fixed home subfolders instead of XDG entries
		boolean isSimpleUnix = LayoutFlags.isBsd || LayoutFlags.isSolaris;
		// On BSD and Solaris, codes 6, 13, 32 and 39 use fixed home subfolders. Codes 6 and 32
		// give an empty string on other platforms.
		switch (userDirType) {
		case 0:
			return getXdgDir(cfg, xdg, "XDG_DESKTOP_DIR", "Desktop");
		case 5:
			return xdg;
		case 6:
			if (isSimpleUnix)
				return PathUtil.join(PathUtil.join(xdg, "Library"),
						"Favorites");
			break;
		case 13:
			if (isSimpleUnix)
				return PathUtil.join(xdg, "Music");
			return getXdgDir(cfg, xdg, "XDG_MUSIC_DIR", "Music");
		case 16:
			return getXdgDir(cfg, xdg, "XDG_DESKTOP_DIR", "Desktop");
		case 21:
			return getXdgDir(cfg, xdg, "XDG_TEMPLATES_DIR", "Templates");
		case 26:
			return cfg;
		case 28:
			return localApp;
		case 32:
			if (isSimpleUnix)
				return PathUtil.join(PathUtil.join(xdg, "Library"), "Caches");
			break;
		case 35:
			return "/usr/share";
		case 38:
			return isSimpleUnix ? "/Applications" : SystemStrings.EMPTY;
		case 39:
			if (isSimpleUnix)
				return PathUtil.join(xdg, "Pictures");
			return getXdgDir(cfg, xdg, "XDG_PICTURES_DIR", "Pictures");
		}
		return SystemStrings.EMPTY;
	}

	private static String runCommand(String command) {
		Process p;
		try {
			// capture code page
			String encoding = null;
			p = Runtime.getRuntime().exec("chcp.com");
			p.waitFor();
			InputStream stdin = p.getInputStream();
			byte[] bb = readAllBytes(stdin);
			stdin.close();
			String results = new String(bb);
			// The code page is read as the text after the last colon of the chcp output, or its
			// last five characters when there is none, and is used below as a charset name.
			int i = results.lastIndexOf(':');
			if (i < 0)
				encoding = results.substring(results.length() - 5,
					results.length()).trim().replaceAll("[\r\n\t ]", "");
			else
				encoding = results.substring(i + 1,
						results.length()).trim().replaceAll("[\r\n\t ]", "");
			p = Runtime.getRuntime().exec(command);
			p.waitFor();
			stdin = p.getInputStream();
			String line = null;
			bb = readAllBytes(stdin);
			stdin.close();
			try {
				// An empty or unsupported code page falls back to the platform default charset
				// when the bytes are decoded.
				line = encoding.isEmpty() || !Charset.isSupported(encoding) ? null
					: new String(bb, encoding);
			} catch (UnsupportedEncodingException e) {
				line = null;
			}
			if (line == null) {
				line = new String(bb);
			}
			// Splits on runs of two or more whitespace characters and keeps the last field, which
			// for a reg query line is the value column; the tab split below then trims a
			// tab-joined tail.
			String[] parts = line.split("\\s\\s+");
			if (parts.length == 0)
				return "";
			parts = parts[parts.length - 1].split("\\t");
			if (parts.length == 0)
				return "";
			return parts[parts.length - 1];
		} catch (Exception e) {
			return e.getMessage();
		}
	}

	/**
	 * Reads all bytes from the input stream, accumulating them into a list.
	 *
	 * @param stdin the input stream to read from
	 * @return the bytes read from the stream
	 */
	private static byte[] readAllBytes(InputStream stdin) {
		ByteList bl = new ByteList();
		byte[] bb = new byte[1024];
		int len;
		try {
			do {
				// A zero-length read loops again, and only -1 ends the loop. An I/O error keeps
				// the bytes read up to that point.
				len = stdin.read(bb);
				if (len > 0)
					bl.appendRange(bb, 0, len);
			} while (len != -1);
		} catch (java.io.IOException exc) {
		}
		return bl.drainToArray();
	}

	/**
	 * Returns the current working directory.
	 *
	 * @return the current directory path
	 */
	public static String getDataDir() {
		return Directory.getCurrentDirectory();
	}
}
