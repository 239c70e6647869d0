package com.seldelix.new_file_transfer_20.ui.mime.tool;

import static com.seldelix.new_file_transfer_20.Screens.*;
import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import java.io.File;
import java.nio.file.Files;

import org.junit.*;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.*;

import lgj.csmini.gjxjsgo.R;

@RunWith(RobolectricTestRunner.class)
public class AdmImageActivityTest {

    @Rule
    public final TestRule rx = rxOnTestThread();

    private final File photo = new File(Environment.getExternalStorageDirectory(), "DCIM/beach.jpg");
    private AdmImageActivity activity;

    @Before
    public void setUp() throws Exception {
        photo.getParentFile().mkdirs();
        Files.write(photo.toPath(), new byte[2048]);
        MediaStoreRows.install(new String[] {MediaStore.Images.Media.DATA});
        MediaStoreRows.ROWS.add(new Object[] {photo.getPath()});
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdmImageActivity.class).putExtra("type", "image");
        activity = Robolectric.buildActivity(AdmImageActivity.class, intent).setup().get();
    }

    /** The images are listed by name and size; a picked one is copied into the chosen folder. */
    @Test
    public void listsImagesAndCopiesOneToAFolder() {
        View row = row(activity, R.id.recycler, 0);
        assertEquals("图片", text(activity, R.id.tv_title));
        assertEquals("beach.jpg", text(row, R.id.tv_name));
        assertEquals("2.00KB", text(row, R.id.tv_size));

        row.performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_content).getVisibility());
        activity.findViewById(R.id.ivCopy).performClick();
        idle();
        answer(AlertDialog.BUTTON_POSITIVE);

        assertTrue(photo.exists());
        assertEquals(2048, new File(Environment.getExternalStorageDirectory(), "beach.jpg").length());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_content).getVisibility());
    }
}
