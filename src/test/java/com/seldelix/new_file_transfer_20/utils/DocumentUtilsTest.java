package com.seldelix.new_file_transfer_20.utils;

import static org.junit.Assert.*;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

import org.apache.pdfbox.cos.COSObjectKey;
import org.apache.pdfbox.io.RandomAccessBufferedFileInputStream;
import org.apache.pdfbox.pdfparser.PDFParser;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.encryption.AccessPermission;
import org.apache.pdfbox.pdmodel.encryption.InvalidPasswordException;
import org.apache.pdfbox.pdmodel.encryption.StandardProtectionPolicy;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DocumentUtilsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** A two-page text PDF with a title, protected by the policy when one is given. */
    private File pdf(String name, StandardProtectionPolicy policy) throws IOException {
        File file = new File(folder.getRoot(), name);
        try (PDDocument pdf = new PDDocument()) {
            for (int i = 1; i <= 2; i++) {
                PDPage page = new PDPage();
                pdf.addPage(page);
                try (PDPageContentStream text = new PDPageContentStream(pdf, page)) {
                    text.beginText();
                    text.setFont(PDType1Font.HELVETICA, 12);
                    text.newLineAtOffset(72, 700);
                    text.showText("Page " + i);
                    text.endText();
                }
            }
            pdf.getDocumentInformation().setTitle("Report");
            if (policy != null) {
                pdf.protect(policy);
            }
            pdf.save(file);
        }
        return file;
    }

    /** The document as PDFBox reads it strictly with the password ("" for none). */
    private static PDDocument open(File file, String password) throws IOException {
        PDFParser parser = new PDFParser(new RandomAccessBufferedFileInputStream(file), password);
        parser.setLenient(false);
        parser.parse();
        return parser.getPDDocument();
    }

    /** Page count, title and text, as PDFBox reads them strictly with the password ("" for none). */
    private static String read(File file, String password) throws IOException {
        try (PDDocument pdf = open(file, password)) {
            String text = new PDFTextStripper().getText(pdf).trim().replaceAll("\\s+", " ");
            return pdf.getNumberOfPages() + " " + pdf.getDocumentInformation().getTitle() + " " + text;
        }
    }

    /** The encrypted copy is refused without its password or with a wrong one, and opens with it. */
    @Test
    public void encryptedCopyNeedsItsPassword() throws Exception {
        File copy = DocumentUtils.EncryptPDFFile(pdf("report.pdf", null).getPath(), "open-pw");

        assertEquals("2 Report Page 1 Page 2", read(copy, "open-pw"));
        assertThrows(InvalidPasswordException.class, () -> read(copy, ""));
        assertThrows(InvalidPasswordException.class, () -> read(copy, "wrong"));
    }

    /** Copies protected under RC4-128, AES-128 and AES-256 decrypt to plain copies; a wrong password writes nothing. */
    @Test
    public void decryptedCopiesOpenWithoutPassword() throws Exception {
        int[] bits = {128, 128, 256};
        File input = null;
        for (int i = 0; i < bits.length; i++) {
            StandardProtectionPolicy policy = new StandardProtectionPolicy("owner-pw", "open-pw", new AccessPermission());
            policy.setEncryptionKeyLength(bits[i]);
            policy.setPreferAES(i > 0);
            input = pdf("report" + i + ".pdf", policy);

            assertEquals("2 Report Page 1 Page 2", read(DocumentUtils.DencryptPDFFile(input.getPath(), "open-pw"), ""));
        }

        String[] saved = FilePathUtils.getSaveDocumentDirPath().list();
        String path = input.getPath();
        Exception refused = assertThrows(Exception.class, () -> DocumentUtils.DencryptPDFFile(path, "wrong"));
        assertEquals("The password is not valid.", refused.getMessage());
        assertArrayEquals(saved, FilePathUtils.getSaveDocumentDirPath().list());
    }

    /** A PDF 1.5 made by ../shared/pdf15.py: dictionaries in an object stream (packed15) or plain (plain15), indexed by an xref stream. */
    private File pdf15(String name) throws IOException {
        File file = new File(folder.getRoot(), name);
        try (InputStream in = getClass().getResourceAsStream("/pdf/" + name)) {
            Files.copy(in, file.toPath());
        }
        return file;
    }

    /** A PDF whose dictionaries sit in an object stream encrypts, and its encrypted copy decrypts, with pages and text kept. */
    @Test
    public void objectStreamPdfEncryptsAndDecrypts() throws Exception {
        File copy = DocumentUtils.EncryptPDFFile(pdf15("packed15.pdf").getPath(), "pk-pass");
        String text = "2 null Stream page one: cherries Stream page two: plums";

        assertEquals(text, read(copy, "pk-pass"));
        assertThrows(InvalidPasswordException.class, () -> read(copy, ""));
        assertThrows(InvalidPasswordException.class, () -> read(copy, "wrong"));
        assertEquals(text, read(DocumentUtils.DencryptPDFFile(copy.getPath(), "pk-pass"), ""));
    }

    /** An object that the input leaves null is listed as free in the copy, not as in use at the next object's offset. */
    @Test
    public void nullObjectIsListedFree() throws Exception {
        File copy = DocumentUtils.EncryptPDFFile(pdf15("plain15.pdf").getPath(), "pk-pass");

        try (PDDocument pdf = open(copy, "pk-pass")) {
            assertFalse(pdf.getDocument().getXrefTable().containsKey(new COSObjectKey(8, 0)));
            assertTrue(pdf.getDocument().getXrefTable().containsKey(new COSObjectKey(9, 0)));
        }
    }
}
