package com.seldelix.new_file_transfer_20.ui.mime.tool.pwd;

import static com.seldelix.new_file_transfer_20.Screens.typePin;
import static org.junit.Assert.*;

import android.content.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

import lgj.csmini.gjxjsgo.R;

@RunWith(RobolectricTestRunner.class)
public class SetPasswordActivityTest {

    private final SharedPreferences prefs =
            RuntimeEnvironment.getApplication().getSharedPreferences("app_settings", Context.MODE_PRIVATE);

    /** Four digits set the vault password and close the screen. */
    @Test
    public void fourDigitsSetThePassword() {
        SetPasswordActivity activity = Robolectric.buildActivity(SetPasswordActivity.class).setup().get();

        typePin(activity, "1234");

        assertEquals("1234", prefs.getString("pwd", null));
        assertTrue(prefs.getBoolean("set", false));
        assertEquals("成功设置密码", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    /** Delete drops the last digit; the old password again is refused; a new one replaces it. */
    @Test
    public void deleteKeyAndChangeRules() {
        prefs.edit().putString("pwd", "1234").putBoolean("set", true).commit();
        SetPasswordActivity activity = Robolectric.buildActivity(SetPasswordActivity.class).setup().get();

        typePin(activity, "123");
        activity.findViewById(R.id.button_delete).performClick();
        typePin(activity, "34");
        assertEquals("密码与原密码一致", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        SetPasswordActivity again = Robolectric.buildActivity(SetPasswordActivity.class).setup().get();
        typePin(again, "9876");
        assertEquals("9876", prefs.getString("pwd", null));
        assertEquals("成功修改密码", ShadowToast.getTextOfLatestToast());
    }
}
