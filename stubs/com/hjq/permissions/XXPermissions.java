// Stand-in for the XXPermissions runtime-permission library (com.hjq.permissions, not served by a
// registry): asks for the named permissions and answers from those that the app then holds (at
// once when it holds them all already).
package com.hjq.permissions;

import androidx.fragment.app.FragmentActivity;

import com.viterbi.common.utils.PermissionUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class XXPermissions {
    private final FragmentActivity activity;
    private final List<String> permissions = new ArrayList<>();

    private XXPermissions(FragmentActivity activity) {
        this.activity = activity;
    }

    /** A request made from the given screen. */
    public static XXPermissions with(FragmentActivity activity) {
        return new XXPermissions(activity);
    }

    /** Adds permissions to ask for. */
    public XXPermissions permission(String... permissions) {
        this.permissions.addAll(Arrays.asList(permissions));
        return this;
    }

    /** Asks, and tells the callback the answer. */
    public void request(OnPermissionCallback callback) {
        String[] asked = permissions.toArray(new String[0]);
        PermissionUtils.requestPermissions(activity, false, true, null, null, false, null, granted -> {
            if (granted) {
                callback.onGranted(new ArrayList<>(permissions), true);
            } else {
                callback.onDenied(new ArrayList<>(permissions), false);
            }
        }, asked);
    }
}
