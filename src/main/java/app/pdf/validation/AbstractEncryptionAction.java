/*
 * When the document's encryption dictionary has the requested revision, this reports an error with
 * the given message and, if encryption is supported, re-encrypts the document first. Re-encryption
 * captures the old permissions, owner entry and document ID, then turns encryption off and
 * detaches the old Encrypt entry. It then writes the document once to a memory stream and builds a
 * new encryption dictionary from a regenerated ID. Finally it re-enables encryption. Subclasses
 * inherit a final, empty processResource.
 */
package app.pdf.validation;

import app.forms.widget.OperatorList;
import app.factory.PdfFactory;
import lib.common.cidfont.GlyphCache;
import pdf.signature.SignatureFacade;
import app.array.StringUtil;
import app.files.stream.AsyncStream;
import app.files.stream.ByteArrayStream;
import app.bitstream.AsciiUtil;
import app.bitstream.PdfDocumentHandle;
import app.number.value.PdfDictionary;
import app.number.value.PdfEncryptable;
import app.number.value.PdfObject;
import app.crypto.encryption.StandardEncryptionHandler;

public abstract class AbstractEncryptionAction extends ComplianceChecker {
    @Override
    protected final void processResource(OperatorList operatorList) {
    }

    /**
     * Parameter i is the revision to match, i2 is passed on to SignatureFacade, and str is the
     * message reported on a match; nothing happens unless both a context reference and an
     * encryption dictionary exist.
     */
    protected final void applyEncryption(int i, int i2, String str) {
        if (this.pdfDocument.getContextRef() != null && this.pdfDocument.getState2() != null) {
            PdfDictionary encryptionDictionary = this.pdfDocument.getState2();
            PdfObject nativeObject = encryptionDictionary.getObject("R");
            // If R fails the isStream check, a missing-revision error is reported with flag false
            // and no re-encryption is attempted.
            if (!nativeObject.isStream()) {
                reportProblem("Error", null, null, null, "Encryption dictionary does not contain 'Revision'", false);
                return;
            }
            // The revision is narrowed to a byte before comparing, so only its low eight bits
            // count; for example, 260 compares as 4.
            if (((byte) nativeObject.asNumber().getIntValue()) == i) {
                if (isEncryptionSupported()) {
                    int intValue = encryptionDictionary.getChild("P").asNumber().getIntValue();
                    // The password (the handler's document ID) is captured before the handler is
                    // disabled and is written back after the new dictionary is in place.
                    String text = getDocumentCatalog().getContextRef().getDocumentId();
                    String str2 = StringUtil.DEFAULT_SUBFILTER;
                    String localString = encryptionDictionary.getChild("O").toString();
                    // Encryption is switched off before the cache purge and the serialization
                    // below, and switched back on only after the new dictionary is attached.
                    getDocumentCatalog().getContextRef().setEnabled(false);
                    GlyphCache.forContext(this.pdfDocument.getDelegate()).purgeUnused();
                    // The old Encrypt object is handed to the resource pool before the trailer
                    // entry is removed, so it is not simply dropped.
                    if (getDocumentCatalog().wrap().containsKey("Encrypt")) {
                        getDocumentCatalog().getResourcePool().setEncryptObject(getDocumentCatalog().wrap().getChild("Encrypt").getIndirectObject());
                        getDocumentCatalog().wrap().remove("Encrypt");
                    }
                    // The output is written to a memory stream that is never read; the finally
                    // blocks close and dispose the handle and close the stream even when writing
                    // fails.
                    AsyncStream byteArrayStream = new ByteArrayStream();
                    try {
                        PdfDocumentHandle createPageSource = PdfFactory.createPageSource(byteArrayStream, this.pdfDocument);
                        try {
                            createPageSource.close();
                        } finally {
                            createPageSource.dispose();
                        }
                    } finally {
                        byteArrayStream.close();
                    }
                    StandardEncryptionHandler.generateDocumentId(getDocumentCatalog().wrap());
                    // The first element of the freshly generated ID array becomes the byte input
                    // for the new encryption dictionary.
                    byte[] bytes = AsciiUtil.toBytes(getDocumentCatalog().wrap().getObject("ID").toArray().get(0).asString().toString());
                    PdfDictionary createSignatureDict = new SignatureFacade(getDocumentCatalog(), bytes, i2).createSignatureDict(text, str2, intValue, false);
                    // The new dictionary is registered under the pool's next object number with
                    // generation 0 and then installed as the trailer's Encrypt entry.
                    PdfEncryptable createIndirectRef = PdfFactory.createIndirectRef(getDocumentCatalog(), getDocumentCatalog().getResourcePool().nextObjectNumber(), 0, createSignatureDict);
                    getDocumentCatalog().getResourcePool().addObject(createIndirectRef);
                    getDocumentCatalog().wrap().putEntry("Encrypt", createIndirectRef);
                    getDocumentCatalog().getContextRef().setDocumentId(text);
                    getDocumentCatalog().getContextRef().setEnabled(true);
                    // The owner entry read at the start is written back into the original
                    // dictionary as an indirect entry.
                    encryptionDictionary.putIndirectEntry("O", PdfFactory.createPdfObject(2, getDocumentCatalog(), localString));
                }
                // The error is reported with flag true on every revision match, whether or not
                // encryption was supported.
                reportProblem("Error", null, null, null, str, true);
            }
        }
    }
}
