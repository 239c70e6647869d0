package app.pdf.validation;

import static org.junit.Assert.assertArrayEquals;

import app.files.stream.AsyncStream;
import app.files.stream.ByteArrayStream;
import app.crypto.encryption.Encryptor;
import app.number.value.CompoundTag;
import app.number.value.DocumentContext;
import app.number.value.PdfDictionary;
import app.number.value.ReferenceHolder;
import app.pdf.xref.DocumentStore;
import app.stream.filter.DecodedStream;
import java.nio.charset.StandardCharsets;
import org.junit.Test;
import pdf.filter.DeflateFilter;

public class ComplianceCheckerTest {

    /** A holder of objects that belong to no document. */
    private static final ReferenceHolder DETACHED = new ReferenceHolder() {
        public String getPassword() { return null; }
        public DocumentStore getSourceRef() { return null; }
        public Encryptor getContextRef() { return null; }
        public DocumentContext getContext() { return null; }
        public ReferenceHolder getDelegate() { return this; }
        public PdfDictionary getOwnerRef() { return null; }
    };

    /** A stream re-encoded with Flate keeps every byte of its decoded data. */
    @Test
    public void reencodedStreamKeepsItsData() {
        byte[] text = "{ 2 mul 1 add }".getBytes(StandardCharsets.US_ASCII);
        DeflateFilter deflate = new DeflateFilter();
        CompoundTag dictionary = new CompoundTag(DETACHED);
        DecodedStream stream = new DecodedStream(deflate, dictionary, new ByteArrayStream(deflate.transform(text)));

        ComplianceChecker.decodeStream(stream, dictionary);

        AsyncStream data = stream.getDecodedData();
        byte[] decoded = new byte[(int) data.getLength()];
        data.read(decoded, 0, decoded.length);
        assertArrayEquals(text, decoded);
    }
}
