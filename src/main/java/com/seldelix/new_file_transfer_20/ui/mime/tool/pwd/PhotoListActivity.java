/*
 * Lists the albums stored in the album table in a two-column grid and lets the user create, rename
 * and delete them. showList reads every album from the DAO on an IO thread, then refills the
 * shared list field and the adapter on the main thread. It runs from initView, on every onResume
 * and after each create, rename or delete. Tapping an album opens NewXCActivity with the album
 * name under the "wjj" extra. The more button opens a bottom menu that leads to the rename dialog
 * or the delete prompt. Images are tied to an album by their lei field holding the album name, so
 * rename and delete also change or remove the matching images.
 */
package com.seldelix.new_file_transfer_20.ui.mime.tool.pwd;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.seldelix.new_file_transfer_20.dao.DatabaseManager;
import com.seldelix.new_file_transfer_20.databinding.ActivityPhotoListBinding;
import com.seldelix.new_file_transfer_20.entitys.AlbumBean;
import com.seldelix.new_file_transfer_20.entitys.ImageBean;
import com.seldelix.new_file_transfer_20.ui.mime.adapter.WjjAdapter;
import com.seldelix.new_file_transfer_20.widget.dialog.RenameDialog;
import com.viterbi.common.base.BaseActivity;
import com.viterbi.common.base.BaseRecylerAdapter;
import com.viterbi.common.base.BaseViewModel;
import com.viterbi.common.util.ToastUtil;
import com.viterbi.common.widget.dialog.ConfirmDialogHelper;
import com.viterbi.common.widget.dialog.DialogListener;
import com.viterbi.common.widget.view.ItemDecorationPading;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import lgj.csmini.gjxjsgo.R;

public class PhotoListActivity extends BaseActivity<ActivityPhotoListBinding, BaseViewModel> {
    private WjjAdapter wjjAdapter;
    /**
     * Latest snapshot of all albums from showList. Both dialogs check new names against it for
     * duplicates, so that check is only as current as the last completed reload.
     */
    private List<AlbumBean> list = new ArrayList<>();
    /**
     * One dialog serves both create and rename. Each show_dialog overload sets its own sure, close
     * and clear listeners, replacing the ones set by the other overload.
     */
    private RenameDialog albumDialog;
    /**
     * Menu order matters: showBottomList maps position 0 to rename and every other position to
     * delete.
     */
    private String[] questionArr = new String[]{
        "编辑相册名称",
        "删除相册",
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDataBindingLayout(R.layout.activity_photo_list);
    }

    @Override
    public void bindEvent() {
        // 设置点击事件
        binding.setOnClickListener(this::onClickCallback);
        // wjjAdapter is assigned in initView, so these calls rely on initView having run before
        // bindEvent.
        wjjAdapter.setOnMoreClickListener(new WjjAdapter.AlbumMoreClickListener() {
            @Override
            public void onMoreClick(AlbumBean data) {
                showBottomList(data);
            }
        });
        wjjAdapter.setOnItemClickLitener(new BaseRecylerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, Object data) {
                // The next screen gets the album name, not a row id, to identify the album.
                AlbumBean jl = (AlbumBean) data;
                Intent it = new Intent(mContext, NewXCActivity.class);
                it.putExtra("wjj", jl.getWjjname());
                startActivity(it);
            }

        });
    }

    @Override
    public void initView() {
        albumDialog = new RenameDialog(mContext, R.style.ActionSheetDialogStyle);
        binding.include.setTitleStr("私密相册");
        binding.include.tvTitleRight.setVisibility(View.VISIBLE);
        binding.include.tvTitleRight.setText("新建相册");
        binding.rjRec.setLayoutManager(new GridLayoutManager(mContext, 2));
        binding.rjRec.addItemDecoration(new ItemDecorationPading(10));
        wjjAdapter = new WjjAdapter(mContext, list, R.layout.rec_item_album);
        binding.rjRec.setAdapter(wjjAdapter);
        // First load. onResume calls showList again, so on first start the albums can be read
        // twice.
        showList();
    }


    @Override
    public void onClickCallback(View v) {
        int id = v.getId();
        if (id == R.id.iv_title_back) {// 左
            finish();
        } else if (id == R.id.tv_title_right) {// 右上角
            show_dialog();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads each time the screen returns to the front, so changes made on other screens show
        // up.
        showList();
    }

    private void showList() {
        // The DAO read runs on the IO scheduler and the result arrives on the main thread, where
        // views and the adapter may be changed. The error handler is empty, so a failed read
        // leaves the previous list on screen.
        Observable.create( (ObservableEmitter<List<AlbumBean>> emitter) -> {
            emitter.onNext(DatabaseManager.getInstance(mContext).getAlbumDao().getAll());
            emitter.onComplete();
        }).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(data -> {
                // Clearing and refilling keeps the same list object that the dialogs' duplicate
                // checks read.
                list.clear();
                list.addAll(data);
                wjjAdapter.addAllAndClear(list);
                // The empty-state text shows only when the table returned zero albums.
                if (list.size() == 0) {
                    binding.text2.setVisibility(View.VISIBLE);
                } else {
                    binding.text2.setVisibility(View.GONE);
                }
            }, throwable -> {});

    }

    public void show_dialog() {
        albumDialog.show();
        // Cleared after show so text typed in an earlier create or rename does not carry over.
        albumDialog.getNameEdit().setText("");
        albumDialog.getSureText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String title = albumDialog.getNameEdit().getText().toString();
                // Only an exact empty string is rejected; a name made only of spaces passes this
                // check.
                if (title.equals("")) {
                    ToastUtil.showToast("请输入相册名称");
                    return;
                } else {
                    // Exact, case-sensitive comparison with every loaded name. For example, with
                    // albums "A" and "B", entering "A" shows the duplicate toast and leaves the
                    // dialog open.
                    for (AlbumBean bean : list) {
                        if (bean.getWjjname().equals(title)) {
                            Toast.makeText(mContext, "重复名称，请修改", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    Toast.makeText(mContext, "新建成功", Toast.LENGTH_SHORT).show();
                    AlbumBean bean = new AlbumBean();
                    bean.setWjjname(title);
                    // The insert runs here on the click thread; showList then reloads
                    // asynchronously to show the new album.
                    DatabaseManager.getInstance(mContext).getAlbumDao().insert(bean);
                    showList();
                    albumDialog.dismiss();
                }
            }
        });
        albumDialog.getCloseImage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                albumDialog.dismiss();
            }
        });
        albumDialog.getClearImage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                albumDialog.getNameEdit().setText("");
            }
        });
    }

    public void show_dialog(AlbumBean data) {
        // Collects the images whose lei equals the album's name as it is when the dialog opens,
        // before any edit, so the save step can move them to the new name.
        List<ImageBean> albumImages = new ArrayList<>();
        albumDialog.show();
        albumDialog.getNameEdit().setText(data.getWjjname());
        albumImages.clear();
        for (ImageBean bean : DatabaseManager.getInstance(mContext).getImageDao().getAll()) {
            if (bean.getLei().equals(data.getWjjname())) {
                albumImages.add(bean);
            }
        }
        albumDialog.getSureText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String title = albumDialog.getNameEdit().getText().toString();
                if (title.equals("")) {
                    ToastUtil.showToast("请输入相册名称");
                    return;
                } else {
                    // The album being renamed is checked too, so if it is in list, resubmitting
                    // its unchanged name counts as a duplicate.
                    for (AlbumBean bean : list) {
                        if (bean.getWjjname().equals(title)) {
                            Toast.makeText(mContext, "重复名称，请修改", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    // Each matching image is updated first and the album row last, both to the new
                    // title, so the lei link keeps pointing at the renamed album.
                    for (ImageBean bean : albumImages) {
                        bean.setLei(title);
                        DatabaseManager.getInstance(mContext).getImageDao().update(bean);
                    }
                    Toast.makeText(mContext, "修改成功", Toast.LENGTH_SHORT).show();
                    data.setWjjname(title);
                    DatabaseManager.getInstance(mContext).getAlbumDao().update(data);
                    showList();
                    albumDialog.dismiss();
                }
            }
        });
        albumDialog.getCloseImage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                albumDialog.dismiss();
            }
        });
        albumDialog.getClearImage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                albumDialog.getNameEdit().setText("");
            }
        });
    }

    private void showBottomList(AlbumBean data) {
        // Position 0 opens the rename dialog; any other position goes to delete.
        new XPopup.Builder(mContext).asBottomList("", questionArr, new OnSelectListener() {
            @Override
            public void onSelect(int position, String text) {
                if (position == 0) {
                    show_dialog(data);
                } else {
                    delete(data);
                }
            }
        }).show();
    }

    private void delete(AlbumBean data) {
        ConfirmDialogHelper.show(mContext, "", "确定删除该相册吗?", new DialogListener.ConfirmListener() {
            @Override
            public void cancel() {

            }

            @Override
            public void onConfirm() {
                // Scans all images and removes every one whose lei matches the album name, then
                // deletes the album row. This way no image is left pointing at a removed name.
                for (ImageBean bean : DatabaseManager.getInstance(mContext).getImageDao().getAll()) {
                    if (bean.getLei().equals(data.getWjjname())) {
                        DatabaseManager.getInstance(mContext).getImageDao().delete(bean);
                    }
                }
                DatabaseManager.getInstance(mContext).getAlbumDao().delete(data);
                ToastUtil.showToast("删除成功");
                showList();
            }
        });
    }
}
