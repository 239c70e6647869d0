// Stand-in for the maker's base library (com.viterbi, not served by a registry): helpers for the
// audio list's texts.
package com.viterbi.common.tools;

import java.io.File;
import java.util.Locale;

public class AudioUtils {
    private AudioUtils() {
    }

    /** Whether the file at path is there and holds data. */
    public static boolean checkFile(String path) {
        File file = new File(path);
        return file.isFile() && file.length() > 0;
    }

    /** The text to show for a media store value: the store writes "<unknown>" for a missing one. */
    public static String sanitize(String value) {
        if (value == null || "<unknown>".equals(value)) {
            return "";
        }
        return value.trim();
    }

    /** A duration in milliseconds as m:ss, or h:mm:ss from an hour on. */
    public static String formatDuration(long durationMillis) {
        long seconds = durationMillis / 1000;
        long hours = seconds / 3600;
        long minutes = seconds / 60 % 60;
        if (hours > 0) {
            return String.format(Locale.ROOT, "%d:%02d:%02d", hours, minutes, seconds % 60);
        }
        return String.format(Locale.ROOT, "%d:%02d", minutes, seconds % 60);
    }
}
