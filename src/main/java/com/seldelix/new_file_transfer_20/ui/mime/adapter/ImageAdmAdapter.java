/*
 * Shows each ImageEntity as a thumbnail loaded from its path, plus its name and size text. The
 * thumbnail request center-crops, uses the error drawable as both placeholder and error image,
 * runs at high priority, and caches on disk with DiskCacheStrategy.ALL.
 */
package com.seldelix.new_file_transfer_20.ui.mime.adapter;

import android.content.Context;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.seldelix.new_file_transfer_20.entitys.ImageEntity;
import com.viterbi.common.base.BaseRecylerAdapter;
import com.viterbi.common.base.MyRecylerViewHolder;

import java.util.List;

import lgj.csmini.gjxjsgo.R;

public class ImageAdmAdapter extends BaseRecylerAdapter<ImageEntity> {
    private Context context;

    private int seCount = 0;
    private boolean isEdit;

    public ImageAdmAdapter(Context context, List<ImageEntity> data, int resId) {
        super(context, data, resId);
        this.context = context;
    }

    @Override
    public void convert(MyRecylerViewHolder holder, int position) {

        // These options are rebuilt on every bind even though nothing in them depends on the row.
        RequestOptions options = new RequestOptions().centerCrop()
                .placeholder(R.drawable.ic_base_error).error(R.drawable.ic_base_error)
                .priority(Priority.HIGH).diskCacheStrategy(DiskCacheStrategy.ALL);

        holder.setImageByUrlHasTag(context, R.id.iv_image, mDatas.get(position).getPath(), options);
        holder.setText(R.id.tv_name, mDatas.get(position).getName());
        holder.setText(R.id.tv_size, mDatas.get(position).getFileSize());
    }
}
