package com.seldelix.new_file_transfer_20.ui.mime.tool.pwd;

import static com.seldelix.new_file_transfer_20.Screens.answer;
import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.content.Intent;

import com.seldelix.new_file_transfer_20.dao.DatabaseManager;
import com.seldelix.new_file_transfer_20.dao.ImageDao;
import com.seldelix.new_file_transfer_20.entitys.ImageBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

import lgj.csmini.gjxjsgo.R;

@RunWith(RobolectricTestRunner.class)
public class PhotoDetailActivityTest {

    /** Deleting asks first: cancel keeps the photo, confirm removes it and closes the viewer. */
    @Test
    public void deletesThePhotoAfterConfirming() {
        ImageDao images = DatabaseManager.getInstance(RuntimeEnvironment.getApplication()).getImageDao();
        ImageBean image = new ImageBean();
        image.setLei("Trip");
        image.setUrl("/sdcard/DCIM/detail.jpg");
        image.setTime("2024.05.01");
        images.insert(image);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoDetailActivity.class)
                .putExtra("image_url", "/sdcard/DCIM/detail.jpg");
        PhotoDetailActivity activity = Robolectric.buildActivity(PhotoDetailActivity.class, intent).setup().get();

        activity.findViewById(R.id.ic_delete).performClick();
        answer(AlertDialog.BUTTON_NEGATIVE);
        assertNotNull(images.getByUrl("/sdcard/DCIM/detail.jpg"));

        activity.findViewById(R.id.ic_delete).performClick();
        answer(AlertDialog.BUTTON_POSITIVE);
        assertNull(images.getByUrl("/sdcard/DCIM/detail.jpg"));
        assertTrue(activity.isFinishing());
    }
}
