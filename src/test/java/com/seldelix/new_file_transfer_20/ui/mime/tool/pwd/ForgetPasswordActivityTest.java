package com.seldelix.new_file_transfer_20.ui.mime.tool.pwd;

import static com.seldelix.new_file_transfer_20.Screens.*;
import static org.junit.Assert.*;

import android.content.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

import lgj.csmini.gjxjsgo.R;

@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordActivityTest {

    private final SharedPreferences prefs =
            RuntimeEnvironment.getApplication().getSharedPreferences("app_settings", Context.MODE_PRIVATE);

    @Before
    public void storePassword() {
        prefs.edit().putString("pwd", "1357").putBoolean("set", true).commit();
    }

    /** The old password, then a new one, changes the password and leaves the screen. */
    @Test
    public void oldThenNewPasswordChangesIt() {
        ForgetPasswordActivity activity = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();

        typePin(activity, "1357");
        assertEquals("请输入新密码", text(activity, R.id.text1));
        typePin(activity, "2468");

        assertEquals("2468", prefs.getString("pwd", null));
        assertFalse(prefs.getBoolean("again", true));
        assertTrue(activity.isFinishing());
    }

    /** A wrong old password changes nothing and does not move on to the new one. */
    @Test
    public void wrongOldPasswordIsRefused() {
        ForgetPasswordActivity activity = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        String prompt = text(activity, R.id.text1);

        typePin(activity, "0000");

        assertEquals("密码输入错误", ShadowToast.getTextOfLatestToast());
        assertEquals("1357", prefs.getString("pwd", null));
        assertFalse(prefs.getBoolean("again", false));
        assertEquals(prompt, text(activity, R.id.text1));
    }
}
