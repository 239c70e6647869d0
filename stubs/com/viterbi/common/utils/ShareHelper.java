// Stand-in for the maker's base library (com.viterbi, not served by a registry): shares a file
// through the app's file provider ("<package>.fileProvider").
package com.viterbi.common.utils;

import android.content.Context;

public class ShareHelper {
    private ShareHelper() {
    }

    public static void shareFile(Context context, String packageName, String path) {
        com.viterbi.common.tools.ShareHelper.shareFile(context, packageName + ".fileProvider", path);
    }
}
