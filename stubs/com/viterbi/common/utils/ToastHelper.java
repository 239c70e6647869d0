// Stand-in for the maker's base library (com.viterbi, not served by a registry): the toast helper.
package com.viterbi.common.utils;

public class ToastHelper {
    private ToastHelper() {
    }

    public static void showToast(String message) {
        ToastUtils.show(message);
    }
}
