package com.seldelix.new_file_transfer_20.ui.mime.tool.pwd;

import static com.seldelix.new_file_transfer_20.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.seldelix.new_file_transfer_20.dao.DatabaseManager;
import com.seldelix.new_file_transfer_20.dao.RiJiDao;
import com.seldelix.new_file_transfer_20.entitys.RiJiBean;

import org.junit.*;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowAlertDialog;

import lgj.csmini.gjxjsgo.R;

@RunWith(RobolectricTestRunner.class)
public class WritelistActivityTest {

    @Rule
    public final TestRule rx = rxOnTestThread();

    private final RiJiDao notes = DatabaseManager.getInstance(RuntimeEnvironment.getApplication()).getRiJiDao();
    private WritelistActivity activity;

    @Before
    public void setUp() {
        notes.getAll().forEach(notes::delete);
        RiJiBean note = new RiJiBean();
        note.setRjTit("Trip");
        note.setRjCon("Pack the bags");
        note.setBelongingDate("2024-05-01");
        notes.insert(note);
        activity = Robolectric.buildActivity(WritelistActivity.class).setup().get();
    }

    /** The notes are listed with their day; "新建笔记" opens an empty editor; "编辑笔记" opens the note. */
    @Test
    public void listsNotesAndOpensTheEditor() {
        View row = row(activity, R.id.rj_rec, 0);
        assertEquals("Trip", text(row, R.id.xcName));
        assertEquals("2024-05-01", text(row, R.id.xcSize));
        assertEquals(View.GONE, activity.findViewById(R.id.text2).getVisibility());

        activity.findViewById(R.id.tv_title_right).performClick();
        Intent create = shadowOf(activity).getNextStartedActivity();
        assertEquals(WriteActivity.class.getName(), create.getComponent().getClassName());
        assertNull(create.getStringExtra("tit"));

        row.findViewById(R.id.ic_more).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals("Trip", shadowOf(activity).getNextStartedActivity().getStringExtra("tit"));
    }

    /** "删除笔记" asks first, then removes the note and shows the empty list. */
    @Test
    public void deletesANoteAfterConfirming() {
        row(activity, R.id.rj_rec, 0).findViewById(R.id.ic_more).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        answer(AlertDialog.BUTTON_POSITIVE);

        assertNull(notes.findByTitle("Trip"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.text2).getVisibility());
    }

    /** Of two notes with one title, the one whose "删除笔记" is chosen is the one removed. */
    @Test
    public void deletesTheChosenOfTwoNotesWithOneTitle() {
        RiJiBean other = new RiJiBean();
        other.setRjTit("Trip");
        other.setRjCon("Book the train");
        notes.insert(other);
        activity = Robolectric.buildActivity(WritelistActivity.class).setup().get();

        row(activity, R.id.rj_rec, 1).findViewById(R.id.ic_more).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        answer(AlertDialog.BUTTON_POSITIVE);

        assertEquals("Pack the bags", notes.findByTitle("Trip").getRjCon());
    }
}
