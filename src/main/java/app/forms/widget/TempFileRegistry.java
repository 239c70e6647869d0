/*
 * Hands out unique temporary file paths and records them in one static list guarded by a single
 * lock. createTempPath creates the list on first use and records each path built from the temp
 * directory, a fixed prefix, a unique id and the extension. deleteTempFile acts only on paths
 * recorded there: it deletes an existing regular file and drops the path even when deletion fails.
 */
package app.forms.widget;

import app.files.stream.PathUtil;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class TempFileRegistry {
    private static final Logger logger = Logger.getLogger(TempFileRegistry.class.getName());
    private static List<String> tempFiles;
    private static boolean initialized = false;
    private static final Object lock = new Object();
    private static boolean disposed = false;
    private static ThreadLocal<Boolean> threadFlag = new ThreadLocal<Boolean>();
    private static ThreadLocal<?> threadContext = new ThreadLocal<Object>();

    static {
        // Log records from this class are not passed on to parent handlers.
        logger.setUseParentHandlers(false);
    }

    static String createTempPath(String ext) {
        synchronized (lock) {
            if (tempFiles == null) {
                tempFiles = new ArrayList<String>();
            }
            // The extension is appended as given, so any dot has to be part of it.
            String path = PathUtil.tempDir() + "examplevendor_temp_" + PathUtil.uniqueId() + ext;
            tempFiles.add(path);
            return path;
        }
    }

    static void deleteTempFile(String path) {
        synchronized (lock) {
            if (tempFiles != null) {
                if (tempFiles.contains(path)) {
                    File f = new File(path);
                    if (f.exists() && f.isFile() && !f.delete()) {
                        // A failed deletion is only logged, and the path is removed from the list
                        // anyway.
                        logger.log(Level.INFO, "Temp file can't be deleted.");
                    }
                    tempFiles.remove(path);
                }
            }
        }
    }
}
