package com.seldelix.new_file_transfer_20.ui.mime.launcher;

import static com.seldelix.new_file_transfer_20.Screens.started;
import static org.junit.Assert.*;

import android.app.Dialog;
import android.view.*;
import android.widget.Button;

import com.seldelix.new_file_transfer_20.ui.mime.main.MainActivity;
import com.viterbi.common.utils.AgreementUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {

    private static void press(View view, String label) {
        if (view instanceof Button && label.contentEquals(((Button) view).getText())) {
            view.performClick();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                press(((ViewGroup) view).getChildAt(i), label);
            }
        }
    }

    /** A user who agreed before goes through the splash to the main screen, and the launcher closes. */
    @Test
    public void agreedUserGoesStraightToMain() {
        AgreementUtils.setAgreed(RuntimeEnvironment.getApplication(), true);

        LauncherActivity activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();

        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(MainActivity.class.getName(), started(activity));
        assertTrue(activity.isFinishing());
    }

    /** On the first start the consent dialog holds the app until the user agrees, which is remembered. */
    @Test
    public void firstStartAsksForConsentAndAgreeingGoesOn() {
        LauncherActivity activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNull(started(activity));

        press(dialog.getWindow().getDecorView(), "同意");

        assertTrue(AgreementUtils.isAgreed(activity));
        assertEquals(MainActivity.class.getName(), started(activity));
        assertTrue(activity.isFinishing());
    }
}
