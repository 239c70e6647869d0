// Stand-in for the maker's base library (com.viterbi, not served by a registry): toasts.
package com.viterbi.common.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.viterbi.common.base.VTBApplication;
import com.viterbi.common.utils.ToastUtils;

public class ToastUtil {
    private ToastUtil() {
    }

    public static void showToast(String message) {
        ToastUtils.show(message);
    }

    public static void showLong(String message) {
        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(VTBApplication.getInstance(), message, Toast.LENGTH_LONG).show());
    }
}
