package com.seldelix.new_file_transfer_20.ui.mime.tool.file_manage.pf.file_dialogs;

import static com.seldelix.new_file_transfer_20.Screens.text;
import static org.junit.Assert.*;

import android.app.Activity;
import android.widget.EditText;

import java.io.File;

import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.*;

import lgj.csmini.gjxjsgo.R;

@RunWith(RobolectricTestRunner.class)
public class PasswordDialogTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** An empty password and a file that is gone are refused before the file is opened. */
    @Test
    public void emptyPasswordOrMissingFileIsRefused() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File pdf = folder.newFile("locked.pdf");
        String[] confirmed = new String[1];
        PasswordDialog dialog = new PasswordDialog(activity);
        dialog.setListener((path, password) -> confirmed[0] = password);
        dialog.initWithFile(pdf).show();

        dialog.findViewById(R.id.tv_commit).performClick();
        assertEquals("密码不能为空", text(dialog.getWindow().getDecorView(), R.id.tv_error_message));

        ((EditText) dialog.findViewById(R.id.et_new_name)).setText("secret");
        assertTrue(pdf.delete());
        dialog.findViewById(R.id.tv_commit).performClick();
        assertEquals("原文件不存在！", text(dialog.getWindow().getDecorView(), R.id.tv_error_message));

        assertNull(confirmed[0]);
        assertTrue(dialog.isShowing());
    }
}
