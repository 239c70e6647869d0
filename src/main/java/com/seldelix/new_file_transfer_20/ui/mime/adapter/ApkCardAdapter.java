/*
 * Binds each APK file path in the list to a card with the archive's icon, label, package name and
 * file size. All of these are read straight from the file through PackageManager, without
 * installing it. An empty path, or an archive the package manager can't parse, gets placeholder
 * name and package texts and an early return.
 */
package com.seldelix.new_file_transfer_20.ui.mime.adapter;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.viterbi.common.base.BaseRecylerAdapter;
import com.viterbi.common.base.MyRecylerViewHolder;

import java.io.File;
import java.util.List;

import formatter.lib.util.size.FileSizeFormatter;
import lgj.csmini.gjxjsgo.R;

public class ApkCardAdapter extends BaseRecylerAdapter<String> {
    public ApkCardAdapter(Context context, List<String> data, int resId) {
        super(context, data, resId);
    }

    private Drawable loadApkIcon(Context context, String apkPath) {
        PackageManager pm = context.getPackageManager();
        PackageInfo packageInfo = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);

        ApplicationInfo appInfo = packageInfo.applicationInfo;
        return appInfo.loadIcon(pm);
    }

    @Override
    public void convert(MyRecylerViewHolder holder, int position) {

        String apkPath = mDatas.get(position);
        // For a null or empty path only the two text fields are set before returning, so the icon
        // and size views are left as they were.
        if (apkPath == null || apkPath.isEmpty()) {
            holder.setText(R.id.tv_apk_name, "无效的APK文件");
            holder.setText(R.id.tv_package_name, "路径为空");
            return;
        }
        PackageManager pm = holder.itemView.getContext().getPackageManager();

        // Flags of 0 ask only for the basic package fields; the result is null when the file can't
        // be parsed as an archive.
        PackageInfo packageInfo = pm.getPackageArchiveInfo(
                apkPath,
                0
        );

        if (packageInfo == null || packageInfo.applicationInfo == null) {
            holder.setText(R.id.tv_apk_name, "无法解析APK");
            holder.setText(R.id.tv_package_name, "包信息缺失");
            return;
        }

        // 设置源代码目录，才能从未安装的APK中读取图标和名称
        ApplicationInfo appInfo = packageInfo.applicationInfo;
        appInfo.sourceDir = apkPath;  // 设置APK路径
        appInfo.publicSourceDir = apkPath;  // 公共源代码目录

        // This must run after sourceDir and publicSourceDir point at apkPath, because the icon,
        // like the label below, is resolved from the archive at that path.
        Drawable icon = appInfo.loadIcon(pm);
        ImageView imageView = holder.getImageView(R.id.iv_icon);
        imageView.setImageDrawable(icon);
        // 获取应用信息
        CharSequence label = appInfo.loadLabel(pm);
        // ".apk" is appended to the label, so an app labelled "Notes" is shown as "Notes.apk".
        holder.setText(R.id.tv_apk_name, label.toString()+".apk");
        holder.setText(R.id.tv_package_name, String.format("包名：%s",appInfo.packageName));
        // The size is the file length in bytes, formatted by FileSizeFormatter; File.length()
        // gives 0 for a file that no longer exists.
        holder.setText(R.id.tv_size, FileSizeFormatter.formatSize(new File(apkPath).length()));

    }
}
