/*
 * Shows the device's audio files from the media store and lets the user copy, move, zip or delete
 * the one that was tapped. showAudio queries the store on an IO thread, turns each row into an
 * AudioItemBaseEntity and replaces the adapter's list on the main thread. Tapping a row stores it
 * in audioItemBaseEntity and reveals the action panel. Each panel button hides the panel and
 * starts a folder dialog or a confirm dialog, and that dialog's callback works on the stored
 * entry. Copy, move and delete then reload the whole list through showAudio, so the selection must
 * be set before any action runs.
 */
package com.seldelix.new_file_transfer_20.ui.mime.tool;

import android.database.Cursor;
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
import com.seldelix.new_file_transfer_20.dao.DatabaseManager;
import com.seldelix.new_file_transfer_20.databinding.ActivityAdmImageBinding;
import com.seldelix.new_file_transfer_20.entitys.FileProcessingRecordEntity;
import com.seldelix.new_file_transfer_20.ui.mime.adapter.AudioListAdapder;
import com.seldelix.new_file_transfer_20.utils.VTBStringUtils;
import com.seldelix.new_file_transfer_20.utils.VTBTimeUtils;
import com.seldelix.new_file_transfer_20.utils.ZipUtil;
import com.viterbi.basecore.AdManager;
import com.viterbi.common.bean.AudioItemBaseEntity;
import com.viterbi.common.base.BaseActivity;
import com.viterbi.common.base.BaseRecylerAdapter;
import com.viterbi.common.base.BaseViewModel;
import com.viterbi.common.tools.AudioUtils;
import com.viterbi.common.tools.DebugLog;
import com.viterbi.common.widget.dialog.ConfirmDialog;
import com.viterbi.common.widget.dialog.DialogHelper;
import com.viterbi.common.widget.view.ItemDecorationPading;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import lgj.csmini.gjxjsgo.R;

public class AdmAudioActivity extends BaseActivity<ActivityAdmImageBinding, BaseViewModel> {
    private List<com.viterbi.common.entity.AudioEntity> listAda;
    private AudioListAdapder adapter;


    //保存到数据库
    private void insert(final String type, final String path, final String name, final String kind) {
        // Builds a processing record stamped with the current time and stores it through the DAO.
        DebugLog.log("-------------------------", "保存到数据库");
        FileProcessingRecordEntity entity = new FileProcessingRecordEntity();
        entity.setType(type);
        entity.setPath(path);
        entity.setName(name);
        entity.setKind(kind);
        entity.setCreateTime(VTBTimeUtils.currentDateParserLong());
        File file = new File(path);
        // The name argument is replaced by the last segment of path; for example,
        // "/sdcard/Music/a.mp3" gives "a.mp3".
        entity.setName(file.getName());
        DatabaseManager.getInstance(mContext).getFileProcessingRecordDao().insert(entity);
    }


    //显示音频
    private void showAudio() {
        showLoadingDialog();
        // Runs the media query on the IO scheduler and delivers exactly one list to the main
        // thread.
        Observable.create(new ObservableOnSubscribe<List<AudioItemBaseEntity>>() {

            @Override
            public void subscribe(ObservableEmitter<List<AudioItemBaseEntity>> emitter) throws Exception {
                List<AudioItemBaseEntity> listAudio = new ArrayList<>();
                // Any exception during the scan is caught and printed. The rows read before it are
                // still emitted, so the loading dialog still closes.
                try {


                    //根据歌曲标题排序
                    Cursor mCursor = mContext.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                            null, null, null, MediaStore.Audio.Media.TITLE_KEY);
                    // A null or empty cursor leaves the list empty; otherwise rows are walked in
                    // TITLE_KEY order.
                    if (mCursor != null && mCursor.getCount() > 0) {
                        if (mCursor.moveToFirst()) {
                            while (!mCursor.isAfterLast()) {
                                int columnIndex = mCursor.getColumnIndex("duration");
                                long duration = mCursor.getLong(columnIndex);

                                int columnIndex1 = mCursor.getColumnIndex(MediaStore.Audio.Media.DATA);
                                String path = mCursor.getString(columnIndex1);


                                String type;
                                // Common extensions map to fixed type strings. Any other path
                                // takes the text after its last dot, so "/music/x.opus" gives
                                // "opus". A path without a dot gives the whole path, because
                                // lastIndexOf returns -1 and substring(0) returns everything.
                                // endsWith is case-sensitive, so ".MP3" goes through the fallback
                                // and gives "MP3".
                                if (path.endsWith(".mp3")) {
                                    type = "mp3";
                                } else if (path.endsWith(".wav")) {
                                    type = "wav";
                                } else if (path.endsWith(".m4a")) {
                                    type = "m4a";
                                } else if (path.endsWith(".ogg")) {
                                    type = "ogg";
                                } else if (path.endsWith(".aac")) {
                                    type = "aac";
                                } else if (path.endsWith(".flac")) {
                                    type = "flac";
                                } else {
                                    int i = path.lastIndexOf(".");
                                    type = path.substring(i + 1);
                                }


                                //当看到数据库中的边时间为0时，手动获取音频信息
                                if (duration == 0) {
                                    AudioUtils.checkFile(path);
                                }

                                int column = mCursor.getColumnIndex(MediaStore.Audio.Media._ID);
                                long idx = mCursor.getLong(column);


                                column = mCursor.getColumnIndex(MediaStore.Audio.Media.ARTIST);
                                String artist = mCursor.getString(column);


                                column = mCursor.getColumnIndex(MediaStore.Audio.Media.TITLE);
                                String title = mCursor.getString(column);


                                column = mCursor.getColumnIndex("_size");
                                long size = mCursor.getLong(column);


                                File file = new File(path);
                                String name = file.getName();
                                AudioItemBaseEntity entity = new AudioItemBaseEntity();
                                entity.setLastModified(file.lastModified());
                                entity.setId(idx);
                                entity.setPath(path);
                                // The shown name is the file name taken from the path, passed
                                // through sanitize.
                                entity.setName(AudioUtils.sanitize(name));
                                entity.setDuration(AudioUtils.formatDuration(duration));

                                // A row may have no artist; null becomes an empty string, so the
                                // entity always holds a string.
                                if (artist == null) {
                                    entity.setArtist("");
                                } else {
                                    entity.setArtist(AudioUtils.sanitize(artist));
                                }

                                entity.setSize(size);
                                entity.setType(type);
                                listAudio.add(entity);
                                // Advancing at the end of the body ends the loop once the cursor
                                // moves past the last row.
                                mCursor.moveToNext();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // onNext is sent without onComplete; the consumer only needs this one value.
                emitter.onNext(listAudio);
            }

        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<AudioItemBaseEntity>>() {
                    @Override
                    public void accept(List<AudioItemBaseEntity> audioItemEntities) throws Exception {
                        // Hides the dialog and swaps the list contents in place, since the adapter
                        // holds this same list object.
                        hideLoadingDialog();
                        listAda.clear();
                        listAda.addAll(audioItemEntities);
                        adapter.addAllAndClear(listAda);
                    }
                });
    }

    @Override
    public void bindEvent() {
        // Clicks from the layout's buttons are routed to onClickCallback.
        binding.setOnClickListener(this::onClickCallback);
        adapter.setOnItemClickLitener(new BaseRecylerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, Object bean) {
                // The tapped row becomes the target of every later panel action, and the panel is
                // shown.
                audioItemBaseEntity = (AudioItemBaseEntity) bean;
                binding.llContent.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void initView() {
        binding.include.setTitleStr("音频");
        // The list is created before the adapter that is built on it, and before showAudio fills
        // it.
        listAda = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        binding.recycler.setLayoutManager(linearLayoutManager);
        binding.recycler.addItemDecoration(new ItemDecorationPading(10));
        adapter = new AudioListAdapder(mContext, listAda, R.layout.item_audio);
        binding.recycler.setAdapter(adapter);
        showAudio();
        AdManager.instance().loadAd(this);
    }

    @Override
    public void onClickCallback(View view) {


        // Each action button starts its dialog and hides the panel at once. The stored entry stays
        // set, so the dialog callbacks still find it.
        switch (view.getId()) {


            case R.id.iv_title_back: {//退出
                this.finish();
                break;
            }

            case R.id.ivClose: {
                binding.llContent.setVisibility(View.GONE);
                break;
            }
            case R.id.ivCopy: {
                showCopy();
                binding.llContent.setVisibility(View.GONE);
                break;
            }
            case R.id.ivDelete: {
                showDelete();
                binding.llContent.setVisibility(View.GONE);
                break;
            }

            case R.id.ivMove: {

                showMove();
                binding.llContent.setVisibility(View.GONE);
                break;
            }

            case R.id.ivZip: {

                showPass();
                binding.llContent.setVisibility(View.GONE);
                break;
            }


        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDataBindingLayout(R.layout.activity_adm_image);
    }

    private AudioItemBaseEntity audioItemBaseEntity;

    ZFileConfiguration zFileConfiguration;
    ZFileSelectFolderDialog dialog;
    private final String TAG = ZFileSelectFolderDialog.class.getSimpleName();  //标签
    // 复制
    public void showCopy() {
        // A fresh dialog is made on each call. TAG, the simple name of the dialog class, is the
        // fragment tag used both for the check and for show.
        zFileConfiguration = new ZFileConfiguration();
        zFileConfiguration.setBoxStyle(0);


        ZFileContent.checkFragmentByTag(mContext, TAG);



        dialog = ZFileSelectFolderDialog.newInstance("复制");

        //设置文件选择监听，监听文件，文件夹的选择

        dialog.setSelectFolderListener(new ZFileSelectFolderDialog.SelectFolderListener() {
            @Override
            public void invoke(String path) {
                // The target is the chosen folder plus "/" plus the stored name, e.g.
                // "/sdcard/Backup" and "a.mp3" give "/sdcard/Backup/a.mp3".
                if (!FileUtils.copy(audioItemBaseEntity.getPath(), path + "/" + audioItemBaseEntity.getName())) {
                    Toast.makeText(mContext, "复制失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                // On success, the stored entry points at the new copy, so a second action works on
                // the copy; the list is then reloaded. On failure, a toast is shown and nothing is
                // reloaded.
                audioItemBaseEntity.setPath(path + "/" + audioItemBaseEntity.getName());
                showAudio();
            }
        });
        dialog.show(getSupportFragmentManager(), TAG);
    }


    // 删除
    public void showDelete() {


        // Deletion only happens after the user confirms; cancel leaves the file and the list as
        // they are.
        DialogHelper.showConfirm(mContext, "删除", "是否删除文件", new ConfirmDialog.Callback() {
            @Override
            public void onConfirm() {
                // Deletes by path through VTBStringUtils, then reloads the list so the removed row
                // disappears.
                VTBStringUtils.deleteImage(mContext, audioItemBaseEntity.getPath());
                showAudio();
            }

            @Override
            public void cancel() {

            }
        });
    }


    // 移动
    public void showMove() {
        zFileConfiguration = new ZFileConfiguration();
        zFileConfiguration.setBoxStyle(0);

        ZFileContent.checkFragmentByTag(mContext, TAG);


        dialog = ZFileSelectFolderDialog.newInstance("移动");


        dialog.setSelectFolderListener(new ZFileSelectFolderDialog.SelectFolderListener() {
            @Override
            public void invoke(String path) {
                // The target path is built as for copy: the folder, then "/", then the stored
                // name. On success, the entry follows the file to its new place before the list
                // reloads.
                if (!FileUtils.move(audioItemBaseEntity.getPath(), path + "/" + audioItemBaseEntity.getName())) {
                    Toast.makeText(mContext, "移动失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                audioItemBaseEntity.setPath(path + "/" + audioItemBaseEntity.getName());
                showAudio();
            }
        });
        dialog.show(getSupportFragmentManager(), TAG);
    }


    // 压缩
    public void showPass() {
        zFileConfiguration = new ZFileConfiguration();
        zFileConfiguration.setBoxStyle(0);

        ZFileContent.checkFragmentByTag(mContext, TAG);


        dialog = ZFileSelectFolderDialog.newInstance("压缩");


        dialog.setSelectFolderListener(new ZFileSelectFolderDialog.SelectFolderListener() {
            @Override
            public void invoke(String path) {


                // The zip gets a one-item list holding the selected file's path, with the chosen
                // folder as destination. No reload follows, since the audio files themselves are
                // unchanged.
                List<String> pathList = new ArrayList<>();
                pathList.clear();
                pathList.add(audioItemBaseEntity.getPath());
                ZipUtil.zipFile(mContext, pathList, path);
            }
        });
        dialog.show(getSupportFragmentManager(), TAG);
    }


    public static final String KEY_ZIP = "zip";
    public static final String KEY_DELETE = "delete";
    public static final String KEY_RENAME = "rename";
    public static final String KEY_MOVE = "move";
    public static final String KEY_COPY = "copy";
    public static final String KEY_IMG = "img";
}
