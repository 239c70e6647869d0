// Stand-in for the XPopup library (com.lxj.xpopup, not served by a registry), written from its
// callers: builds a custom popup, a confirm popup or a bottom list popup.
package com.lxj.xpopup;

import android.app.AlertDialog;
import android.content.Context;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.OnSelectListener;

public class XPopup {
    private XPopup() {
    }

    public static class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public BasePopupView asCustom(BasePopupView popupView) {
            return popupView;
        }

        public Shown asConfirm(String title, String content, OnConfirmListener listener) {
            return new Shown(new AlertDialog.Builder(context)
                    .setTitle(title)
                    .setMessage(content)
                    .setPositiveButton("确定", (dialog, which) -> listener.onConfirm())
                    .setNegativeButton("取消", null));
        }

        /** A bottom list popup; the listener is told the picked row. */
        public Shown asBottomList(String title, String[] data, OnSelectListener listener) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context)
                    .setItems(data, (dialog, which) -> listener.onSelect(which, data[which]));
            if (title != null && !title.isEmpty()) {
                builder.setTitle(title);
            }
            return new Shown(builder);
        }
    }

    /** A built popup, shown on demand. */
    public static class Shown {
        private final AlertDialog.Builder builder;

        Shown(AlertDialog.Builder builder) {
            this.builder = builder;
        }

        public void show() {
            builder.show();
        }
    }
}
