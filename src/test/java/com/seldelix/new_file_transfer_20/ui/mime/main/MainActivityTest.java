package com.seldelix.new_file_transfer_20.ui.mime.main;

import static com.seldelix.new_file_transfer_20.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.*;

import com.seldelix.new_file_transfer_20.ui.mime.tool.AdmAppActivity;
import com.seldelix.new_file_transfer_20.ui.mime.tool.AdmImageActivity;
import com.seldelix.new_file_transfer_20.ui.mime.tool.pwd.PasswordActivity;
import com.seldelix.new_file_transfer_20.ui.mime.tool.pwd.SetPasswordActivity;
import com.viterbi.common.baseUi.AboutActivity;
import com.viterbi.common.baseUi.UserPrivacyOrAgreementActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;

import lgj.csmini.gjxjsgo.R;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static MainActivity open() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The home tiles open their screens: apps at once, images (as "image") with the storage permission. */
    @Test
    public void homeTilesOpenTheirScreens() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity activity = open();

        activity.findViewById(R.id.ic_apk).performClick();
        assertEquals(AdmAppActivity.class.getName(), started(activity));

        activity.findViewById(R.id.ic_tp).performClick();
        Intent images = shadowOf(activity).getNextStartedActivity();
        assertEquals(AdmImageActivity.class.getName(), images.getComponent().getClassName());
        assertEquals("image", images.getStringExtra("type"));
    }

    /** The album tile first asks for a password to be set; once set, it asks for the password. */
    @Test
    public void vaultTileAsksToSetThenForThePassword() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        activity.findViewById(R.id.rb_two).performClick();
        idle();

        activity.findViewById(R.id.ic_xc).performClick();
        assertEquals(SetPasswordActivity.class.getName(), started(activity));

        activity.getSharedPreferences("app_settings", Context.MODE_PRIVATE).edit()
                .putString("pwd", "1234").putBoolean("set", true).commit();
        controller.pause().resume();
        activity.findViewById(R.id.ic_xc).performClick();
        Intent unlock = shadowOf(activity).getNextStartedActivity();
        assertEquals(PasswordActivity.class.getName(), unlock.getComponent().getClassName());
        assertEquals(1, unlock.getIntExtra("type", 0));
    }

    /** The "my" page opens the about page, and the terms and privacy rows the agreement page on their own page. */
    @Test
    public void myPageOpensAboutTermsAndPrivacy() {
        MainActivity activity = open();
        activity.findViewById(R.id.rb_my).performClick();
        idle();

        activity.findViewById(R.id.ll_mine_about_us).performClick();
        assertEquals(AboutActivity.class.getName(), started(activity));

        activity.findViewById(R.id.ll_mine_tiaokuan).performClick();
        assertEquals("agreement", shadowOf(activity).getNextStartedActivity().getStringExtra("type"));
        activity.findViewById(R.id.ll_mine_yinsi).performClick();
        Intent privacy = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserPrivacyOrAgreementActivity.class.getName(), privacy.getComponent().getClassName());
        assertEquals("privacy", privacy.getStringExtra("type"));
    }
}
