// Stand-in for the maker's ad service (com.viterbi.basecore, not served by a registry): shows no
// ads (the containers stay empty), and keeps the user's choice on personalized recommendations.
package com.viterbi.basecore;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

public class AdManager {
    private static final AdManager INSTANCE = new AdManager();
    private static final String PREFS = "vtb_ads";
    private static final String KEY_PERSONALIZED = "personalized";

    private AdManager() {
    }

    public static AdManager instance() {
        return INSTANCE;
    }

    public static AdManager getInstance() {
        return INSTANCE;
    }

    /** Whether personalized recommendations are on. */
    public boolean isPersonalizedEnabled(Activity activity) {
        return activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_PERSONALIZED, true);
    }

    public void setPersonalizedEnabled(Activity activity, boolean enabled) {
        activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY_PERSONALIZED, enabled).apply();
    }

    public void onPageResumed(Activity activity, String page) {
    }

    public void showInContainer(Activity activity, ViewGroup container) {
    }

    public void loadIntoContainer(Activity activity, ViewGroup container) {
    }

    public void showBanner(Activity activity, ViewGroup container) {
    }

    public void loadAd(Activity activity) {
    }

    public void showForActivity(Activity activity) {
    }

    public void register(Activity activity) {
    }
}
