// Stand-in for the maker's base library (com.viterbi, not served by a registry): asks for runtime
// permissions (all-files access through its settings page), after an explanation when there is one,
// and answers whether all of them are held.
package com.viterbi.common.utils;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {
    private static final String TAG = "vtb_permission_request";

    public interface PermissionCallback {
        void requestResult(boolean granted);
    }

    private PermissionUtils() {
    }

    public static void requestPermission(Fragment fragment, boolean showExplain, boolean cancelable, String title, String message,
                                         boolean showPrompt, String prompt, PermissionCallback callback, String... permissions) {
        requestPermissions(fragment.requireActivity(), showExplain, cancelable, title, message, showPrompt, prompt, callback, permissions);
    }

    public static void requestPermissions(FragmentActivity activity, boolean showExplain, boolean cancelable, String title, String message,
                                          boolean showPrompt, String prompt, PermissionCallback callback, String... permissions) {
        List<String> missing = missing(activity, permissions);
        if (missing.isEmpty()) {
            callback.requestResult(true);
            return;
        }
        Runnable ask = () -> request(activity, missing, callback);
        if (showExplain && message != null && !message.isEmpty()) {
            new AlertDialog.Builder(activity)
                    .setTitle(title)
                    .setMessage(showPrompt && prompt != null ? message + "\n" + prompt : message)
                    .setCancelable(cancelable)
                    .setPositiveButton("确定", (dialog, which) -> ask.run())
                    .setNegativeButton("取消", (dialog, which) -> callback.requestResult(false))
                    .show();
        } else {
            ask.run();
        }
    }

    static List<String> missing(Context context, String... permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (Manifest.permission.MANAGE_EXTERNAL_STORAGE.equals(permission)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    if (!Environment.isExternalStorageManager()) {
                        missing.add(permission);
                    }
                    continue;
                }
                permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
            }
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED && !missing.contains(permission)) {
                missing.add(permission);
            }
        }
        return missing;
    }

    private static void request(FragmentActivity activity, List<String> permissions, PermissionCallback callback) {
        FragmentManager manager = activity.getSupportFragmentManager();
        RequestFragment fragment = new RequestFragment();
        fragment.permissions = permissions.toArray(new String[0]);
        fragment.callback = callback;
        manager.beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss();
        fragment.start();
    }

    /** Headless fragment that receives the answers of the system. */
    public static class RequestFragment extends Fragment {
        private static final int REQUEST_RUNTIME = 0x51;
        private static final int REQUEST_ALL_FILES = 0x52;
        String[] permissions;
        PermissionCallback callback;

        void start() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && permissions.length == 1
                    && Manifest.permission.MANAGE_EXTERNAL_STORAGE.equals(permissions[0])) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                        Uri.parse("package:" + requireContext().getPackageName()));
                startActivityForResult(intent, REQUEST_ALL_FILES);
            } else {
                requestPermissions(permissions, REQUEST_RUNTIME);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] names, @NonNull int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, names, grantResults);
            finish(missing(requireContext(), permissions).isEmpty());
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            finish(missing(requireContext(), permissions).isEmpty());
        }

        private void finish(boolean granted) {
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (callback != null) {
                callback.requestResult(granted);
            }
        }
    }
}
