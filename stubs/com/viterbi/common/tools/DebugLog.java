// Stand-in for the maker's base library (com.viterbi, not served by a registry): the debug log.
package com.viterbi.common.tools;

import android.util.Log;

public class DebugLog {
    private DebugLog() {
    }

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }
}
