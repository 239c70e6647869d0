/*
 * Shows a searchable, filterable and sortable list of document files held by the application
 * object, and lets the user open, share, rename or delete each one. The file list comes from
 * fileListLiveData on App, while the chosen format filter, its label and the sort type live in
 * TabThreeViewModel. Observers on these values and edits in the search box all lead to
 * filterAdapterDatas, which rebuilds the adapter contents. Pull-to-refresh (once storage read
 * permission is granted) and each onResume ask App to rescan all formats, and loadingLiveData
 * drives the refresh spinner. Two lazily built popups change the filter and sort values, and item
 * callbacks open dialogs whose results patch single rows of the adapter.
 */
package com.seldelix.new_file_transfer_20.ui.mime.tool.file_manage;

import app.forms.widget.fileinfo.PdfFileInfo;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.blankj.utilcode.util.ArrayUtils;
import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.killua.ui.adapter.BaseRecyclerAdapter;
import com.killua.ui.utils.ItemPaddingDecoration;
import com.seldelix.new_file_transfer_20.common.App;
import com.seldelix.new_file_transfer_20.databinding.ActivityAllFileBinding;
import com.seldelix.new_file_transfer_20.databinding.PopupwindowFilterBinding;
import com.seldelix.new_file_transfer_20.databinding.PopupwindowSortBinding;
import com.seldelix.new_file_transfer_20.ui.mime.adapter.FileRecycleAdapter;
import com.seldelix.new_file_transfer_20.ui.mime.tool.file_manage.pf.TabThreeViewModel;
import com.seldelix.new_file_transfer_20.ui.mime.tool.file_manage.pf.file_dialogs.DeleteDialog;
import com.seldelix.new_file_transfer_20.ui.mime.tool.file_manage.pf.file_dialogs.PasswordDialog;
import com.seldelix.new_file_transfer_20.ui.mime.tool.file_manage.pf.file_dialogs.RenameDialog;
import com.seldelix.new_file_transfer_20.utils.DocumentUtils;
import com.seldelix.new_file_transfer_20.utils.FileComparator;
import com.seldelix.new_file_transfer_20.utils.ShareUtils;
import com.seldelix.new_file_transfer_20.utils.WordPreviewUtils;
import com.viterbi.common.base.BaseActivity;
import com.viterbi.common.base.BaseViewModel;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lgj.csmini.gjxjsgo.R;

/**
 * The activity implements the listener interfaces itself, so initView registers this same instance
 * as the text watcher, the refresh listener and every adapter item callback.
 */
public class AllFileActivity extends BaseActivity<ActivityAllFileBinding, BaseViewModel> implements TextWatcher, BaseRecyclerAdapter.BaseItemListener<File>, SwipeRefreshLayout.OnRefreshListener, FileRecycleAdapter.OnItemShareListener<File>, FileRecycleAdapter.OnItemSwipeListener<File>, FileRecycleAdapter.OnItemReNameListener<File>, FileRecycleAdapter.OnItemDeleteListener<File> {
    /**
     * Both popups are built on their first show and then reused, so their click listeners are
     * bound only once; each is null until then.
     */
    private PopupWindow sortPopupWindow;
    private PopupWindow filterPopupWindow;
    /**
     * Holds filterFormat, filterName and sortType; it is fetched in initView from a provider
     * scoped to this activity, so it is null before initView runs.
     */
    private TabThreeViewModel tabThreeViewModel;
    private FileRecycleAdapter fileRecycleAdapter;
    /**
     * The three dialogs are created on first use and reused; each use sets a new listener so the
     * callback refers to the row just tapped.
     */
    private PasswordDialog inputPasswordDialog;
    /**
     * Assigned in initView from mContext's application; filterAdapterDatas and onResume
     * dereference it.
     */
    private App application;
    private RenameDialog reNameDialog;
    private DeleteDialog deleteFileDialog;
    private ViewModelProvider viewModelProvider;


    /**
     * Rebuilds the visible list from the latest file list, format filter, sort type and search
     * text. A file passes when its uppercased extension is in the filter array and, if the search
     * box has text, its name contains that text ignoring case; e.g. with a filter holding "PDF"
     * and search "rep", "Report.pdf" passes while "notes.pdf" and "Report.docx" do not.
     */
    private void filterAdapterDatas() {
        List<File> fileList = application.fileListLiveData.getValue();
        String[] filterFormat = tabThreeViewModel.filterFormat.getValue();
        Integer orderIndex = tabThreeViewModel.sortType.getValue();
        Editable fileName = binding.etSearch.getText();
        // With no files at all it returns here, leaving the adapter rows and the warning text as
        // they were.
        if (ObjectUtils.isEmpty(fileList)) return;
        List<File> filterFiles = new ArrayList<>();
        // A null or empty filter falls back to ALL_FORMAT, so no filter means every listed format
        // rather than nothing.
        if (ObjectUtils.isEmpty(filterFormat)) {
            filterFormat = DocumentUtils.ALL_FORMAT;
        }
        for (int i = 0; i < fileList.size(); i++) {
            File file = fileList.get(i);
            String format = FileUtils.getFileExtension(file);
            // Extensions are uppercased before the lookup, so a filter entry only matches if it is
            // stored in uppercase.
            if (ArrayUtils.contains(filterFormat, format.toUpperCase())) {
                if (ObjectUtils.isNotEmpty(fileName)) {
                    if (FileUtils.getFileName(file).toUpperCase().contains(fileName.toString().toUpperCase())) {
                        filterFiles.add(file);
                    }
                } else {
                    filterFiles.add(file);
                }
            }
        }
        // Without a sort type the filtered list keeps the order it has in fileListLiveData.
        if (ObjectUtils.isNotEmpty(orderIndex)) {
            Collections.sort(filterFiles, new FileComparator(orderIndex));
        }
        fileRecycleAdapter.addAllAndClear(filterFiles);
        // The warning text is shown only when no file matched the filter and search.
        if (filterFiles.size() > 0) {
            binding.tvWarn.setVisibility(View.GONE);
        } else {
            binding.tvWarn.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Builds the filter popup on the first call, then anchors it under tvFilter; the transparent
     * background together with focusable and outside-touchable lets a touch outside close it.
     */
    private void showFilterPopupWindow() {
        if (ObjectUtils.isEmpty(filterPopupWindow)) {
            PopupwindowFilterBinding windowFilterBinding = PopupwindowFilterBinding.inflate(getLayoutInflater());
            filterPopupWindow = new PopupWindow(windowFilterBinding.getRoot(), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            filterPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            filterPopupWindow.setFocusable(true);
            filterPopupWindow.setOutsideTouchable(true);
            // Clicks inside the popup go to onClickFilterBack, which also dismisses it.
            windowFilterBinding.setOnClickListener(this::onClickFilterBack);
        }
        filterPopupWindow.showAsDropDown(binding.tvFilter, 0, 0);
    }

    /**
     * Same lazy construction as the filter popup, anchored under tvSord, with clicks sent to
     * onClickSortBack.
     */
    private void showSortPopupWindow() {
        if (ObjectUtils.isEmpty(sortPopupWindow)) {
            PopupwindowSortBinding windowSortBinding = PopupwindowSortBinding.inflate(getLayoutInflater());
            sortPopupWindow = new PopupWindow(windowSortBinding.getRoot(), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            sortPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            sortPopupWindow.setFocusable(true);
            sortPopupWindow.setOutsideTouchable(true);
            windowSortBinding.setOnClickListener(this::onClickSortBack);
        }
        sortPopupWindow.showAsDropDown(binding.tvSord, 0, 0);
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Runs the full filter on every edit, so clearing the box brings back every file that
        // passes the format filter.
        filterAdapterDatas();
    }

    @Override
    public void bindEvent() {
        binding.setOnClickListener(this::onClickCallback);
    }

    @Override
    public void initView() {
        binding.include6.setTitleStr("文件管理");
        binding.include6.ivTitleRight.setVisibility(View.GONE);
        // Created only once even if initView runs again.
        if (ObjectUtils.isEmpty(viewModelProvider)) {
            viewModelProvider = new ViewModelProvider(AllFileActivity.this);
        }
        tabThreeViewModel = viewModelProvider.get(TabThreeViewModel.class);
        binding.etSearch.addTextChangedListener(this);
        LinearLayoutManager manager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        binding.rvFiles.setLayoutManager(manager);
        // 7dp and 17dp converted to pixels with the device density for the item decoration.
        int decoration = ConvertUtils.dp2px(7);
        int margin = ConvertUtils.dp2px(17);
        binding.rvFiles.addItemDecoration(new ItemPaddingDecoration(decoration, decoration, margin, margin));
        binding.swipeRefreshLayout.setColorSchemeResources(R.color.colorBaseGrey);
        binding.swipeRefreshLayout.setOnRefreshListener(AllFileActivity.this);
        fileRecycleAdapter = new FileRecycleAdapter(mContext);
        fileRecycleAdapter.setViewType(FileRecycleAdapter.VIEWTYPE_DEFAULT);
        fileRecycleAdapter.setOnItemClickListener(this);
        fileRecycleAdapter.setOnItemShareClickListener(this);
        fileRecycleAdapter.setOnItemSwipeClickListener(this);
        fileRecycleAdapter.setOnItemReNameClickListener(this);
        fileRecycleAdapter.setOnItemDeleteClickListener(this);
        binding.rvFiles.setAdapter(fileRecycleAdapter);
        application = (App) mContext.getApplication();
        // Any new file list re-runs the filter, so the visible rows follow the app-wide list.
        application.fileListLiveData.observe(this, new Observer<List<File>>() {
            @Override
            public void onChanged(List<File> fileList) {
                filterAdapterDatas();
            }
        });
        // The refresh spinner mirrors App's loading flag rather than being managed by onRefresh
        // alone.
        application.loadingLiveData.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean loading) {
                if (loading) {
                    binding.swipeRefreshLayout.setRefreshing(true);
                } else {
                    binding.swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
        // Format and sort changes each re-run the filter; the label observer below only updates
        // the filter button text.
        tabThreeViewModel.filterFormat.observe(this, new Observer<String[]>() {
            @Override
            public void onChanged(String[] string) {
                filterAdapterDatas();
            }
        });
        tabThreeViewModel.filterName.observe(this, new Observer<String>() {
            @Override
            public void onChanged(String string) {
                binding.tvFilter.setText(string);
            }
        });
        tabThreeViewModel.sortType.observe(this, new Observer<Integer>() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onChanged(Integer integer) {
                filterAdapterDatas();
            }
        });
        // 初始化观察变量
        tabThreeViewModel.filterFormat.setValue(DocumentUtils.ALL_FORMAT);
        // Together with the format set just above, the start state is every format, labelled as
        // all documents, sorted by date; the observers are registered first so they receive these
        // values.
        tabThreeViewModel.filterName.setValue("所有文档");
        tabThreeViewModel.sortType.setValue(FileComparator.SORT_TYPE_DATE);
        binding.setOnClickListener(this::onClickCallback);
    }

    /**
     * Handles the title back button and the sort and filter triggers; any other id only gets the
     * pressed alpha effect.
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClickCallback(View view) {
        ClickUtils.applyPressedViewAlpha(view);
        switch (view.getId()) {
            case R.id.iv_title_back:
                finish();
                break;
            case R.id.tv_sord:
                showSortPopupWindow();
                break;
            case R.id.tv_filter:
                showFilterPopupWindow();
                break;
        }
    }

    /**
     * Maps each format option to its format array and display label; the format change re-runs the
     * filter through its observer.
     */
    @SuppressLint("NonConstantResourceId")
    public void onClickFilterBack(View view) {
        ClickUtils.applyPressedViewAlpha(view);
        switch (view.getId()) {
            case R.id.tv_allFormat:
                tabThreeViewModel.filterFormat.setValue(DocumentUtils.ALL_FORMAT);
                tabThreeViewModel.filterName.setValue(StringUtils.getString(R.string.filter_all_document));
                break;
            case R.id.tv_WordFormat:
                tabThreeViewModel.filterFormat.setValue(DocumentUtils.WORD_FORMAT);
                tabThreeViewModel.filterName.setValue(StringUtils.getString(R.string.filter_word_document));
                break;
            case R.id.tv_PPTFormat:
                tabThreeViewModel.filterFormat.setValue(DocumentUtils.POWERPOINT_FORMAT);
                tabThreeViewModel.filterName.setValue(StringUtils.getString(R.string.filter_ppt_document));
                break;
            case R.id.tv_PDFFormat:
                tabThreeViewModel.filterFormat.setValue(DocumentUtils.PDF_FORMAT);
                tabThreeViewModel.filterName.setValue(StringUtils.getString(R.string.filter_pdf_document));
                break;
            case R.id.tv_txtFormat:
                tabThreeViewModel.filterFormat.setValue(DocumentUtils.TXT_FORMAT);
                tabThreeViewModel.filterName.setValue(StringUtils.getString(R.string.filter_txt_document));
                break;
            case R.id.tv_excelFormat:
                tabThreeViewModel.filterFormat.setValue(DocumentUtils.EXCEL_FORMAT);
                tabThreeViewModel.filterName.setValue(StringUtils.getString(R.string.filter_excel_document));
                break;
            case R.id.tv_zipFormat:
                tabThreeViewModel.filterFormat.setValue(DocumentUtils.ZIP_FORMAT);
                tabThreeViewModel.filterName.setValue(StringUtils.getString(R.string.filter_zip_document));
                break;
        }
        // Dismissed after any click, whether or not its id matched a case.
        filterPopupWindow.dismiss();
    }

    // Tapping the current sort option again switches to its paired sort type
    public void onClickSortBack(View view) {
        ClickUtils.applyPressedViewAlpha(view);
        switch (view.getId()) {
            case R.id.tv_sortByname:
                if (tabThreeViewModel.sortType.getValue() == FileComparator.SORT_TYPE_NAME) {
                    tabThreeViewModel.sortType.setValue(FileComparator.SORT_TYPE_NAME_ISSCHEDULING);
                } else {
                    tabThreeViewModel.sortType.setValue(FileComparator.SORT_TYPE_NAME);
                }
                break;
            // E.g. with the initial SORT_TYPE_DATE, tapping date gives
            // SORT_TYPE_DATE_ISSCHEDULING, a second tap returns to SORT_TYPE_DATE, and tapping
            // size from either state gives SORT_TYPE_SIZE.
            case R.id.tv_sortBydate:
                if (tabThreeViewModel.sortType.getValue() == FileComparator.SORT_TYPE_DATE) {
                    tabThreeViewModel.sortType.setValue(FileComparator.SORT_TYPE_DATE_ISSCHEDULING);
                } else {
                    tabThreeViewModel.sortType.setValue(FileComparator.SORT_TYPE_DATE);
                }
                break;
            case R.id.tv_sortBysize:
                if (tabThreeViewModel.sortType.getValue() == FileComparator.SORT_TYPE_SIZE) {
                    tabThreeViewModel.sortType.setValue(FileComparator.SORT_TYPE_SIZE_ISSCHEDULING);
                } else {
                    tabThreeViewModel.sortType.setValue(FileComparator.SORT_TYPE_SIZE);
                }
                break;
        }
        // The new sortType reaches filterAdapterDatas through its observer, so no direct refilter
        // is needed here.
        sortPopupWindow.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the data-binding layout whose binding the rest of this class reads.
        setDataBindingLayout(R.layout.activity_all_file);
    }

    /**
     * Required by TextWatcher but unused; filtering waits for afterTextChanged.
     */
    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    /**
     * Swipe clicks are accepted from the adapter but do nothing here.
     */
    @Override
    public void onItemSwipeClick(View view, int position, File file) {

    }

    /**
     * Pull-to-refresh first asks for read storage permission; when granted it starts a scan of all
     * formats, and when denied it turns the spinner off itself and tells the user to enable the
     * permission in settings.
     */
    @Override
    public void onRefresh() {
        XXPermissions.with(AllFileActivity.this).
                permission(android.Manifest.permission.READ_EXTERNAL_STORAGE).
                request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> list, boolean isAllGranted) {
                        application.scanFiles(DocumentUtils.ALL_FORMAT);
                    }

                    @Override
                    public void onDenied(List<String> list, boolean isNeverAsked) {
                        // Keeps the library's default denial handling before this screen's own
                        // cleanup.
                        OnPermissionCallback.super.onDenied(list, isNeverAsked);
                        binding.swipeRefreshLayout.setRefreshing(false);
                        ToastUtils.showLong("存储权限已拒绝,请前往设置页面开启APP存储权限");
                    }
                });
    }

    /**
     * Opens a tapped file by type: a file no longer on disk is dropped from the list, PDFs go to
     * the in-app preview, zips are handed to another app through the share intent, and anything
     * else goes through WordPreviewUtils.
     */
    @Override
    public void onItemClick(View view, int position, File item) {
        ClickUtils.applyPressedViewAlpha(view);
        if (!FileUtils.isFileExists(item)) {
            fileRecycleAdapter.reMoveItem(position);
            ToastUtils.showShort("文档不存在");
            return;
        }
        // The extension is uppercased here as well, matching the convention used by
        // filterAdapterDatas.
        if (ArrayUtils.contains(DocumentUtils.PDF_FORMAT, FileUtils.getFileExtension(item).toUpperCase())) { // pdf预览
            PdfFileInfo pdfFileInfo = new PdfFileInfo();
            pdfFileInfo.open(item.getPath());
            // When isEncrypted() returns true, the file goes through PasswordDialog, and preview
            // starts only from its confirm callback.
            if (pdfFileInfo.isEncrypted()) {
                // The dialog is reused, but its listener is replaced on each tap; the confirm
                // callback receives the file path from the dialog rather than from item.
                if (inputPasswordDialog == null) {
                    inputPasswordDialog = new PasswordDialog(mContext);
                }
                inputPasswordDialog.setListener(new PasswordDialog.PasswordListener() {
                    @Override
                    public void onPasswordConfirmed(String password, String filePath) {
                        DocumentPreviewActivity.goDocumentPreviewActivity(AllFileActivity.this.mContext, password, filePath);
                    }
                });
                inputPasswordDialog.initWithFile(item).show();
            } else {
                DocumentPreviewActivity.goDocumentPreviewActivity(mContext, item.getPath(), null);
            }
        } else if (ArrayUtils.contains(DocumentUtils.ZIP_FORMAT, FileUtils.getFileExtension(item).toUpperCase())) { // zip预览
            startActivity(ShareUtils.getShareFileIntent(item));
        } else { // 文档预览
            WordPreviewUtils.openFileIntent(mContext, item.getPath());
        }

    }


    @Override
    public void onItemShareClick(View view, int position, File fileInfo) {
        // Builds the share intent from the file and starts it directly.
        Intent intent = ShareUtils.getShareFileIntent(fileInfo);
        startActivity(intent);
    }

    @Override
    public void onItemDeleteClick(View view, int position, File fileInfo) {
        // On success only the tapped row is removed from the adapter; App's file list is not
        // rescanned here.
        if (deleteFileDialog == null) {
            deleteFileDialog = new DeleteDialog(mContext);
        }
        deleteFileDialog.setListener(new DeleteDialog.DeleteListener() {
            @Override
            public void onDeleteResult(boolean success) {
                if (success) {
                    fileRecycleAdapter.reMoveItem(position);
                } else {
                    ToastUtils.showShort("删除文件异常!");
                }
            }
        });
        deleteFileDialog.initWithFile(fileInfo).show();
    }

    @Override
    public void onItemReNameClick(View view, int position, File fileInfo) {
        // After a successful rename the row at position is replaced by the returned File, so its
        // place in the list stays the same until the next filter pass.
        if (reNameDialog == null) {
            reNameDialog = new RenameDialog(mContext);
        }
        reNameDialog.setListener(new RenameDialog.RenameListener() {
            @Override
            public void reNameSucceed(File newFileName) {
                fileRecycleAdapter.changeItem(position, newFileName);
            }
        });
        reNameDialog.initWithFile(fileInfo).show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rescans all formats every time the screen comes to the foreground, not only on first
        // launch.
        application.scanFiles(DocumentUtils.ALL_FORMAT);
    }

    /**
     * Required by TextWatcher but unused; afterTextChanged does the filtering.
     */
    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

    }
}
