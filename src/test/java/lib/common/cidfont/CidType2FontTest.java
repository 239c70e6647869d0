package lib.common.cidfont;

import static org.junit.Assert.assertEquals;

import app.crypto.encryption.Encryptor;
import app.factory.PdfFactory;
import app.number.value.DocumentContext;
import app.number.value.PdfDictionary;
import app.number.value.PdfEncryptable;
import app.number.value.ReferenceHolder;
import app.pdf.xref.DocumentStore;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;
import org.junit.Test;

public class CidType2FontTest {

    /** A document whose store keeps each registered object under its number. */
    private static ReferenceHolder newDocument() {
        Map<Object, PdfEncryptable> objects = new HashMap<>();
        DocumentStore store = (DocumentStore) Proxy.newProxyInstance(DocumentStore.class.getClassLoader(),
                new Class<?>[] {DocumentStore.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "addObject":
                            PdfEncryptable reference = (PdfEncryptable) args[0];
                            return objects.put(reference.getObjectId(), reference);
                        case "getReference":
                            return objects.get(args[0]);
                        case "findFreeEntry":
                            return args[0];
                        default:
                            return null;
                    }
                });
        return new ReferenceHolder() {
            public String getPassword() { return null; }
            public DocumentStore getSourceRef() { return store; }
            public Encryptor getContextRef() { return null; }
            public DocumentContext getContext() { return null; }
            public ReferenceHolder getDelegate() { return this; }
            public PdfDictionary getOwnerRef() { return null; }
        };
    }

    @Test
    public void cidToGidMapStreamIsRead() {
        ReferenceHolder document = newDocument();
        PdfDictionary fontDict = PdfFactory.createDictionary(document);
        fontDict.putEntry("CIDToGIDMap", PdfFactory.createIndirectRef(document, 2, 0,
                PdfFactory.createStream(document, 0, new byte[] {0, 5, 0, 7})));
        CidType2Font font = new CidType2Font(PdfFactory.createIndirectRef(document, 1, 0, fontDict));

        assertEquals(7, font.getFontDescriptor().valueAt(1));
    }
}
