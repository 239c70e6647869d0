// Stand-in for PictureSelector's ActivityCompatHelper (com.luck.picture.lib; the served release's
// resources are beyond the build's aapt): whether a context may still load images.
package com.luck.picture.lib.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

public final class ActivityCompatHelper {
    private ActivityCompatHelper() {
    }

    /** False for an activity that is finishing or destroyed. */
    public static boolean assertValidRequest(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return true;
    }
}
