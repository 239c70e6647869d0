package com.seldelix.new_file_transfer_20.ui.mime.tool;

import static com.seldelix.new_file_transfer_20.Screens.*;
import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import java.io.File;
import java.nio.file.Files;
import java.util.zip.ZipFile;

import org.junit.*;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.*;

import lgj.csmini.gjxjsgo.R;

@RunWith(RobolectricTestRunner.class)
public class AdmAudioActivityTest {

    @Rule
    public final TestRule rx = rxOnTestThread();

    /** The songs are listed by name and artist; a picked one is zipped into the chosen folder. */
    @Test
    public void listsSongsAndZipsOne() throws Exception {
        File song = new File(Environment.getExternalStorageDirectory(), "Music/tune.mp3");
        song.getParentFile().mkdirs();
        Files.write(song.toPath(), new byte[100]);
        MediaStoreRows.install(new String[] {"duration", MediaStore.Audio.Media.DATA, MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.TITLE, "_size"});
        MediaStoreRows.ROWS.add(new Object[] {185_000L, song.getPath(), 7L, "Band", "Tune", 100L});
        AdmAudioActivity activity = Robolectric.buildActivity(AdmAudioActivity.class).setup().get();

        View row = row(activity, R.id.recycler, 0);
        assertEquals("tune.mp3", text(row, R.id.ad_name));
        assertTrue(text(row, R.id.ad_artist).contains("Band"));

        row.performClick();
        activity.findViewById(R.id.ivZip).performClick();
        idle();
        answer(AlertDialog.BUTTON_POSITIVE);

        try (ZipFile zip = new ZipFile(new File(Environment.getExternalStorageDirectory(), "tune.zip"))) {
            assertEquals(100, zip.getEntry("tune.mp3").getSize());
        }
    }
}
