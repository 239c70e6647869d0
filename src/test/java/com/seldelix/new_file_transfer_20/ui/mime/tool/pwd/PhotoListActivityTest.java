package com.seldelix.new_file_transfer_20.ui.mime.tool.pwd;

import static com.seldelix.new_file_transfer_20.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.view.View;
import android.widget.EditText;

import com.seldelix.new_file_transfer_20.dao.AlbumDao;
import com.seldelix.new_file_transfer_20.dao.DatabaseManager;
import com.seldelix.new_file_transfer_20.dao.ImageDao;
import com.seldelix.new_file_transfer_20.entitys.AlbumBean;
import com.seldelix.new_file_transfer_20.entitys.ImageBean;

import org.junit.*;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import lgj.csmini.gjxjsgo.R;

@RunWith(RobolectricTestRunner.class)
public class PhotoListActivityTest {

    @Rule
    public final TestRule rx = rxOnTestThread();

    private final DatabaseManager db = DatabaseManager.getInstance(RuntimeEnvironment.getApplication());
    private final AlbumDao albums = db.getAlbumDao();
    private final ImageDao images = db.getImageDao();

    @Before
    public void setUp() {
        images.getAll().forEach(images::delete);
        albums.getAll().forEach(albums::delete);
    }

    private void album(String name) {
        AlbumBean album = new AlbumBean();
        album.setWjjname(name);
        albums.insert(album);
    }

    private static void enterName(String name) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editname)).setText(name);
        dialog.findViewById(R.id.sure).performClick();
        idle();
    }

    /** "新建相册" asks for a name and keeps the album; the empty-list text goes away. */
    @Test
    public void createsAnAlbum() {
        PhotoListActivity activity = Robolectric.buildActivity(PhotoListActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.text2).getVisibility());

        activity.findViewById(R.id.tv_title_right).performClick();
        enterName("Trip");

        assertEquals("Trip", albums.getAll().get(0).getWjjname());
        assertEquals(View.GONE, activity.findViewById(R.id.text2).getVisibility());
    }

    /** An empty or a taken name is refused and nothing is stored. */
    @Test
    public void emptyOrDuplicateAlbumNameIsRefused() {
        album("Trip");
        PhotoListActivity activity = Robolectric.buildActivity(PhotoListActivity.class).setup().get();

        activity.findViewById(R.id.tv_title_right).performClick();
        enterName("");
        assertEquals("请输入相册名称", ShadowToast.getTextOfLatestToast());
        enterName("Trip");
        assertEquals("重复名称，请修改", ShadowToast.getTextOfLatestToast());

        assertEquals(1, albums.getAll().size());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Renaming an album moves its photos with it; deleting it removes them too. */
    @Test
    public void renameThenDeleteAlbumCarriesItsPhotos() {
        album("Trip");
        ImageBean photo = new ImageBean();
        photo.setLei("Trip");
        photo.setUrl("/sdcard/a.jpg");
        photo.setTime("2024.05.01");
        images.insert(photo);
        PhotoListActivity activity = Robolectric.buildActivity(PhotoListActivity.class).setup().get();

        row(activity, R.id.rj_rec, 0).findViewById(R.id.ic_more).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        enterName("Holiday");
        assertEquals("Holiday", albums.getAll().get(0).getWjjname());
        assertEquals("Holiday", images.getAll().get(0).getLei());

        row(activity, R.id.rj_rec, 0).findViewById(R.id.ic_more).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        answer(AlertDialog.BUTTON_POSITIVE);
        assertTrue(albums.getAll().isEmpty());
        assertTrue(images.getAll().isEmpty());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.text2).getVisibility());
    }
}
