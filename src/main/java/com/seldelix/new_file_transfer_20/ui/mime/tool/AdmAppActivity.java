/*
 * Lists the installed non-system apps with their icons in a vertical list and offers actions for
 * each row through a popup menu. initView creates the backing list, the adapter and the popup,
 * then calls showList. showList reads the package manager on an IO thread through getAllAppInfo,
 * which converts each icon with drawableToBitmap, and replaces the list contents on the main
 * thread. Tapping a row's more button opens the popup. The chosen entry either opens the system
 * details screen for that package or shares its installed APK file. The adapter, the loader and
 * the click handler all share listAda, which the click handler indexes by row position.
 */
package com.seldelix.new_file_transfer_20.ui.mime.tool;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.seldelix.new_file_transfer_20.widget.popup.MoreMenuPopup;
import com.seldelix.new_file_transfer_20.databinding.ActivityAdmAppBinding;
import com.seldelix.new_file_transfer_20.entitys.AppInfo;
import com.seldelix.new_file_transfer_20.ui.mime.adapter.AppAdmAdapter;
import com.viterbi.basecore.AdManager;
import com.viterbi.common.base.BaseActivity;
import com.viterbi.common.base.BaseViewModel;
import com.viterbi.common.baseUi.baseAdapter.BaseOnClickListener;
import com.viterbi.common.tools.ShareHelper;
import com.viterbi.common.widget.view.ItemDecorationPading;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import lgj.csmini.gjxjsgo.R;

public class AdmAppActivity extends BaseActivity<ActivityAdmAppBinding, BaseViewModel> implements BaseOnClickListener {
    private List<AppInfo> listAda;
    private AppAdmAdapter adapter;

    // 跳转到应用管理
    private void start(String pkgName) {
        // Opens the system settings screen for one package; the new-task flag lets it start in a
        // task of its own.
        Intent localIntent = new Intent();
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The branch is chosen by SDK level. From 9 up, the details screen is reached through the
        // settings action with a "package:" URI built from the name. The older branch names the
        // settings class directly.
        if (Build.VERSION.SDK_INT >= 9) {
            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            localIntent.setData(Uri.fromParts("package", pkgName, null));
        } else if (Build.VERSION.SDK_INT <= 8) {
            localIntent.setAction(Intent.ACTION_VIEW);
            localIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            localIntent.putExtra("com.android.settings.ApplicationPkgName", "指定应用的包名");
        }
        startActivity(localIntent);
    }


    @Override
    public void baseOnClick(View view, int position, Object bean) {
        // Only the row's more icon reacts. The popup callback uses the outer position, not
        // position1, so the chosen entry acts on the row that was tapped.
        if (view.getId() == R.id.iv_more) {
            pop.showAt(view, new BaseOnClickListener() {
                @Override
                public void baseOnClick(View view, int position1, Object bean) {
                    if (view.getId() == R.id.tv_xx) {//应用信息
                        start(listAda.get(position).package_name);
                    } else if (view.getId() == R.id.tv_share) {//应用分享
                        // Shares the APK at the app's sourceDir through the file provider
                        // authority named here.
                        ShareHelper.shareFile(mContext, "lgj.csmini.gjxjsgo.fileProvider", listAda.get(position).getSourceDir());
                    } else if (view.getId() == R.id.tv_delete) {//应用卸载
                        // The uninstall entry goes to the same details screen as the info entry.
                        start(listAda.get(position).package_name);
                    }
                }
            });
        }
    }

    /**
     * Builds one AppInfo per installed package, with its icon, label, package name, application
     * class name and APK path. uid is a running index counted over all packages before filtering,
     * so kept entries can have gaps: with packages [system, user, user] and filterSystem true,
     * only uids 1 and 2 remain.
     */
    public static ArrayList<AppInfo> getAllAppInfo(Context context, boolean filterSystem) {

        ArrayList<AppInfo> appList = new ArrayList<>(); //用来存储获取的应用信息数据

        PackageManager pm = context.getPackageManager();//context为当前Activity上下文

        // Flags 0 asks for no extra package details.
        List<PackageInfo> packages = pm.getInstalledPackages(0);
        int i = 0;
        for (PackageInfo packageInfo : packages) {
            AppInfo tmpInfo = new AppInfo();
            tmpInfo.setUid(i++);
            tmpInfo.setIcon(drawableToBitmap(packageInfo.applicationInfo.loadIcon(pm)));//图标
            tmpInfo.setLabel(pm.getApplicationLabel(packageInfo.applicationInfo).toString());//名字


            tmpInfo.setPackage_name(packageInfo.applicationInfo.packageName);//应用包名
            tmpInfo.setClassname(packageInfo.applicationInfo.name);//是哪个类加载
            tmpInfo.setSourceDir(packageInfo.applicationInfo.sourceDir);

            //Only display the non-system app info
            if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0 || !filterSystem) {

                appList.add(tmpInfo);//如果非系统应用，则添加至appList
            }
        }

        return appList; //返回appList
    }


    /**
     * Draws the drawable into a new bitmap of its intrinsic size. Drawables that are not opaque
     * get ARGB_8888 to keep their alpha; opaque ones get the smaller RGB_565. Width and height
     * must be positive, since Bitmap.createBitmap rejects sizes of zero or less.
     */
    public static final Bitmap drawableToBitmap(Drawable drawable) {
        int width = drawable.getIntrinsicWidth();    //获取drawable长宽
        int height = drawable.getIntrinsicHeight();
        Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ?
                Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
        Bitmap bitmap = Bitmap.createBitmap(width, height, config);   //建立对应bitmap
        Canvas canvas = new Canvas(bitmap);         //建立对应bitmap的画布
        // draw paints into the drawable's bounds, so they are set to cover the whole bitmap.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);      //把drawable内容画到画布中
        return bitmap;               //返回的是bitmap
    }

    //应用管理
    private void showList() {
        showLoadingDialog();
        // The single item only triggers the work. map runs the package scan on the IO scheduler,
        // and the result arrives on the main thread, where views may be touched.
        Observable.just(1)
                .map(new Function<Integer, List<AppInfo>>() {
                    @Override
                    public List<AppInfo> apply(Integer flag) throws Throwable {
                        return getAllAppInfo(mContext, true);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<AppInfo>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onNext(@NonNull List<AppInfo> listAda) {
                        // The parameter shadows the field, so the field is reached through the
                        // qualified name. It is cleared and refilled in place because the adapter
                        // was constructed with this same list object.
                        AdmAppActivity.this.listAda.clear();
                        AdmAppActivity.this.listAda.addAll(listAda);
                        AdmAppActivity.this.adapter.addAllAndClear(AdmAppActivity.this.listAda);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // An error only logs and closes the dialog; the list keeps its previous
                        // contents.
                        Log.e("-----error", e.getLocalizedMessage());
                        hideLoadingDialog();
                    }

                    @Override
                    public void onComplete() {
                        // just(1) completes after its one item, so the dialog closes once the list
                        // has been handed over.
                        hideLoadingDialog();
                    }
                });
    }


    @Override
    public void bindEvent() {
    }

    private MoreMenuPopup pop;

    @Override
    public void initView() {
        // The popup, the list and the adapter must exist before showList runs, because its
        // callback clears listAda and feeds the adapter.
        pop = new MoreMenuPopup(this);
        binding.include.setTitleStr("应用管理");
        listAda = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        binding.recycler.setLayoutManager(linearLayoutManager);
        binding.recycler.addItemDecoration(new ItemDecorationPading(10));
        adapter = new AppAdmAdapter(mContext, listAda, R.layout.item_app, this);
        binding.recycler.setAdapter(adapter);
        showList();

        AdManager.instance().showBanner(this, binding.container);
    }

    @Override
    public void onClickCallback(View view) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDataBindingLayout(R.layout.activity_adm_app);
    }


}
