/*
 * Lists File items in one of two layouts, chosen by a single view type shared by the whole
 * adapter. The full row has item, share, swipe, rename and delete click targets; the simple row
 * only reports taps on the whole item. Each bind installs fresh click handlers that read the
 * holder's current adapter position at click time. A handler skips the call when that position is
 * NO_POSITION, and otherwise forwards the view, position and File to whichever optional listener
 * is registered. Exceptions from the item-click listener are caught and shown as a short toast
 * instead of propagating.
 */
package com.seldelix.new_file_transfer_20.ui.mime.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.killua.ui.adapter.BaseRecyclerAdapter;
import com.killua.ui.adapter.BaseViewHolder;
import com.seldelix.new_file_transfer_20.databinding.ItemFileBinding;
import com.seldelix.new_file_transfer_20.databinding.ItemFileSimpleBinding;
import com.seldelix.new_file_transfer_20.utils.DocumentUtils;

import java.io.File;

public class FileRecycleAdapter extends BaseRecyclerAdapter<File> {
    /**
     * onCreateViewHolder builds a holder only for these two values.
     */
    public static final int VIEWTYPE_DEFAULT = 1;
    public static final int VIEWTYPE_SIMPLE = 2;

    /**
     * Returned for every position, so all rows share one layout; the default is the full row.
     */
    private int viewType = VIEWTYPE_DEFAULT;

    /**
     * Only stores the value and does not notify the adapter, so rows already on screen change
     * layout only when the list is refreshed.
     */
    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    /**
     * All four callback interfaces share one shape: the tapped view, the adapter position at click
     * time, and the item at that position.
     */
    public interface OnItemDeleteListener<T> {
        void onItemDeleteClick(View view, int position, T t);
    }

    public interface OnItemReNameListener<T> {
        void onItemReNameClick(View view, int position, T t);
    }

    public interface OnItemSwipeListener<T> {
        void onItemSwipeClick(View view, int position, T t);
    }

    public interface OnItemShareListener<T> {
        void onItemShareClick(View view, int position, T t);
    }

    private String searchStr;
    private String[] filterFormat = DocumentUtils.ALL_FORMAT;

    /**
     * Each listener is optional; its click handler checks for null and does nothing when it is
     * unset.
     */
    private FileRecycleAdapter.OnItemDeleteListener<File> onItemDeleteClickListener;
    private FileRecycleAdapter.OnItemSwipeListener<File> onItemSwipeClickListener;
    private FileRecycleAdapter.OnItemShareListener<File> onItemShareClickListener;
    private FileRecycleAdapter.OnItemReNameListener<File> onItemReNameClickListener;

    public FileRecycleAdapter(Context context) {
        super(context);
    }

    public void setOnItemDeleteClickListener(FileRecycleAdapter.OnItemDeleteListener<File> onItemDeleteClickListener) {
        this.onItemDeleteClickListener = onItemDeleteClickListener;
    }

    public void setOnItemReNameClickListener(OnItemReNameListener<File> onItemReNameClickListener) {
        this.onItemReNameClickListener = onItemReNameClickListener;
    }

    public void setOnItemShareClickListener(OnItemShareListener<File> onItemShareClickListener) {
        this.onItemShareClickListener = onItemShareClickListener;
    }

    public void setOnItemSwipeClickListener(FileRecycleAdapter.OnItemSwipeListener<File> onItemSwipeClickListener) {
        this.onItemSwipeClickListener = onItemSwipeClickListener;
    }

    /**
     * Holder for the full row, bound through ItemFileBinding.
     */
    static class FileViewHolder extends BaseViewHolder<ItemFileBinding> {
        public FileViewHolder(ItemFileBinding viewDataBinding) {
            super(viewDataBinding);
        }
    }

    static class FileSimpleViewholder extends BaseViewHolder<ItemFileSimpleBinding> {
        public FileSimpleViewholder(ItemFileSimpleBinding viewDataBinding) {
            super(viewDataBinding);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return viewType;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        // The file captured here is used only for setFile. Click handlers re-read the item from
        // the current position, so a row that moved after binding still reports the right file.
        File file = getItem(position);
        if (holder instanceof FileViewHolder) {
            FileViewHolder fileHolder = (FileViewHolder) holder;
            fileHolder.getViewDataBinding().layoutConstraint.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        // The position is read at click time because the row may have moved or
                        // been removed since binding; NO_POSITION means it is no longer in the
                        // adapter.
                        if (holder.getBindingAdapterPosition() != RecyclerView.NO_POSITION) {
                            try {
                                onItemClickListener.onItemClick(v, holder.getBindingAdapterPosition(), getItem(holder.getBindingAdapterPosition()));
                            }catch (Exception e){
                                ToastUtils.showShort("该文件已损坏或格式有误");
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
            fileHolder.getViewDataBinding().ivShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemShareClickListener != null) {
                        if (holder.getBindingAdapterPosition() != RecyclerView.NO_POSITION) {
                            onItemShareClickListener.onItemShareClick(v, holder.getBindingAdapterPosition(), getItem(holder.getBindingAdapterPosition()));
                        }
                    }
                }
            });
            // The listener is notified first, if set and the position is valid. The swipe layout
            // is then toggled in either case, animating closed when open and open when closed.
            fileHolder.getViewDataBinding().ivSwipe.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemSwipeClickListener != null) {
                        if (holder.getBindingAdapterPosition() != RecyclerView.NO_POSITION) {
                            onItemSwipeClickListener.onItemSwipeClick(v, holder.getBindingAdapterPosition(), getItem(holder.getBindingAdapterPosition()));
                        }
                    }
                    // 展开时收起，收起时展开
                    if (fileHolder.getViewDataBinding().layoutSwipe.isOpened()) {
                        fileHolder.getViewDataBinding().layoutSwipe.close(true);
                    } else {
                        fileHolder.getViewDataBinding().layoutSwipe.open(true);
                    }
                }
            });
            fileHolder.getViewDataBinding().tvRename.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemReNameClickListener != null) {
                        if (holder.getBindingAdapterPosition() != RecyclerView.NO_POSITION) {
                            onItemReNameClickListener.onItemReNameClick(v, holder.getBindingAdapterPosition(), getItem(holder.getBindingAdapterPosition()));
                        }
                    }
                }
            });
            fileHolder.getViewDataBinding().tvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemDeleteClickListener != null) {
                        // Delete uses getAdapterPosition where the other handlers use
                        // getBindingAdapterPosition; for an adapter used on its own, both give the
                        // same index.
                        if (holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                            onItemDeleteClickListener.onItemDeleteClick(v, holder.getAdapterPosition(), getItem(holder.getAdapterPosition()));
                        }
                    }
                }
            });

            // Binds the file to the layout's data variable; which fields appear is decided by the
            // layout's binding expressions.
            fileHolder.getViewDataBinding().setFile(file);
        } else if (holder instanceof FileSimpleViewholder) {
            FileSimpleViewholder viewholder = (FileSimpleViewholder) holder;
            // The simple row has a single click target, the whole item view, with the same
            // position check and exception toast as the full row.
            viewholder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        if (holder.getBindingAdapterPosition() != RecyclerView.NO_POSITION) {
                            try {
                                onItemClickListener.onItemClick(v, holder.getBindingAdapterPosition(), getItem(holder.getBindingAdapterPosition()));
                            }catch (Exception e){
                                ToastUtils.showShort("该文件已损坏或格式有误");
                                e.printStackTrace();
                            }

                        }
                    }
                }
            });
            viewholder.getViewDataBinding().setFile(file);
        }
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToParent false so that RecyclerView attaches the row itself.
        if (viewType == VIEWTYPE_DEFAULT) {
            return new FileViewHolder(ItemFileBinding.inflate(mLayoutInflater, parent, false));
        } else if (viewType == VIEWTYPE_SIMPLE) {
            return new FileSimpleViewholder(ItemFileSimpleBinding.inflate(mLayoutInflater, parent, false));
        }
        return null;
    }
}
