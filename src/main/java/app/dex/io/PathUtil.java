package app.dex.io;

import java.io.File;
import java.io.IOException;

/**
 * Path operations in the forms the callers use; the path syntax itself is handled by
 * app.files.stream.PathUtil.
 */
public final class PathUtil {

	public static final char separatorChar = File.separatorChar;

	private PathUtil() {
	}

	public static String combine(String path1, String path2) {
		return app.files.stream.PathUtil.combine(path1, path2);
	}

	public static String combinePath(String path1, String path2) {
		return combine(path1, path2);
	}

	public static String join(String path1, String path2) {
		return combine(path1, path2);
	}

	public static String getDirectoryName(String path) {
		return app.files.stream.PathUtil.getDirectoryName(path);
	}

	public static String getFileName(String path) {
		return app.files.stream.PathUtil.getFileName(path);
	}

	public static String toFileName(String path) {
		return getFileName(path);
	}

	public static String getExtension(String path) {
		return app.files.stream.PathUtil.getExtension(path);
	}

	public static String getFullPath(String path) {
		return app.files.stream.PathUtil.getFullPath(path);
	}

	public static String normalize(String path) {
		return getFullPath(path);
	}

	public static boolean isRooted(String path) {
		return app.files.stream.PathUtil.isPathRooted(path);
	}

	public static boolean isAbsolutePath(String path) {
		return isRooted(path);
	}

	/**
	 * The directory for temporary files, ending with a separator.
	 */
	public static String getTempDirectory() {
		String dir = System.getProperty("java.io.tmpdir");
		return dir.endsWith(File.separator) ? dir : dir + File.separator;
	}

	/**
	 * The user's own folder, where per-user stores are kept.
	 */
	public static String getDefaultPath() {
		return System.getProperty("user.home");
	}

	public static String getTempDir() {
		return getTempDirectory();
	}

	/**
	 * Creates a new empty temporary file and returns its full path.
	 */
	public static String getTempFileName() {
		try {
			File file = File.createTempFile("tmp", ".tmp", new File(getTempDirectory()));
			return file.getAbsolutePath();
		} catch (IOException e) {
			throw new IllegalStateException("The temporary file could not be created.", e);
		}
	}

	public static String tempFilePath() {
		return getTempFileName();
	}

	public static String defaultName() {
		return getTempFileName();
	}

	public static String getRoot(String path) {
		return app.files.stream.PathUtil.getPathRoot(path);
	}
}
