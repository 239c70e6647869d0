package com.seldelix.new_file_transfer_20.ui.mime.tool.file_manage;

import static com.seldelix.new_file_transfer_20.Screens.*;
import static org.junit.Assert.*;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.*;

import com.seldelix.new_file_transfer_20.common.App;

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowDialog;

import lgj.csmini.gjxjsgo.R;

@RunWith(RobolectricTestRunner.class)
public class DocumentPreviewActivityTest {

    @Before
    public void agreed() {
        ((App) RuntimeEnvironment.getApplication()).onPrivacyAgreed();
    }

    private static File file(String name, String text) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    private static DocumentPreviewActivity open(File file, String password) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DocumentPreviewActivity.class)
                .putExtra(DocumentPreviewActivity.INTENT_KEY_FILEPATH, file.getPath())
                .putExtra(DocumentPreviewActivity.INTENT_KEY_PDF_PASSWORD, password);
        return Robolectric.buildActivity(DocumentPreviewActivity.class, intent).setup().get();
    }

    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            TextView found = findText(((android.view.ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A text file is shown in the reader under its name. */
    @Test
    public void previewsATextFile() throws IOException {
        DocumentPreviewActivity activity = open(file("notes.txt", "hello reader"), null);

        assertEquals("notes.txt", text(activity, R.id.tv_file_name));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.pdf_view).getVisibility());
        assertNotNull(findText(activity.findViewById(R.id.root_view_parent), "hello reader"));
        assertFalse(activity.isFinishing());
    }

    /** A PDF goes to the PDF view, not to the text reader. */
    @Test
    public void previewsAPdfInThePdfView() throws IOException {
        DocumentPreviewActivity activity = open(file("paper.PDF", "%PDF-1.4\n%%EOF\n"), "secret");

        assertEquals("paper.PDF", text(activity, R.id.tv_file_name));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pdf_view).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.root_view_parent).getVisibility());
    }

    /** Renaming from the title bar refuses blank names and names of other files; the file stays. */
    @Test
    public void blankOrTakenNameIsRefused() throws IOException {
        File notes = file("notes.txt", "hello");
        file("taken.txt", "other");
        DocumentPreviewActivity activity = open(notes, null);
        activity.findViewById(R.id.iv_rename).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("notes", ((EditText) dialog.findViewById(R.id.et_new_name)).getText().toString());

        ((EditText) dialog.findViewById(R.id.et_new_name)).setText("   ");
        dialog.findViewById(R.id.tv_commit).performClick();
        assertEquals("文件名字不能为空!", text(dialog.getWindow().getDecorView(), R.id.tv_error_message));
        ((EditText) dialog.findViewById(R.id.et_new_name)).setText("taken");
        dialog.findViewById(R.id.tv_commit).performClick();
        assertEquals("文件名已存在！", text(dialog.getWindow().getDecorView(), R.id.tv_error_message));

        assertTrue(notes.exists());
        assertTrue(dialog.isShowing());
        assertEquals("notes.txt", text(activity, R.id.tv_file_name));
    }
}
