package com.seldelix.new_file_transfer_20.ui.mime.tool.pwd;

import static com.seldelix.new_file_transfer_20.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.*;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.basic.PictureSelectorActivity;
import com.seldelix.new_file_transfer_20.dao.DatabaseManager;
import com.seldelix.new_file_transfer_20.dao.ImageDao;
import com.seldelix.new_file_transfer_20.entitys.ImageBean;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

import lgj.csmini.gjxjsgo.R;

@RunWith(RobolectricTestRunner.class)
public class NewXCActivityTest {

    private final ImageDao images = DatabaseManager.getInstance(RuntimeEnvironment.getApplication()).getImageDao();

    @Before
    public void emptyVault() {
        images.getAll().forEach(images::delete);
    }

    private static NewXCActivity open(String album) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewXCActivity.class).putExtra("wjj", album);
        return Robolectric.buildActivity(NewXCActivity.class, intent).setup().get();
    }

    private void photo(String album, String url) {
        ImageBean image = new ImageBean();
        image.setLei(album);
        image.setUrl(url);
        image.setTime("2024.05.01");
        images.insert(image);
    }

    /** A picked picture is copied into the app's vault folder and kept in the album. */
    @Test
    public void addsAPickedPhotoToTheAlbum() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg");
        Files.write(picked.toPath(), new byte[] {1, 2, 3});
        NewXCActivity activity = open("Trip");

        activity.findViewById(R.id.ic_add).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(PictureSelectorActivity.class.getName(), pick.getComponent().getClassName());
        Activity picker = Robolectric.buildActivity(PictureSelectorActivity.class, pick).setup().get();
        Intent chooser = shadowOf(picker).getNextStartedActivityForResult().intent;
        shadowOf(picker).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        idle();

        List<ImageBean> stored = images.getAll();
        assertEquals("Trip", stored.get(0).getLei());
        File copy = new File(stored.get(0).getUrl());
        assertEquals(new File(activity.getFilesDir(), "vault"), copy.getParentFile());
        assertEquals(3, copy.length());
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
    }

    /** The album shows only its own photos under their day, and a photo opens full size. */
    @Test
    public void showsTheAlbumsPhotosByDayAndOpensOne() {
        photo("Trip", "/sdcard/DCIM/a.jpg");
        photo("Work", "/sdcard/DCIM/b.jpg");
        NewXCActivity activity = open("Work");

        assertEquals(View.GONE, activity.findViewById(R.id.text2).getVisibility());
        RecyclerView sections = activity.findViewById(R.id.xc_rec);
        assertEquals(2, sections.getAdapter().getItemCount());
        View header = row(sections, 0);
        assertEquals("01", text(header, R.id.tvDate));
        assertEquals("2024年05月", text(header, R.id.tvMonthYear));

        RecyclerView grid = row(sections, 1).findViewById(R.id.imageRecyclerView);
        assertEquals(1, grid.getAdapter().getItemCount());
        row(grid, 0).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("/sdcard/DCIM/b.jpg", next.getStringExtra("image_url"));
    }
}
