/*
 * Shows a flat list of ListItem rows, each either a date header or a grid of images, using the
 * item's own type as the view type. Header rows split a dot-separated date string into the day, a
 * "年…月" line and a weekday. Grid rows host a nested three-column RecyclerView backed by
 * ImageGridAdapter. Tapping an image in any grid opens PhotoDetailActivity with the image URL
 * under the extra "image_url".
 */
package com.seldelix.new_file_transfer_20.ui.mime.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.seldelix.new_file_transfer_20.entitys.ImageBean;
import com.seldelix.new_file_transfer_20.entitys.ListItem;
import com.seldelix.new_file_transfer_20.ui.mime.tool.pwd.PhotoDetailActivity;
import com.seldelix.new_file_transfer_20.utils.VTBTimeUtils;

import java.text.ParseException;
import java.util.List;

import lgj.csmini.gjxjsgo.R;

public class ImageBeanAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<ListItem> items;

    public ImageBeanAdapter(List<ListItem> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The item's type decides which holder onCreateViewHolder builds: TYPE_HEADER gives a
        // header, and any other value gives a grid.
        return items.get(position).getType();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ListItem itemData = items.get(position);

        // Holders are matched by class, so each item must carry data for its type: getHeader for
        // headers, getImageBeans for grids.
        if (holder instanceof HeaderViewHolder) {
            ((HeaderViewHolder) holder).bind(itemData.getHeader());
        } else if (holder instanceof ImageGridViewHolder) {
            ((ImageGridViewHolder) holder).bind(itemData.getImageBeans());
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // 类型 0 为日期标题
        if (viewType == ListItem.TYPE_HEADER) {
            View headerView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_header, parent, false);
            return new HeaderViewHolder(headerView);
        } else {
            // Every type other than TYPE_HEADER gets the image grid layout.
            View imageGridView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_image_grid, parent, false);
            return new ImageGridViewHolder(imageGridView);
        }
    }

    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        private TextView tvDate;
        private TextView tvWeek;
        private TextView tvMonthYear;

        public HeaderViewHolder(@NonNull View itemView) {
            super(itemView);
            tvDate = itemView.findViewById(R.id.tvDate);
            tvWeek = itemView.findViewById(R.id.tvWeek);
            tvMonthYear = itemView.findViewById(R.id.tvMonthYear);
        }

        /**
         * Expects a date string with at least three dot-separated parts. For "A.B.C", the date
         * view shows "C" and the month line shows "A年B月".
         */
        public void bind(String date) {
            // split takes a regex, so the dot is escaped; an unescaped "." would match every
            // character.
            String[] strings = date.split("\\.");
            tvDate.setText(strings[2]);
            tvMonthYear.setText(strings[0] + "年" + strings[1] + "月");
            String weekDay = null;
            try {
                // The weekday is computed from the full date string. On a ParseException the error
                // is printed and the weekday view keeps its earlier text.
                weekDay = VTBTimeUtils.WeekDayWhat(date);
                tvWeek.setText(weekDay);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    static class ImageGridViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView imageRecyclerView;

        private Context context;
        public ImageGridViewHolder(@NonNull View itemView) {
            super(itemView);

            context = itemView.getContext();

            imageRecyclerView = itemView.findViewById(R.id.imageRecyclerView);

            // The three-column layout manager is set once per holder; bind only swaps the adapter.
            imageRecyclerView.setLayoutManager(new GridLayoutManager(context, 3));

        }

        public void bind(List<ImageBean> imageBeans) {
            // A new ImageGridAdapter is made on every bind, so the nested grid always shows the
            // list of the item just bound.
            ImageGridAdapter adapter = new ImageGridAdapter(imageBeans);
            imageRecyclerView.setAdapter(adapter);

            // ImageGridAdapter hands this listener to each of its holders when they bind, so it
            // applies to every tile bound after this call.
            adapter.setOnItemClickListener(new ImageGridAdapter.OnImageClickListener() {
                @Override
                public void onImageClick(ImageBean imageBean) {
                    // Starts the activity from the item view's context captured in the
                    // constructor.
                    Intent intent = new Intent(context, PhotoDetailActivity.class);
                    intent.putExtra("image_url", imageBean.getUrl());
                    context.startActivity(intent);
                }
            });
        }
    }
}
