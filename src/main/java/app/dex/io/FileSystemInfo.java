package app.dex.io;

import app.arrays.dynamic.DateTime;
import app.arrays.dynamic.SystemStrings;
import app.exceptions.ArgumentNullException;
import app.exceptions.ArgumentRangeException;
import flags.Marker;

@Marker
public abstract class FileSystemInfo {

    private static DateTime fileTimeEpoch = new DateTime(1601, 1, 1);

    protected String fullPath;

    private boolean isCached = false;

    /**
     * Stays null until a subclass sets it.
     */
    protected String originalPath = null;

    protected FileSystemInfo() {
    }

    /**
     * Validates that the passed-in path is non-empty.
     *
     * @param path The path to validate.
     * @throws ArgumentRangeException Thrown if the path is empty or only whitespace.
     * @throws ArgumentNullException  Thrown if the <code>path</code> is <code>null</code>.
     */

    protected static void validatePath(String path) {
        // Null is checked first so trim is never called on null. A path of only whitespace is
        // rejected like an empty one.
        if (path == null) {
            throw new ArgumentNullException("path");
        }
        if (SystemStrings.trim(path).length() == 0) {
            throw new ArgumentRangeException("An empty file name is not valid.");
        }

    }


    public abstract String getFullPath();


    public String getOriginalPath() {
        return originalPath;
    }


    /**
     * Last component of getFullPath, so it follows whatever the subclass returns.
     */
    public String getName() {
        return PathUtil.getFileName(getFullPath());
    }

}
