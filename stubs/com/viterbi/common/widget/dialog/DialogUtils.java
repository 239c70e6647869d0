// Stand-in for the maker's base library (com.viterbi, not served by a registry): shows a confirm
// dialog.
package com.viterbi.common.widget.dialog;

import android.content.Context;

public class DialogUtils {
    private DialogUtils() {
    }

    public static void showConfirm(Context context, String title, String message, DialogListener.ConfirmListener listener) {
        ConfirmDialog.show(context, title, message, listener);
    }

    public static void showConfirmDialog(Context context, String title, String message, DialogListener.ConfirmListener listener) {
        ConfirmDialog.show(context, title, message, listener);
    }
}
