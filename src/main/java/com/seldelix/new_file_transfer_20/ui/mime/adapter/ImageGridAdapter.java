/*
 * Shows a list of ImageBean objects as tiles, with Glide loading each image from its URL. Taps are
 * reported through an optional OnImageClickListener. The adapter holds one listener and passes it
 * to every holder at bind time, and the holder wraps it in a click handler on the whole tile.
 */
package com.seldelix.new_file_transfer_20.ui.mime.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.seldelix.new_file_transfer_20.entitys.ImageBean;

import java.util.List;

import lgj.csmini.gjxjsgo.R;

public class ImageGridAdapter extends RecyclerView.Adapter<ImageGridAdapter.ImageViewHolder> {

    private List<ImageBean> imageBeans;
    /**
     * Set through setOnItemClickListener; while it is null, taps do nothing.
     */
    private OnImageClickListener onItemClickListener;

    public ImageGridAdapter(List<ImageBean> imageBeans) {
        this.imageBeans = imageBeans;
    }

    @Override
    public int getItemCount() {
        return imageBeans.size();
    }

    /**
     * Tiles already bound keep the listener they were given at bind time; only later binds pick up
     * a new one.
     */
    public void setOnItemClickListener(OnImageClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull ImageViewHolder holder, int position) {
        holder.bind(imageBeans.get(position),onItemClickListener);
    }

    @NonNull
    @Override
    public ImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_image, parent, false);
        return new ImageViewHolder(view);
    }


    static class ImageViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private TextView tvName;

        public ImageViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageView);
        }

        /**
         * Glide loads the bean's URL into the tile's ImageView, using the item view's context.
         */
        public void bind(ImageBean imageBean,OnImageClickListener listener) {
            // 使用Glide加载图片
            Glide.with(itemView.getContext())
                    .load(imageBean.getUrl())
                    .into(imageView);

            // The click handler is replaced on every bind and captures this bean, so a recycled
            // tile reports the image it currently shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onImageClick(imageBean);
                    }
                }
            });
        }
    }

    /**
     * Called with the bean of the tapped tile.
     */
    public interface OnImageClickListener {
        void onImageClick(ImageBean imageBean);
    }

}
