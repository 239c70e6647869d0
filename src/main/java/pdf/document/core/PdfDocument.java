/*
 * Creates, opens, encrypts and saves a PDF document held in a CacheProvider built by PdfFactory.
 * Each constructor first creates or loads that provider, then calls registerDocument, which needs
 * the root page and builds the ReferenceCounter. The info wrapper and the page tree are created on
 * first access and cached in fields. The open methods dispose any previous provider before loading
 * a new one.
 */
package pdf.document.core;

import app.array.DateTime;
import app.bitstream.AsciiUtil;
import app.bitstream.CacheProvider;
import lib.common.cidfont.GlyphCache;
import app.collect.ObjectUtil;
import app.crypto.encryption.Encryptor;
import app.crypto.encryption.StandardEncryptionHandler;
import app.files.stream.AsyncStream;
import app.number.value.PdfDictionary;
import app.number.value.PdfEncryptable;
import app.number.value.ReferenceHolder;
import app.factory.PdfFactory;
import app.pdf.xref.ReferenceCounter;
import document.pagetree.IndexedArray;
import document.pagetree.NameTreeNode;
import document.pagetree.PdfPageModel;
import pdf.signature.SignatureFacade;

public class PdfDocument implements Document {
    /**
     * Page tree built on first call to getFieldCollection; it stays null until then.
     */
    private NameTreeNode pages = null;
    private CacheProvider document = null;
    /**
     * Cached info wrapper from getDocumentInfo; the info dictionary is created in the document if
     * missing.
     */
    private DocumentInfo documentInfo = null;
    /**
     * Set at the end of every constructor by registerDocument.
     */
    private ReferenceCounter context = null;

    /**
     * The document must exist before getDocumentInfo runs, since that method reads its frame
     * codec. pageSize is stored as Author and language as Subject. setModificationDate also raises
     * the per-thread modified flag. registerDocument runs last because it needs the root page.
     */
    public PdfDocument(int pagesCount, String pageSize, String language, String title) {
        document = PdfFactory.createDocument(pagesCount);
        getDocumentInfo().setAuthor(pageSize);
        getDocumentInfo().setCreationDate(DateTime.now().toLocalTime());
        getDocumentInfo().setModificationDate(DateTime.now().toLocalTime());
        ((DocumentInfo2)getDocumentInfo()).setProducer("Example Vendor");
        getDocumentInfo().setSubject(language);
        getDocumentInfo().setTitle(title);
        getFieldCollection().removeAt(1);
        registerDocument();
    }

    public PdfDocument(AsyncStream stream) {
        openStream(stream);
        registerDocument();
    }

    public PdfDocument(String filePath) {
        openFile(filePath);
        registerDocument();
    }

    public PdfDocument(String filePath, String password) {
        openWithPassword(filePath, password);
        registerDocument();
    }

    /**
     * Runs only when the session's context reference reports no encryption but the dictionary from
     * wrap() still holds Encrypt. The referenced object is added to the source reference and the
     * key is dropped before addDestination writes the output.
     */
    private void removeEncryption() {
        if (!document.getSession().getContextRef().isEncrypted() && document.getSession().wrap().containsKey("Encrypt")) {
            document.getSession().getSourceRef().addEntry(document.getSession().wrap().getChild("Encrypt").getIndirectObject());
            document.getSession().wrap().remove("Encrypt");
        }

    }

    private void registerDocument() {
        // The first document opened in a context registers itself there
        if (this.getRootPage().getContext().getProperty("EngineDocument") == null) {
            this.getRootPage().getContext().setProperty("EngineDocument", this);
        }

        this.context = new ReferenceCounter(this);
    }

    public ReferenceCounter getContext2() {
        return context;
    }

    public void openFile(String filePath) {
        // The previous provider is disposed before its field is replaced, so its resources are
        // released.
        if (document != null) {
            document.dispose();
        }

        document = PdfFactory.loadDocument(filePath);
    }

    public void openStream(AsyncStream stream) {
        if (document != null) {
            document.dispose();
        }

        document = PdfFactory.loadDocumentFromStream(stream);
    }

    @Override
    public PdfPageModel getRootPage() {
        return document.getFrameCodec().getTables();
    }

    @Override
    public IndexedArray getFieldCollection() {
        if (pages == null) {
            // Built from the indirect object behind the root's Pages entry and reused on later
            // calls.
            pages = PdfFactory.createPageTree(getRootPage().asDictionary().getObject("Pages").getIndirectObject());
        }

        return pages;
    }

    @Override
    public void dispose() {
        if (document != null) {
            document.dispose();
        }
    }

    @Override
    public void addWidget(String userPassword, String ownerPassword, int permissions, int keyLength, boolean encryptMetadata) {
        // The document is made writable first, since the Encrypt entry is added below. For any
        // keyLength other than 3, a document ID is ensured and the bytes of its first element are
        // passed on; with 3, ID stays null.
        setReadOnly(false);
        byte[] ID = null;
        if (keyLength != 3) {
            StandardEncryptionHandler.ensureDocumentId(document.getSession().wrap());
            ID = AsciiUtil.toBytes(document.getSession().wrap().getObject("ID").toArray().get(0).asString().getStringValue());
        }

        SignatureFacade signatureFacade = new SignatureFacade(document.getSession(), ID, keyLength);
        PdfDictionary newEncryption = signatureFacade.createSignatureDict(userPassword, ownerPassword, permissions, encryptMetadata);
        // Now we should set PdfDictionary for encryption as indirect object
        PdfEncryptable encryptableObject = PdfFactory.createIndirectRef(this.document.getSession(), document.getSession().getSourceRef().nextObjectNumber(), 0, newEncryption);
        document.getSession().wrap().putIndirectEntry("Encrypt", encryptableObject);
        app.bitstream.PdfDocument lsxReaderObject = ObjectUtil.cast(document.getSession(), app.bitstream.PdfDocument.class);
        // Both failure paths throw after Encrypt has already been put into the dictionary, so that
        // entry remains.
        if (lsxReaderObject == null) {
            throw new IllegalStateException("Could not find reader object");
        } else {
            Encryptor encryption = lsxReaderObject.getNamedObject(userPassword);
            if (encryption == null) {
                throw new IllegalStateException("Could not build encryption object");
            } else {
                encryption.setDocumentId(userPassword);
                encryption.setEnabled(true);
            }
        }
    }

    @Override
    public boolean hasChanges() {
        return getAcroForm().getFrameCodec().hasChanges();
    }

    @Override
    public boolean isLocked() {
        return document.getFrameCodec().isLocked();
    }

    @Override
    public CacheProvider getAcroForm() {
        return document;
    }

    @Override
    public void setReadOnly(boolean readOnly) {
        document.getFrameCodec().setReadOnly(readOnly);
    }

    @Override
    public void addDestination(AsyncStream outputStream) {
        // Unused glyph cache entries for this root page's context are purged, and the encryption
        // cleanup runs before the output is written by register.
        GlyphCache.forContext(this.getRootPage()).purgeUnused();
        removeEncryption();
        document.register(outputStream);
    }

    public void openWithPassword(String fileName, String password) {
        if (document != null) {
            document.dispose();
        }

        document = PdfFactory.loadProtectedDocument(fileName, password);
    }

    @Override
    public void refreshAppearance() {
        document.getSession().getContextRef().setEnabled(false);
    }

    @Override
    public DocumentInfo getDocumentInfo() {
        if (this.documentInfo == null) {
            // When the document has no info dictionary, an empty one is created as an indirect
            // object with the next number from the resource pool and attached before the wrapper
            // is built.
            if (this.document.getFrameCodec().getInfo() == null) {
                ReferenceHolder container = ObjectUtil.cast(this.document.getSession(), ReferenceHolder.class);
                PdfEncryptable documentInfo = PdfFactory.createIndirectRef(container, this.document.getFrameCodec().getResourcePool().nextObjectNumber(), 0, PdfFactory.createDictionary(container));
                this.document.getFrameCodec().setInfo(documentInfo);
            }

            this.documentInfo = PdfFactory.createDocumentInfo(document.getFrameCodec());
        }

        return this.documentInfo;
    }
}
