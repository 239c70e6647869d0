/*
 * Collects directories that hold font files by finding the fc-list program on PATH, running it
 * with ":" and "file" arguments, and parsing its output line by line. Lines naming .otf, .ttf or
 * .ttc files become paths, and each readable file adds its parent directory to a sorted map. The
 * sorted directories are then filtered against the previously kept one and against excludeNames,
 * and the rest are appended to targetList.
 */
package font.scan;

import app.mapping.GenericList;
import app.net.log.Log2;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.TreeMap;

/** Находит каталоги шрифтов. */
public final class FontDirScanner {
    /**
     * @param excludeNames пути, начинающиеся с таких префиксов, будут исключены из результатов
     */
    public static void collectFontDirs(final String[] excludeNames, final GenericList<String> targetList) {
        String fcList = null;
        // Each PATH entry, split on the platform separator, is joined with fc-list, and the first
        // candidate that exists is used.
        final String[]  cScanDirs = System.getenv("PATH").split(File.pathSeparator);

        for (final String cScanDir : cScanDirs) {
            final File f = new File(cScanDir + File.separator + "fc-list");
            if (f.exists()) {
                fcList = f.getAbsolutePath();
                break;
            }
        }

        // Without fc-list the method returns and targetList is left unchanged.
        if (fcList == null) return;

        try{
            final String userHome = System.getProperty("user.home");
            final ProcessBuilder pb = new ProcessBuilder(fcList, ":", "file");
            final Process process = pb.start();
            final InputStream is = process.getInputStream();
            final BufferedReader reader = new BufferedReader(new InputStreamReader(is));

            String line = reader.readLine();
            final TreeMap<String, String> fontDirs = new TreeMap<String, String>();

            while (line != null) {
                if (line.contains(".otf") || line.contains(".ttf") || line.contains(".ttc")) {
                    // replace swaps every tilde in the line for user.home, not only the leading
                    // one.
                    if (line.startsWith("~")) {
                        line = line.replace("~", userHome);
                    }

                    // The path ends at the last colon, so "/f/a.ttf:" gives "/f/a.ttf"; with no
                    // colon, the last two characters are cut off instead.
                    int index = line.lastIndexOf(':');
                    if (index == -1) {
                        index = line.length() - 2;
                    }

                    final File f = new File(line.substring(0, index));

                    // Missing, non-regular or unreadable paths are logged and add no directory.
                    if (!f.exists() || !f.isFile() || !f.canRead()) {
                        Log2.info("Does not exists or have no access to font: " + f.getPath());
                    } else {
                        final String parentDir = f.getParent();
                        // Using the directory as both key and value removes duplicates and keeps
                        // the keys sorted for the prefix pass below.
                        fontDirs.put(parentDir, parentDir);
                    }
                }
                line = reader.readLine();
            }

            // wait for the process
            process.waitFor();

            // Keys are sorted, so a directory that starts with the previously handled one
            // follows it and is skipped.
            String previousPut = null;
            for (final String cur : fontDirs.keySet()) {
                if (previousPut != null && cur.startsWith(previousPut)) {
                    continue;
                }

                previousPut = cur;

                String value = cur;
                if (cur.startsWith("~")) {
                    value = cur.replace("~", userHome);
                }

                // A directory that starts with any exclude prefix is dropped, and the first match
                // ends the check.
                for (String excludeName : excludeNames) {
                    if (value.startsWith(excludeName)) {
                        value = null;
                        break;
                    }
                }

                if (value != null) {
                    targetList.add(value);
                }
            }
        } catch (Exception err) {
            // Errors are logged and not rethrown, so the caller can get a partly filled
            // targetList.
            Log2.info("Error during the font directory collecting: " + err.getMessage());
        }
    }
}
