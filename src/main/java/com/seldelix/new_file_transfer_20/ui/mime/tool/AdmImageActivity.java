/*
 * Lists images or videos from the device media store, depending on the "type" intent extra, and
 * lets the user copy, move, delete or zip one chosen file. showImage queries MediaStore on an IO
 * thread, turns each row into an ImageEntity and hands the list to the adapter on the main thread.
 * Tapping an item stores it in imageEntity and shows the llContent action panel. The action
 * buttons all read that field, so an item must be tapped before any action runs. Copy, move and
 * delete reload the whole list afterwards through showImage, but zip does not.
 */
package com.seldelix.new_file_transfer_20.ui.mime.tool;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.FileUtils;
import com.kathline.library.content.ZFileConfiguration;
import com.kathline.library.content.ZFileContent;
import com.kathline.library.ui.dialog.ZFileSelectFolderDialog;
import com.seldelix.new_file_transfer_20.databinding.ActivityAdmImageBinding;
import com.seldelix.new_file_transfer_20.entitys.ImageEntity;
import com.seldelix.new_file_transfer_20.ui.mime.adapter.ImageAdmAdapter;
import com.seldelix.new_file_transfer_20.utils.VTBStringUtils;
import com.seldelix.new_file_transfer_20.utils.ZipUtil;
import com.viterbi.basecore.AdManager;
import com.viterbi.common.base.BaseActivity;
import com.viterbi.common.base.BaseViewModel;
import com.viterbi.common.widget.dialog.DialogListener;
import com.viterbi.common.widget.view.ItemDecorationPading;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import lgj.csmini.gjxjsgo.R;

public class AdmImageActivity extends BaseActivity<ActivityAdmImageBinding, BaseViewModel> {

    public static final String KEY_IMG = "img";
    public static final String KEY_RENAME = "rename";

    public static final String KEY_COPY = "copy";
    public static final String KEY_MOVE = "move";
    public static final String KEY_DELETE = "delete";
    public static final String KEY_ZIP = "zip";

    /**
     * The item last tapped. It is null until the first tap, and every action started from
     * onClickCallback works on it.
     */
    private ImageEntity imageEntity;

    /**
     * Either "image" or "video", read from the intent. Any other value leaves the title unset and
     * makes showImage yield an empty list.
     */
    private String type;
    /**
     * Backing list shared with the adapter. showImage clears and refills it on each reload.
     */
    private List<ImageEntity> listAda;
    private ImageAdmAdapter adapter;

    /**
     * Holds the simple name of the folder dialog class. It is used both to check for an earlier
     * fragment and as the tag each folder dialog is shown under.
     */
    private final String TAG = ZFileSelectFolderDialog.class.getSimpleName();
    ZFileSelectFolderDialog dialog;
    ZFileConfiguration zFileConfiguration;


    /**
     * Reloads the list from the media store. It runs at start and after each copy, move or delete.
     * The loading dialog is hidden on both success and error, and on error the shown list stays as
     * it was.
     */
    private void showImage() {
        showLoadingDialog();
        Observable.create(new ObservableOnSubscribe<List<ImageEntity>>() {
            @Override
            public void subscribe(ObservableEmitter<List<ImageEntity>> emitter) throws Exception {
                List<ImageEntity> list = new ArrayList<>();
                Cursor cursor = null;
                if ("image".equals(type)) {
                    Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    ContentResolver mContentResolver = mContext.getContentResolver();
                    // Only these four MIME types are matched, newest first by the datetaken
                    // column, so an image of any other type is left out.
                    cursor = mContentResolver.query(mImageUri, null, MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.ImageColumns.MIME_TYPE + "=?", new String[]{"image/jpeg", "image/png", "image/jpg", "image/gif"}, "datetaken DESC");
                } else if ("video".equals(type)) {
                    // Videos are queried with no filter and no sort order, so every row comes back
                    // in the provider's default order.
                    cursor = mContext.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
                }
                // A null cursor, which is also what a type other than image or video gives, emits
                // an empty list, and that clears the shown list.
                if (cursor == null) {
                    emitter.onNext(list);
                    return;
                }
                while (cursor.moveToNext()) {
                    String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                    // Rows without a path are skipped.
                    if (path == null) {
                        continue;
                    }
                    File file = new File(path);

                    // Rows whose path has no parent folder are dropped as well.
                    File parentFile = new File(path).getParentFile();
                    if (parentFile == null) {
                        continue;
                    }
                    String dirPath = parentFile.getAbsolutePath();
                    String folderName = parentFile.getName();
                    // The name is the text after the last slash: "/storage/emulated/0/DCIM/a.jpg"
                    // gives "a.jpg". A path with no slash gives the whole path, because
                    // lastIndexOf returns -1 and the substring starts at 0.
                    int lastslash = path.lastIndexOf("/");
                    String name = path.substring(lastslash + 1);
                    System.out.println(name);
                    ImageEntity imageEntity1 = new ImageEntity();
                    imageEntity1.setPath(path);
                    // file.length() returns 0 when the file no longer exists on disk, so a stale
                    // media row still shows and gets a size formatted from zero.
                    imageEntity1.setFileSize(VTBStringUtils.getFileSize(file.length()));
                    imageEntity1.setName(name);
                    // Every fresh entity starts with this flag set to false.
                    imageEntity1.setSe(false);
                    list.add(imageEntity1);
                }
                cursor.close();
                emitter.onNext(list);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    hideLoadingDialog();
                    // listAda is cleared before the new rows are added, so repeated reloads do not
                    // pile up duplicates.
                    listAda.clear();
                    listAda.addAll(list);
                    adapter.addAllAndClear(listAda);
                }, e -> hideLoadingDialog());

    }

    @Override
    public void bindEvent() {
        binding.setOnClickListener(this::onClickCallback);
        // Keeps the tapped entity for the actions and shows the action panel. This uses the
        // adapter built in initView, so initView must run before bindEvent.
        adapter.setOnItemClickLitener((view, pos, o) -> {
            imageEntity = (ImageEntity) o;
            binding.llContent.setVisibility(View.VISIBLE);
        });

    }

    @Override
    public void initView() {

        type = getIntent().getStringExtra("type");
        if ("image".equals(type)) {
            binding.include.setTitleStr("图片");
        } else if ("video".equals(type)) {
            binding.include.setTitleStr("视频");
        }

        listAda = new ArrayList<>();
        // 1.创建布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        // 2.将布局管理器设置给RecyclerView
        binding.recycler.setLayoutManager(layoutManager);
        //添加分割线
        binding.recycler.addItemDecoration(new ItemDecorationPading(10));
        // 4.创建适配器
        adapter = new ImageAdmAdapter(mContext, listAda, R.layout.item_image_adm);
        // 5.将适配器设置给RecyclerView
        binding.recycler.setAdapter(adapter);
        // The first load starts only after the adapter is attached, because the result handler in
        // showImage writes into it.
        showImage();

        AdManager.instance().showInContainer(this, binding.container);
        AdManager.instance().showForActivity(this);
    }


    @Override
    public void onClickCallback(View view) {
        // Each action hides the panel after opening its dialog. imageEntity is not cleared here,
        // so the dialog callbacks still act on the selected file.
        int viewId = view.getId();
        if (viewId == R.id.iv_title_back) {
            this.finish();
        } else if (viewId == R.id.ivClose) {
            binding.llContent.setVisibility(View.GONE);
        } else if (viewId == R.id.ivCopy) {
            showCopy();
            binding.llContent.setVisibility(View.GONE);
        } else if (viewId == R.id.ivMove) {
            showMove();
            binding.llContent.setVisibility(View.GONE);
        } else if (viewId == R.id.ivDelete) {
            showDelete();
            binding.llContent.setVisibility(View.GONE);
        } else if (viewId == R.id.ivZip) {
            showPass();
            binding.llContent.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDataBindingLayout(R.layout.activity_adm_image);
    }


    /**
     * Asks for a target folder and copies the chosen file into it under its own name. For example,
     * folder "/sdcard/Pictures" and name "a.jpg" give "/sdcard/Pictures/a.jpg". On failure a toast
     * is shown and nothing else changes. On success the stored entity's path is pointed at the
     * copy and the list is reloaded.
     */
    public void showCopy() {
        zFileConfiguration = new ZFileConfiguration();
        zFileConfiguration.setBoxStyle(0);
        ZFileContent.checkFragmentByTag(mContext, TAG);

        dialog = ZFileSelectFolderDialog.newInstance("复制");
        dialog.setSelectFolderListener(new ZFileSelectFolderDialog.SelectFolderListener() {
            @Override
            public void invoke(String path) {
                if (!FileUtils.copy(imageEntity.getPath(), path + "/" + imageEntity.getName())) {
                    Toast.makeText(mContext, "复制失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                imageEntity.setPath(path + "/" + imageEntity.getName());
                showImage();

            }
        });
        dialog.show(this.getSupportFragmentManager(), TAG);


    }


    /**
     * Asks for confirmation, then deletes the selected file through VTBStringUtils.deleteImage and
     * reloads the list. Cancel leaves everything as it is.
     */
    public void showDelete() {
        com.viterbi.common.widget.dialog.ConfirmDialogHelper.show(mContext, "删除", "是否删除文件", new DialogListener.ConfirmListener() {
            @Override
            public void confirm() {
                VTBStringUtils.deleteImage(mContext, imageEntity.getPath());
                showImage();
            }

            @Override
            public void cancel() {

            }
        });
    }

    /**
     * Follows the same flow as showCopy but moves the file, so the source path no longer holds it.
     * On success the entity's path is set to the new location before the reload.
     */
    public void showMove() {
        zFileConfiguration = new ZFileConfiguration();
        zFileConfiguration.setBoxStyle(0);

        ZFileContent.checkFragmentByTag(mContext, TAG);

        dialog = ZFileSelectFolderDialog.newInstance("移动");
        dialog.setSelectFolderListener(new ZFileSelectFolderDialog.SelectFolderListener() {
            @Override
            public void invoke(String path) {
                if (!FileUtils.move(imageEntity.getPath(), path + "/" + imageEntity.getName())) {
                    Toast.makeText(mContext, "移动失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                imageEntity.setPath(path + "/" + imageEntity.getName());
                showImage();
            }
        });
        dialog.show(this.getSupportFragmentManager(), TAG);
    }

    /**
     * Zips the selected file into the chosen folder. The list is not reloaded afterwards.
     */
    public void showPass() {
        zFileConfiguration = new ZFileConfiguration();
        zFileConfiguration.setBoxStyle(0);
        ZFileContent.checkFragmentByTag(mContext, TAG);

        dialog = ZFileSelectFolderDialog.newInstance("压缩");
        dialog.setSelectFolderListener(new ZFileSelectFolderDialog.SelectFolderListener() {
            @Override
            public void invoke(String path) {
                List<String> list = new ArrayList<>();
                list.clear();
                // The list holds only the one selected path.
                list.add(imageEntity.getPath());
                ZipUtil.zipFile(mContext, list, path);

            }
        });
        dialog.show(this.getSupportFragmentManager(), TAG);
    }
}
