package com.seldelix.new_file_transfer_20.ui.mime.tool.pwd;

import static com.seldelix.new_file_transfer_20.Screens.*;
import static org.junit.Assert.*;

import android.content.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PasswordActivityTest {

    @Before
    public void storePassword() {
        RuntimeEnvironment.getApplication().getSharedPreferences("app_settings", Context.MODE_PRIVATE).edit()
                .putString("pwd", "2580").putBoolean("set", true).commit();
    }

    private static PasswordActivity open(int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PasswordActivity.class).putExtra("type", type);
        return Robolectric.buildActivity(PasswordActivity.class, intent).setup().get();
    }

    /** The album tile's unlock opens the photo albums. */
    @Test
    public void rightPasswordOpensTheAlbums() {
        PasswordActivity activity = open(1);

        typePin(activity, "2580");

        assertEquals(PhotoListActivity.class.getName(), started(activity));
        assertTrue(activity.isFinishing());
    }

    /** A wrong password opens nothing and clears the entry, so the right one still works after it. */
    @Test
    public void wrongPasswordIsRefusedAndEntryStartsOver() {
        PasswordActivity activity = open(2);

        typePin(activity, "1111");
        assertEquals("密码输入错误", ShadowToast.getTextOfLatestToast());
        assertNull(started(activity));
        assertFalse(activity.isFinishing());

        typePin(activity, "2580");
        assertEquals(WritelistActivity.class.getName(), started(activity));
    }
}
