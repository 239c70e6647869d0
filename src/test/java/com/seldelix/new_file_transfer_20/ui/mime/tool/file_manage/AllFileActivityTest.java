package com.seldelix.new_file_transfer_20.ui.mime.tool.file_manage;

import static com.seldelix.new_file_transfer_20.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.*;
import java.util.zip.DeflaterOutputStream;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.encryption.AccessPermission;
import org.apache.pdfbox.pdmodel.encryption.StandardProtectionPolicy;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowDialog;

import lgj.csmini.gjxjsgo.R;

@RunWith(RobolectricTestRunner.class)
public class AllFileActivityTest {

    private final File root = Environment.getExternalStorageDirectory();
    private AllFileActivity activity;
    private RecyclerView list;

    private void file(String name, int size, long modified) throws IOException {
        File file = new File(root, name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[size]);
        file.setLastModified(modified);
    }

    @Before
    public void scanThreeDocuments() throws Exception {
        file("report.pdf", 30, 3_000_000L);
        file("docs/notes.txt", 10, 2_000_000L);
        file("Budget.xlsx", 20, 1_000_000L);
        file("photo.jpg", 5, 1_000_000L);
        file(".hidden.txt", 5, 1_000_000L);
        activity = Robolectric.buildActivity(AllFileActivity.class).setup().get();
        list = activity.findViewById(R.id.rv_files);
        for (long end = System.currentTimeMillis() + 10_000;
                list.getAdapter().getItemCount() < 3 && System.currentTimeMillis() < end; idle()) {
            Thread.sleep(20);
        }
    }

    private List<String> names() {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            names.add(text(row(list, i), R.id.tv_name));
        }
        return names;
    }

    private void pick(int buttonId, int optionId) {
        activity.findViewById(buttonId).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(optionId).performClick();
        idle();
    }

    private Dialog tap(int position, int viewId) {
        row(list, position).findViewById(viewId).performClick();
        return ShadowDialog.getLatestDialog();
    }

    /** The scan lists the documents of every kind, newest first, and leaves other and hidden files out. */
    @Test
    public void listsAllDocumentsNewestFirst() {
        assertEquals(Arrays.asList("report.pdf", "notes.txt", "Budget.xlsx"), names());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_warn).getVisibility());
        assertEquals("所有文档", text(activity, R.id.tv_filter));
    }

    /** Picking a kind shows only that kind; the search matches part of a name in any case. */
    @Test
    public void narrowsByKindAndByName() {
        pick(R.id.tv_filter, R.id.tv_txtFormat);
        assertEquals(Arrays.asList("notes.txt"), names());
        assertEquals("TXT文本", text(activity, R.id.tv_filter));

        pick(R.id.tv_filter, R.id.tv_allFormat);
        ((EditText) activity.findViewById(R.id.et_search)).setText("BUD");
        assertEquals(Arrays.asList("Budget.xlsx"), names());
        ((EditText) activity.findViewById(R.id.et_search)).setText("zzz");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_warn).getVisibility());
    }

    /** A sort option sorts one way, and tapping it again sorts the other way. */
    @Test
    public void sortOptionTogglesDirection() {
        pick(R.id.tv_sord, R.id.tv_sortByname);
        assertEquals(Arrays.asList("Budget.xlsx", "notes.txt", "report.pdf"), names());

        pick(R.id.tv_sord, R.id.tv_sortByname);
        assertEquals(Arrays.asList("report.pdf", "notes.txt", "Budget.xlsx"), names());
    }

    /** Tapping a text document opens it in the preview. */
    @Test
    public void tappingADocumentOpensThePreview() {
        tap(1, R.id.layout_constraint);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DocumentPreviewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(new File(root, "docs/notes.txt").getPath(), next.getStringExtra(DocumentPreviewActivity.INTENT_KEY_FILEPATH));
    }

    /** A document removed since the scan is dropped from the list instead of opened. */
    @Test
    public void vanishedDocumentIsDroppedNotOpened() {
        assertTrue(new File(root, "docs/notes.txt").delete());

        tap(1, R.id.layout_constraint);
        idle();

        assertNull(started(activity));
        assertEquals(Arrays.asList("report.pdf", "Budget.xlsx"), names());
    }

    /** A protected PDF asks for its password: a wrong one is refused, the right one opens the preview. */
    @Test
    public void protectedPdfOpensOnlyWithItsPassword() throws IOException {
        try (PDDocument pdf = new PDDocument()) {
            pdf.addPage(new PDPage());
            StandardProtectionPolicy policy = new StandardProtectionPolicy("owner-pw", "open-pw", new AccessPermission());
            policy.setEncryptionKeyLength(128);
            pdf.protect(policy);
            pdf.save(new File(root, "report.pdf"));
        }

        Dialog dialog = tap(0, R.id.layout_constraint);
        ((EditText) dialog.findViewById(R.id.et_new_name)).setText("wrong");
        dialog.findViewById(R.id.tv_commit).performClick();
        assertEquals("密码错误，请重新输入", text(dialog.getWindow().getDecorView(), R.id.tv_error_message));
        assertNull(started(activity));

        ((EditText) dialog.findViewById(R.id.et_new_name)).setText("open-pw");
        dialog.findViewById(R.id.tv_commit).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(new File(root, "report.pdf").getPath(), next.getStringExtra(DocumentPreviewActivity.INTENT_KEY_FILEPATH));
        assertEquals("open-pw", next.getStringExtra(DocumentPreviewActivity.INTENT_KEY_PDF_PASSWORD));
        assertFalse(dialog.isShowing());
    }

    /** An unprotected PDF opens the preview straight away, with no password asked. */
    @Test
    public void plainPdfOpensWithoutPassword() throws IOException {
        try (PDDocument pdf = new PDDocument()) {
            pdf.addPage(new PDPage());
            pdf.save(new File(root, "report.pdf"));
        }

        tap(0, R.id.layout_constraint);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(new File(root, "report.pdf").getPath(), next.getStringExtra(DocumentPreviewActivity.INTENT_KEY_FILEPATH));
        assertNull(next.getStringExtra(DocumentPreviewActivity.INTENT_KEY_PDF_PASSWORD));
        assertNull(ShadowDialog.getLatestDialog());
    }

    /** Renaming a row renames the file on disk, keeping its extension, and the row. */
    @Test
    public void renamesADocument() {
        Dialog dialog = tap(0, R.id.tv_rename);
        ((EditText) dialog.findViewById(R.id.et_new_name)).setText("final");
        dialog.findViewById(R.id.tv_commit).performClick();

        assertTrue(new File(root, "final.pdf").exists());
        assertFalse(new File(root, "report.pdf").exists());
        assertEquals("final.pdf", names().get(0));
    }

    /** Deleting asks first; cancel keeps the file, commit removes it from disk and list. */
    @Test
    public void deletesADocument() {
        tap(0, R.id.tv_delete).findViewById(R.id.tv_cancel).performClick();
        assertTrue(new File(root, "report.pdf").exists());

        tap(0, R.id.tv_delete).findViewById(R.id.tv_commit).performClick();

        assertFalse(new File(root, "report.pdf").exists());
        assertEquals(Arrays.asList("notes.txt", "Budget.xlsx"), names());
    }

    /** A PDF 1.5 whose objects sit in a compressed object stream, found through a cross-reference stream, opens without a password. */
    @Test
    public void objectStreamPdfOpensWithoutPassword() throws IOException {
        String objects = "<</Type/Catalog/Pages 2 0 R>> <</Type/Pages/Kids[3 0 R]/Count 1>> <</Type/Page/Parent 2 0 R/MediaBox[0 0 612 792]>>";
        String head = "1 0 2 30 3 66 ";
        ByteArrayOutputStream pdf = new ByteArrayOutputStream();
        pdf.write("%PDF-1.5\n".getBytes(StandardCharsets.US_ASCII));
        int objStm = pdf.size();
        stream(pdf, "4 0 obj <</Type/ObjStm/N 3/First " + head.length(), (head + objects).getBytes(StandardCharsets.US_ASCII));
        int xref = pdf.size();
        // Rows of type, 2-byte offset and index, each after the PNG Up filter byte as its difference to the row above.
        int[][] rows = {{0, 0, 0}, {2, 4, 0}, {2, 4, 1}, {2, 4, 2}, {1, objStm, 0}, {1, xref, 0}};
        ByteArrayOutputStream table = new ByteArrayOutputStream();
        byte[] above = new byte[4];
        for (int[] row : rows) {
            byte[] bytes = {(byte) row[0], (byte) (row[1] >> 8), (byte) row[1], (byte) row[2]};
            table.write(2);
            for (int i = 0; i < 4; i++) {
                table.write(bytes[i] - above[i]);
            }
            above = bytes;
        }
        stream(pdf, "5 0 obj <</Type/XRef/Size 6/W[1 2 1]/Root 1 0 R/DecodeParms<</Columns 4/Predictor 12>>", table.toByteArray());
        pdf.write(("startxref\n" + xref + "\n%%EOF\n").getBytes(StandardCharsets.US_ASCII));
        Files.write(new File(root, "report.pdf").toPath(), pdf.toByteArray());

        tap(0, R.id.layout_constraint);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(new File(root, "report.pdf").getPath(), next.getStringExtra(DocumentPreviewActivity.INTENT_KEY_FILEPATH));
        assertNull(ShadowDialog.getLatestDialog());
    }

    private static void stream(ByteArrayOutputStream pdf, String dictionary, byte[] data) throws IOException {
        ByteArrayOutputStream packed = new ByteArrayOutputStream();
        try (DeflaterOutputStream deflater = new DeflaterOutputStream(packed)) {
            deflater.write(data);
        }
        pdf.write((dictionary + "/Filter/FlateDecode/Length " + packed.size() + ">>\nstream\n").getBytes(StandardCharsets.US_ASCII));
        packed.writeTo(pdf);
        pdf.write("\nendstream\nendobj\n".getBytes(StandardCharsets.US_ASCII));
    }
}
