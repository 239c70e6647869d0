/*
 * Home page that summarizes device storage and opens file tools. initView queries storage once
 * into the storageData field, fills the percentage, used and total labels, and places an ad in a
 * container. Taps reach onClickCallback through the layout's click variable. Most branches first
 * request permission through PermissionUtils and navigate only inside the callback when it reports
 * granted, so a denial leaves the user on this page. The file-browser branches build a
 * ZFileConfiguration and start it through the helper returned by MyFileContent.getZFileHelp.
 */
package com.seldelix.new_file_transfer_20.ui.mime.main.fra;

import android.Manifest;
import android.os.Bundle;
import android.view.View;

import com.blankj.utilcode.util.ConvertUtils;
import com.kathline.library.content.ZFileConfiguration;
import com.seldelix.new_file_transfer_20.databinding.FraMain01Binding;
import com.seldelix.new_file_transfer_20.ui.mime.tool.AdmAppActivity;
import com.seldelix.new_file_transfer_20.ui.mime.tool.AdmAudioActivity;
import com.seldelix.new_file_transfer_20.ui.mime.tool.AdmImageActivity;
import com.seldelix.new_file_transfer_20.ui.mime.tool.ApkListActivity;
import com.seldelix.new_file_transfer_20.ui.mime.tool.file_manage.AllFileActivity;
import com.seldelix.new_file_transfer_20.utils.MyFileContent;
import com.seldelix.new_file_transfer_20.utils.VTBStringUtils;
import com.viterbi.basecore.AdManager;
import com.viterbi.basecore.PageNames;
import com.viterbi.common.base.BaseFragment;
import com.viterbi.common.base.BaseViewModel;
import com.viterbi.common.utils.PermissionUtils;
import com.zy.devicelibrary.UtilsApp;
import com.zy.devicelibrary.data.StorageData;
import com.zy.devicelibrary.utils.StorageQueryUtil;

import lgj.csmini.gjxjsgo.R;

public class OneMainFragment extends BaseFragment<FraMain01Binding, BaseViewModel> {

    public static OneMainFragment newInstance() {
        return new OneMainFragment();
    }

    /**
     * Filled in initView and read only there; it holds the byte counts the labels are derived
     * from.
     */
    StorageData storageData;

    /**
     * Requests MANAGE_EXTERNAL_STORAGE rather than the read/write pair used elsewhere, and opens
     * the given activity only when the callback reports the permission granted. The class is final
     * so the anonymous callback can capture it.
     */
    private void skipAfterPermissionGranted(final Class<?> clazz) {
        PermissionUtils.requestPermission(this, true, true, "是否打开所有文件访问权限", "\n所有文件访问权限--\n查询手机文件需要跳转设置页面打开所有文件访问权限,开启权限才能查询手机的文本文件,点击确定跳转设置页面", true,
                VTBStringUtils.getPersmissionsPrompt(mContext), new PermissionUtils.PermissionCallback() {
                    @Override
                    public void requestResult(boolean permisGranted) {
                        if (permisGranted) {
                            skipAct(clazz);
                        }
                    }
                }, Manifest.permission.MANAGE_EXTERNAL_STORAGE);
    }

    /**
     * Opens AdmImageActivity with the type string in the bundle under the key "type". The video
     * and image tiles share this path and differ only in that string.
     */
    private void startImage(String imageType) {
        PermissionUtils.requestPermission(this, true, true, "", "当前功能需要使用存储权限,点击确定查看授权详细信息和服务的具体功能用途", true,
                VTBStringUtils.getPersmissionsPrompt(mContext), new PermissionUtils.PermissionCallback() {
                    @Override
                    public void requestResult(boolean permisGranted) {
                        if (permisGranted) {
                            Bundle bundle = new Bundle();
                            bundle.putString("type", imageType);
                            skipAct(AdmImageActivity.class, bundle);
                        }
                    }
                }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }


    /**
     * After the read/write storage permissions are granted, starts the file browser at filePath
     * with the given box style. The other builder options are fixed, and SAF is turned off.
     */
    private void startStorage(int boxStyle, String filePath) {
        PermissionUtils.requestPermission(this, true, true, "", "当前功能需要使用存储权限,点击确定查看授权详细信息和服务的具体功能用途", true,
                VTBStringUtils.getPersmissionsPrompt(mContext), new PermissionUtils.PermissionCallback() {
                    @Override
                    public void requestResult(boolean permisGranted) {
                        if (permisGranted) {

                            ZFileConfiguration configurationSAF = new ZFileConfiguration.Build()
                                    .boxStyle(boxStyle)
                                    .filePath(filePath)
                                    .maxLength(29)
                                    .useSAF(false)

                                    .build();


                            // setConfiguration and start are chained on the helper, so the
                            // configuration is applied before the browser launches.
                            MyFileContent.
                                    getZFileHelp()
                                    .setConfiguration(configurationSAF)
                                    .start(mContext);
                        }
                    }
                }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Override
    public void bindEvent() {
        binding.setOnClickListener(this::onClickCallback);

    }

    @Override
    public void initView() {

        // The device library is initialized with the application before the storage query below
        // uses it.
        UtilsApp.init(getActivity().getApplication());

        storageData = StorageQueryUtil.queryWithStorageManager(new StorageData());


       // The label shows the used share: usable bytes over the total, scaled to 100 and subtracted
       // from 100, then truncated by the int cast. For example, 30 GB usable of 120 GB gives 100 -
       // 25 = 75, shown as "75%". With a total of 0, the float division yields infinity or NaN
       // instead of throwing.
       int prc= (int) (100 - (storageData.internal_storage_usable * 100f / storageData.memory_card_size)) ;

        binding.tvStorageSpaceNum.setText(prc+"%");

        // Used space is total minus usable, formatted with one decimal place; the total below uses
        // no decimals.
        binding.ysyNum.setText(ConvertUtils
                .byte2FitMemorySize(storageData.memory_card_size - storageData.internal_storage_usable, 1));
         binding.zncNum.setText(ConvertUtils.byte2FitMemorySize(storageData.memory_card_size, 0));

        AdManager.instance().showInContainer(getActivity(),binding.container5);


    }

    @Override
    public int onSetLayoutId() {
        return R.layout.fra_main_01;
    }

    @Override
    public void onClickCallback(View v) {
        switch (v.getId()) {
            // The video and image tiles go through startImage, which carries the media type to the
            // next screen.
            case R.id.ic_sp:  //视频
                startImage("video");
                break;
            case R.id.ic_tp:  //图片
                startImage("image");
                break;
            case R.id.ic_yy:  //音频
                // The audio tile uses the same read/write permission request inline and opens
                // AdmAudioActivity without extras.
                PermissionUtils.requestPermission(this, true, true, "", "当前功能需要使用存储权限,点击确定查看授权详细信息和服务的具体功能用途", true,
                        VTBStringUtils.getPersmissionsPrompt(mContext), new PermissionUtils.PermissionCallback() {
                            @Override
                            public void requestResult(boolean permisGranted) {
                                if (permisGranted) {
                                    skipAct(AdmAudioActivity.class);
                                }
                            }
                        }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                break;
            case R.id.ic_wd:  //文档
                // The document and installer-package tiles need MANAGE_EXTERNAL_STORAGE through
                // skipAfterPermissionGranted, which shows its own dialog text.
                skipAfterPermissionGranted(AllFileActivity.class);
                break;
            case R.id.ic_azb:  //安装包
                skipAfterPermissionGranted(ApkListActivity.class);

                break;
            case R.id.ic_apk:   //应用

                // This branch navigates directly, with no permission request.
                skipAct(AdmAppActivity.class);

                break;
            case R.id.ic_wx:  //微信
                // Both folder tiles open the browser with box style 3 and differ only in the path
                // key passed to startStorage.
                startStorage(3, "ZFILE_WECHAT_FILE_PATH");
                break;

            case R.id.ic_qq:   // QQ
                startStorage(3, "ZFILE_QQ_FILE_PATH");
                break;


            case R.id.con1:
                // Opens the browser with box style 2 and a sort option but no filePath, unlike
                // startStorage; the other options are the same.
                PermissionUtils.requestPermission(this, true, true, "", "当前功能需要使用存储权限,点击确定查看授权详细信息和服务的具体功能用途", true,
                        VTBStringUtils.getPersmissionsPrompt(mContext), new PermissionUtils.PermissionCallback() {
                            @Override
                            public void requestResult(boolean permisGranted) {
                                if (permisGranted) {
                                    ZFileConfiguration configurationSAF = new ZFileConfiguration.Build()
                                            .boxStyle(2)
                                            .sortordBy(4096)
                                            .maxLength(29)
                                            .useSAF(false).build();
                                    MyFileContent
                                            .getZFileHelp()
                                            .setConfiguration(configurationSAF)
                                            .start(mContext);
                                }
                            }
                        }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

                break;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reports this page to the ad manager on every resume.
        AdManager.instance().onPageResumed(getActivity(),PageNames.PAGE_ONE);

    }
}
