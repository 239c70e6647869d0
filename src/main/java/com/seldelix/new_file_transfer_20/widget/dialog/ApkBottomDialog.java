/*
 * Shows a bottom sheet with one APK file's icon, package name, size, modification time and path,
 * plus share, export and delete actions. onCreate fills the views, then wires the buttons. Delete
 * asks for confirmation, removes the file, closes the sheet and later runs the creator's
 * afterDelete callback. Export and the collect toggle record the path in lists that HistoryUtil
 * keeps under string keys.
 */
package com.seldelix.new_file_transfer_20.widget.dialog;

import util.common.file.format.FileSizeFormatter;
import util.common.file.format.ChunkHandler;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.text.format.DateFormat;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.viterbi.common.utils.ShareHelper;
import com.viterbi.common.utils.ToastUtils;

import io.github.xxmd.HistoryUtil;

import java.io.File;

import lgj.csmini.gjxjsgo.R;

public class ApkBottomDialog extends BottomPopupView {
    /**
     * Key of the stored list of collected APK paths that toggleCollected reads and writes.
     */
    public static final String KEY_APK_COLLECT_LIST = "KEY_APK_COLLECT_LIST";
    private final Runnable afterDelete;
    private final String apkFilePath;

    public ApkBottomDialog(@NonNull Context context, String apkFilePath, Runnable afterDelete) {
        super(context);
        this.apkFilePath = apkFilePath;
        this.afterDelete = afterDelete;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.apk_bottom_dialog;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        initView();
        bindEvent();
    }

    private void bindEvent() {
        findViewById(R.id.iv_close).setOnClickListener(e -> dismiss());
        findViewById(R.id.tv_share).setOnClickListener(e -> {
            onShare();
        });
        findViewById(R.id.tv_export).setOnClickListener(e -> {
            onExport();
        });
        findViewById(R.id.tv_delete).setOnClickListener(e -> {
            onDelete();
        });
    }

    /**
     * Runs only after the confirm popup. afterDelete is posted 200 ms later on the current
     * thread's looper instead of being called directly, so it runs after this handler and the
     * dismiss call have returned.
     */
    private void deleteApk() {
        new File(apkFilePath).delete();
        ToastUtils.show("删除成功");
        dismiss();
        new Handler().postDelayed(afterDelete, 200);
    }

    private void initView() {
        PackageManager pm = getContext().getPackageManager();
        // Returns null for a file that cannot be parsed as a package. Such a file keeps the
        // layout's icon, and its package line reads as its list row does.
        PackageInfo info = pm.getPackageArchiveInfo(apkFilePath, 0);
        ApplicationInfo appInfo = info == null ? null : info.applicationInfo;
        if (appInfo != null) {
            // Point the info at the archive so the icon can be loaded from an uninstalled APK
            appInfo.sourceDir = apkFilePath;
            appInfo.publicSourceDir = apkFilePath;
            ((ImageView) findViewById(R.id.iv_icon)).setImageDrawable(appInfo.loadIcon(pm));
        }
        setText(R.id.tv_apk_name, ChunkHandler.getFileName(apkFilePath));
        setText(R.id.tv_package_name, appInfo == null ? "包信息缺失" : String.format("包名：%s", appInfo.packageName));
        // File.length gives 0 for a missing file, so a vanished path shows a zero size.
        setText(R.id.tv_size, FileSizeFormatter.formatSize(new File(apkFilePath).length()));
        // lastModified is 0 for a missing file, which formats as the epoch start in local time.
        setText(R.id.tv_date, String.format("下载时间：%s", DateFormat.format("yyyy-MM-dd HH:mm:ss", new File(apkFilePath).lastModified()).toString()));
        setText(R.id.tv_path, String.format("本地路径：%s", apkFilePath));
    }

    private void onDelete() {
        // The title is empty. Cancelling leaves both the file and the sheet as they are.
        new XPopup.Builder(getContext()).asConfirm("", "确认删除该安装包吗？", new OnConfirmListener() {
            @Override
            public void onConfirm() {
                deleteApk();
            }
        }).show();
    }

    private void onExport() {
        // The path goes to the front of the list stored under the key "aa", and then the sheet
        // closes.
        HistoryUtil.prepend(getContext(), "aa", String.class, apkFilePath);
        ToastUtils.show("导出成功");
        dismiss();
    }

    private void onShare() {
        ShareHelper.shareFile(getContext(), "lgj.csmini.gjxjsgo", apkFilePath);
    }

    private void setText(int resId, String value) {
        ((TextView)findViewById(resId)).setText(value);
    }

    /**
     * contains compares path strings with equals, so the same file under another spelling counts
     * as a separate entry. A listed path is removed and an unlisted one goes to the front.
     */
    private void toggleCollected() {
        if (HistoryUtil.getList(getContext(), KEY_APK_COLLECT_LIST, String.class).contains(apkFilePath))
            HistoryUtil.remove(getContext(), KEY_APK_COLLECT_LIST, String.class, apkFilePath);
        else
            HistoryUtil.prepend(getContext(), KEY_APK_COLLECT_LIST, String.class, apkFilePath);
    }
}
