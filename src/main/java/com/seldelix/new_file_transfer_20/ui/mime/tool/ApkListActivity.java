/*
 * Shows the APK file paths that ApkUtil finds and opens a bottom dialog for the tapped one. The
 * activity registers itself as the listener of the complex recycler view and supplies the recycler
 * setup, the async loading of paths and their rendering. The adapter is created in
 * initRecyclerView and is used by both bindEvent and renderData, so initRecyclerView has to run
 * before either of them.
 */
package com.seldelix.new_file_transfer_20.ui.mime.tool;

import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lxj.xpopup.XPopup;
import com.seldelix.new_file_transfer_20.databinding.ActivityApkListBinding;
import com.seldelix.new_file_transfer_20.ui.mime.adapter.ApkCardAdapter;
import com.seldelix.new_file_transfer_20.utils.ApkUtil;
import com.seldelix.new_file_transfer_20.utils.DimenUtil;
import com.seldelix.new_file_transfer_20.widget.dialog.ApkBottomDialog;
import com.viterbi.basecore.AdManager;
import com.viterbi.common.base.BaseActivity;
import com.viterbi.common.base.BaseViewModel;
import com.viterbi.common.util.ToastUtil;

import io.github.xxmd.ComplexRecyclerViewListener;
import io.github.xxmd.LinearGapDecoration;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleEmitter;
import io.reactivex.rxjava3.core.SingleOnSubscribe;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import lgj.csmini.gjxjsgo.R;

public class ApkListActivity extends BaseActivity<ActivityApkListBinding, BaseViewModel> implements ComplexRecyclerViewListener<String> {

    /**
     * Created in initRecyclerView and null before that.
     */
    private ApkCardAdapter apkCardAdapter;

    @Override
    public void bindEvent() {
        // Each item carries its APK file path, which is cast back to String before the dialog
        // opens.
        apkCardAdapter.setOnItemClickLitener((view, pos, apkFilePath) -> {
            showBottomDialog((String) apkFilePath);
        });
    }

    @Override
    public void initRecyclerView(RecyclerView recycler) {
        recycler.setLayoutManager(new LinearLayoutManager(mContext));
        // Sets a 16 dp gap between cards, converted to pixels for the screen density.
        recycler.addItemDecoration(new LinearGapDecoration(DimenUtil.dp2px(mContext, 16.0F)));
        recycler.setAdapter(apkCardAdapter = new ApkCardAdapter(mContext, new ArrayList<>(), R.layout.item_apk_card));
    }

    @Override
    public void onClickCallback(View v) {

    }

    @Override
    public void initView() {
        binding.complexRecycler.setListener(this);
        // Text and image for the empty state of the complex recycler view.
        binding.complexRecycler.getBinding().viewEmpty.tvEmpty.setText("暂无apk安装包...");
        binding.complexRecycler.getBinding().viewEmpty.ivEmpty.setImageResource(R.mipmap.aa_ic27);
        AdManager.instance().showForActivity(this);
    }

    @Override
    public void loadDataAsync(Consumer<List<String>> listConsumer) {
        Single.create(new SingleOnSubscribe<List<String>>() {
            @Override
            public void subscribe(@NonNull SingleEmitter<List<String>> emitter) throws Throwable {
                emitter.onSuccess(ApkUtil.getApkPathList(mContext));
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        listConsumer.accept(list);
                    }
                });
    }

    @Override
    public void renderData(List<String> datas) {
        // An empty result shows a long toast about file access permission and leaves the adapter
        // untouched, so any earlier items stay on screen. Otherwise the adapter content is
        // replaced with the new paths.
        if (datas.size() == 0) {
            ToastUtil.showLong("没有获取到手机内的Apk请检查是否给予获取手机内部全部文件的权限，或是手机内部没有安装包");
        } else {
            apkCardAdapter.addAllAndClear(datas);
        }
    }

    /**
     * Opens the bottom dialog for one APK path. The callback passed to it calls reRender on the
     * complex recycler, so the list can be refreshed after the dialog acts.
     */
    private void showBottomDialog(String apkFilePath) {
        new XPopup.Builder(mContext)
                .asCustom(new ApkBottomDialog(mContext, apkFilePath, () -> {
                    binding.complexRecycler.reRender();
                }))
                .show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDataBindingLayout(R.layout.activity_apk_list);
    }
}
