// Stand-in for the kathline ZFile file browser (not served by a registry), written from its
// callers: a dialog to pick a folder, starting at the storage root; it hands the picked folder's
// path to the listener.
package com.kathline.library.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.kathline.library.content.ZFileContent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ZFileSelectFolderDialog extends DialogFragment {
    private static final String KEY_TITLE = "title";
    private SelectFolderListener selectFolderListener;
    private File currentDir;
    private List<File> folders = new ArrayList<>();
    private ListView listView;
    private AlertDialog dialog;

    /** Told the path of the picked folder. */
    public interface SelectFolderListener {
        void invoke(String path);
    }

    public static ZFileSelectFolderDialog newInstance(String title) {
        ZFileSelectFolderDialog fragment = new ZFileSelectFolderDialog();
        Bundle args = new Bundle();
        args.putString(KEY_TITLE, title);
        fragment.setArguments(args);
        return fragment;
    }

    public void setSelectFolderListener(SelectFolderListener listener) {
        this.selectFolderListener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        listView = new ListView(requireContext());
        listView.setOnItemClickListener((parent, view, position, id) -> {
            if (position == 0) {
                File parentDir = currentDir.getParentFile();
                if (parentDir != null && parentDir.canRead()) {
                    show(parentDir);
                }
            } else {
                show(folders.get(position - 1));
            }
        });
        dialog = new AlertDialog.Builder(requireContext())
                .setTitle(requireArguments().getString(KEY_TITLE))
                .setView(listView)
                .setPositiveButton("选择此文件夹", (d, which) -> {
                    if (selectFolderListener != null) {
                        selectFolderListener.invoke(currentDir.getPath());
                    }
                })
                .setNegativeButton("取消", null)
                .create();
        show(ZFileContent.resolveDir(null));
        return dialog;
    }

    private void show(File dir) {
        currentDir = dir;
        folders = ZFileContent.list(dir, true);
        List<String> names = new ArrayList<>();
        names.add("..");
        for (File folder : folders) {
            names.add(folder.getName());
        }
        listView.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, names));
        dialog.setMessage(dir.getPath());
    }
}
