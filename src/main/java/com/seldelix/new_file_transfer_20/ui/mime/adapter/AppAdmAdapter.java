/*
 * Fills each row with an AppInfo's icon bitmap, label and package name. Clicks reach the caller
 * only through the BaseOnClickListener passed at construction.
 */
package com.seldelix.new_file_transfer_20.ui.mime.adapter;

import android.content.Context;
import android.view.View;

import com.seldelix.new_file_transfer_20.entitys.AppInfo;
import com.viterbi.common.base.BaseRecylerAdapter;
import com.viterbi.common.base.MyRecylerViewHolder;
import com.viterbi.common.baseUi.baseAdapter.BaseOnClickListener;

import java.util.List;

import lgj.csmini.gjxjsgo.R;

/**
 * Lists AppInfo entries. Only the "more" icon is clickable, and it forwards to the
 * BaseOnClickListener callback.
 */
public class AppAdmAdapter extends BaseRecylerAdapter<AppInfo> {

    /**
     * Receives the clicked view, the row's position and that row's AppInfo.
     */
    private BaseOnClickListener onClick;
    private Context context;
    public AppAdmAdapter(Context context, List<AppInfo> data, int resId, BaseOnClickListener onClick) {
        super(context, data, resId);
        this.context = context;
        this.onClick = onClick;
    }

    @Override
    public void convert(MyRecylerViewHolder holder, int position) {

        holder.setImageBitmap(R.id.iv_icon,mDatas.get(position).icon);
        holder.setText(R.id.tv_name, mDatas.get(position).label);
        holder.setText(R.id.tv_01, mDatas.get(position).package_name);

        // A new listener replaces the old one on every bind, so a recycled row reports the
        // position and item it was last bound to.
        holder.getImageView(R.id.iv_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClick.baseOnClick(v,position,mDatas.get(position));

            }
        });

    }
}
