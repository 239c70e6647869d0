package com.seldelix.new_file_transfer_20.widget.popup;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.viterbi.common.baseUi.baseAdapter.BaseOnClickListener;

import lgj.csmini.gjxjsgo.R;

/** The menu of an app in the app manager: app info, share, uninstall; shown under the tapped view. */
public class MoreMenuPopup {
    private final PopupWindow window;
    private BaseOnClickListener listener;

    public MoreMenuPopup(Activity activity) {
        View content = LayoutInflater.from(activity).inflate(R.layout.pop_app_edit, null);
        window = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setOutsideTouchable(true);
        View.OnClickListener click = v -> {
            window.dismiss();
            if (listener != null) {
                listener.baseOnClick(v, 0, null);
            }
        };
        content.findViewById(R.id.tv_xx).setOnClickListener(click);
        content.findViewById(R.id.tv_share).setOnClickListener(click);
        content.findViewById(R.id.tv_delete).setOnClickListener(click);
    }

    public void showAt(View anchor, BaseOnClickListener listener) {
        this.listener = listener;
        window.showAsDropDown(anchor);
    }
}
