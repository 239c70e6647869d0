package com.seldelix.new_file_transfer_20.ui.mime.tool;

import static com.seldelix.new_file_transfer_20.Screens.*;
import static org.junit.Assert.*;

import android.app.*;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import io.github.xxmd.ComplexRecyclerView;
import io.github.xxmd.HistoryUtil;

import java.io.*;
import java.nio.file.Files;

import org.junit.*;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import lgj.csmini.gjxjsgo.R;

@RunWith(RobolectricTestRunner.class)
public class ApkListActivityTest {

    @Rule
    public final TestRule rx = rxOnTestThread();

    private final File storage = Environment.getExternalStorageDirectory();
    private final File apk = new File(storage, "Download/tool.apk");
    private ApkListActivity activity;

    private String file(String name, int size) throws IOException {
        File file = new File(storage, name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[size]);
        return file.getPath();
    }

    @Before
    public void setUp() throws IOException {
        apk.getParentFile().mkdirs();
        Files.copy(new File(RuntimeEnvironment.getApplication().getPackageCodePath()).toPath(), apk.toPath());
        MediaStoreRows.install(new String[] {MediaStore.Files.FileColumns.DATA});
        for (String path : new String[] {apk.getPath(), file("Download/empty.apk", 0), storage + "/gone.apk", file("a.mp3", 9)}) {
            MediaStoreRows.ROWS.add(new Object[] {path});
        }
        activity = Robolectric.buildActivity(ApkListActivity.class).setup().get();
    }

    private View firstRow() {
        ComplexRecyclerView list = activity.findViewById(R.id.complex_recycler);
        assertEquals(1, list.getBinding().recyclerView.getAdapter().getItemCount());
        return row(list.getBinding().recyclerView, 0);
    }

    /** Only existing, non-empty ".apk" files are listed; from a package's sheet, export records its path and delete removes the file. */
    @Test
    public void listsPackagesThenExportsAndDeletesOne() {
        View row = firstRow();
        assertEquals("包名：lgj.csmini.gjxjsgo", text(row, R.id.tv_package_name));
        row.performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals("tool.apk", text(sheet.getWindow().getDecorView(), R.id.tv_apk_name));

        sheet.findViewById(R.id.tv_export).performClick();
        idle();
        assertEquals("导出成功", ShadowToast.getTextOfLatestToast());
        assertEquals(apk.getPath(), HistoryUtil.getList(activity, "aa", String.class).get(0));

        firstRow().performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_delete).performClick();
        answer(AlertDialog.BUTTON_POSITIVE);
        assertFalse(apk.exists());
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
    }

    /** A file that is no package opens a sheet that reads as its row does; its delete removes it and the list loads again. */
    @Test
    public void unparsableFileOpensItsSheetAndDeletes() throws IOException {
        File broken = new File(file("Download/broken.apk", 9));
        MediaStoreRows.ROWS.add(new Object[] {broken.getPath()});
        activity = Robolectric.buildActivity(ApkListActivity.class).setup().get();
        ComplexRecyclerView list = activity.findViewById(R.id.complex_recycler);
        row(list.getBinding().recyclerView, 1).performClick();
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("包信息缺失", text(sheet, R.id.tv_package_name));
        assertEquals("broken.apk", text(sheet, R.id.tv_apk_name));

        sheet.findViewById(R.id.tv_delete).performClick();
        answer(AlertDialog.BUTTON_POSITIVE);
        assertFalse(broken.exists());
        ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
        firstRow();
    }

    /** A media row without a path is passed over, and the packages are still listed. */
    @Test
    public void rowWithoutAPathIsPassedOver() {
        MediaStoreRows.ROWS.add(0, new Object[] {null});
        activity = Robolectric.buildActivity(ApkListActivity.class).setup().get();
        assertEquals("包名：lgj.csmini.gjxjsgo", text(firstRow(), R.id.tv_package_name));
    }
}
