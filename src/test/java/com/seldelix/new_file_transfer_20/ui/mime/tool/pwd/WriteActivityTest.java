package com.seldelix.new_file_transfer_20.ui.mime.tool.pwd;

import static com.seldelix.new_file_transfer_20.Screens.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.widget.EditText;

import com.seldelix.new_file_transfer_20.dao.DatabaseManager;
import com.seldelix.new_file_transfer_20.dao.RiJiDao;
import com.seldelix.new_file_transfer_20.entitys.RiJiBean;

import java.text.SimpleDateFormat;
import java.util.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

import lgj.csmini.gjxjsgo.R;

@RunWith(RobolectricTestRunner.class)
public class WriteActivityTest {

    private final RiJiDao notes = DatabaseManager.getInstance(RuntimeEnvironment.getApplication()).getRiJiDao();

    @Before
    public void noNotes() {
        notes.getAll().forEach(notes::delete);
    }

    private static void write(WriteActivity activity, String title, String content) {
        ((EditText) activity.findViewById(R.id.rj_tit)).setText(title);
        ((EditText) activity.findViewById(R.id.rj_con)).setText(content);
        activity.findViewById(R.id.tv_title_right).performClick();
        idle();
    }

    /** A new note is saved with today's date and the screen closes. */
    @Test
    public void savesANewNote() {
        WriteActivity activity = Robolectric.buildActivity(WriteActivity.class).setup().get();

        write(activity, "Trip", "Pack the bags");

        RiJiBean stored = notes.findByTitle("Trip");
        assertEquals("Pack the bags", stored.getRjCon());
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date()), stored.getBelongingDate());
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    /** Opened by title, the note is shown and saving changes it rather than adding one, keeping its background. */
    @Test
    public void editsAnExistingNote() {
        RiJiBean note = new RiJiBean();
        note.setRjTit("Trip");
        note.setRjCon("Pack the bags");
        note.setRurl(2);
        notes.insert(note);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WriteActivity.class).putExtra("tit", "Trip");
        WriteActivity activity = Robolectric.buildActivity(WriteActivity.class, intent).setup().get();
        assertEquals("Pack the bags", text(activity, R.id.rj_con));

        write(activity, "Trip", "Bags packed");

        assertEquals(1, notes.getAll().size());
        assertEquals("Bags packed", notes.findByTitle("Trip").getRjCon());
        assertEquals(2, notes.findByTitle("Trip").getRurl());
    }

    /** A note needs both a title and a text; nothing is saved otherwise. */
    @Test
    public void emptyTitleOrTextIsRefused() {
        WriteActivity activity = Robolectric.buildActivity(WriteActivity.class).setup().get();

        write(activity, "", "Pack the bags");
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
        write(activity, "Trip", "");
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());

        assertTrue(notes.getAll().isEmpty());
        assertFalse(activity.isFinishing());
    }
}
