// Stand-in for the maker's base library (com.viterbi, not served by a registry): the privacy
// settings dialog, where the user may withdraw the consent given at start.
package com.viterbi.common.utils;

import android.app.Activity;
import android.app.AlertDialog;

import com.viterbi.common.base.VTBApplication;

public class PrivacySettingsDialog {
    private final Activity activity;

    public PrivacySettingsDialog(Activity activity) {
        this.activity = activity;
    }

    public void show() {
        new AlertDialog.Builder(activity)
                .setTitle("隐私设置")
                .setMessage("撤回同意后将退出应用，下次启动时需重新同意隐私政策。")
                .setPositiveButton("撤回同意", (dialog, which) -> {
                    AgreementUtils.setAgreed(activity, false);
                    VTBApplication.getInstance().onPrivacyRefused();
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
