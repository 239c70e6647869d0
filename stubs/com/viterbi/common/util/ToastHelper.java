// Stand-in for the maker's base library (com.viterbi, not served by a registry): toasts, a longer
// one for a message.
package com.viterbi.common.util;

import com.viterbi.common.utils.ToastUtils;

public class ToastHelper {
    private ToastHelper() {
    }

    public static void showToast(String message) {
        ToastUtils.show(message);
    }

    public static void showMessage(String message) {
        ToastUtil.showLong(message);
    }
}
