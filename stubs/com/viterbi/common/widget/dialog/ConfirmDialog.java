// Stand-in for the maker's base library (com.viterbi, not served by a registry): a dialog that asks
// to confirm and reports the answer.
package com.viterbi.common.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;

public class ConfirmDialog {
    public interface Callback extends DialogListener.ConfirmListener {
    }

    private ConfirmDialog() {
    }

    public static void show(Context context, String title, String message, DialogListener.ConfirmListener listener) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("确定", (dialog, which) -> listener.confirm())
                .setNegativeButton("取消", (dialog, which) -> listener.cancel())
                .setOnCancelListener(dialog -> listener.cancel())
                .show();
    }
}
