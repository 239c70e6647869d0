package com.seldelix.new_file_transfer_20.ui.mime.tool;

import static com.seldelix.new_file_transfer_20.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.*;
import android.provider.Settings;

import androidx.recyclerview.widget.RecyclerView;

import java.util.*;

import org.junit.*;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.*;

import lgj.csmini.gjxjsgo.R;

@RunWith(RobolectricTestRunner.class)
public class AdmAppActivityTest {

    @Rule
    public final TestRule rx = rxOnTestThread();

    private static void install(String packageName, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.flags = flags;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** Installed apps are listed without system apps; "应用信息" opens the system page of the row's app. */
    @Test
    public void listsUserAppsAndOpensTheirSettings() {
        install("com.example.notes", 0);
        install("com.example.system", ApplicationInfo.FLAG_SYSTEM);
        AdmAppActivity activity = Robolectric.buildActivity(AdmAppActivity.class).setup().get();

        RecyclerView list = activity.findViewById(R.id.recycler);
        List<String> packages = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            packages.add(text(row(list, i), R.id.tv_01));
        }
        assertTrue(packages.contains("com.example.notes"));
        assertFalse(packages.contains("com.example.system"));

        row(list, packages.indexOf("com.example.notes")).findViewById(R.id.iv_more).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_xx).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, next.getAction());
        assertEquals("package:com.example.notes", next.getData().toString());
    }
}
