package app.forms.widget;

import lib.common.cidfont.GlyphCache;
import ILil.IL1Iii.IL1Iii.u4e28lilI.transfer.Marker;
import app.array.ArgumentOutOfRangeException;
import app.collections.ObjectList;
import app.crypto.encryption.Permissions;
import app.files.stream.AsyncStream;
import app.files.stream.FileUtil;
import app.array.SystemArray;
import app.bitstream.FrameCodec;
import app.forms.widget.fileinfo.BitSet12;
import app.pdf.validation.ComplianceReportWriter;
import app.collect.ObjectUtil;
import app.number.value.ListTag;
import app.number.value.PdfDictionary;
import app.number.value.PdfEncryptable;
import app.number.value.ReferenceHolder;
import pdf.document.core.Document;
import pdf.document.core.PdfDocument;
import pdf.document.core.PdfHelper;
import xmlschema.model.ComplianceLog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * A PDF document: opens the file through the engine document and hands out its pages, form
 * fields, embedded files and info. Without a licence every collection shows at most four
 * elements.
 */
public abstract class PdfDocumentBase implements DestinationContext
{
    /** Elements any collection shows in evaluation mode. */
    private static final int EVALUATION_LIMIT = 4;

    /** Nesting depth of appearance building on the current thread. */
    private static final ThreadLocal<Integer> scopeDepth = new ThreadLocal<Integer>();

    private Document destination;

    /** Licence of this document; evaluation limits apply while it is null. */
    private Marker marker;

    private PageCollection pages;

    private AcroFormFields form;

    private EmbeddedFileCollection embeddedFiles;

    private DocumentInfo info;

    private PageCopier pageCopier;

    private NamedColorMap metadata;

    private boolean modified;

    /** Resource wrappers of shared (indirect) resource dictionaries, by their object. */
    private final Map<PdfEncryptable, PdfResources> resourceCache = new HashMap<PdfEncryptable, PdfResources>();

    /**
     * Creates a new document without pages.
     */
    protected PdfDocumentBase()
    {
        this.destination = new PdfDocument(1, "", "", "");
    }

    /**
     * Opens the document at the given path.
     */
    protected PdfDocumentBase(String path)
    {
        this.destination = new PdfDocument(path);
    }

    /**
     * Opens the document at the given path with a password; a null password opens it without
     * one.
     */
    protected PdfDocumentBase(String path, String password)
    {
        this.destination = password == null ? new PdfDocument(path) : new PdfDocument(path, password);
    }

    public static void enterScope()
    {
        Integer depth = scopeDepth.get();
        scopeDepth.set(depth == null ? 1 : depth + 1);
    }

    public static void exitScope()
    {
        Integer depth = scopeDepth.get();
        if (depth == null || depth <= 1)
        {
            scopeDepth.remove();
        }
        else
        {
            scopeDepth.set(depth - 1);
        }
    }

    public Document getDestination()
    {
        return this.destination;
    }

    final Marker getMarker()
    {
        return this.marker;
    }

    public PageCollection getPage()
    {
        if (this.pages == null)
        {
            this.pages = new PageCollection(this);
        }
        return this.pages;
    }

    public int getPageCount()
    {
        return getPage().size();
    }

    public AcroFormFields getIndex()
    {
        if (this.form == null)
        {
            this.form = new AcroFormFields(this);
        }
        return this.form;
    }

    public EmbeddedFileCollection getTarget()
    {
        if (this.embeddedFiles == null)
        {
            this.embeddedFiles = new EmbeddedFileCollection(this);
        }
        return this.embeddedFiles;
    }

    public DocumentInfo getOutput()
    {
        if (this.info == null)
        {
            this.info = new DocumentInfo(this);
        }
        return this.info;
    }

    public PageCopier getPageCopier()
    {
        if (this.pageCopier == null)
        {
            this.pageCopier = new PageCopier(ObjectUtil.cast(this.destination.getRootPage(), ReferenceHolder.class));
        }
        return this.pageCopier;
    }

    /**
     * True when the document is protected by a password.
     */
    public boolean isValid()
    {
        return this.destination.isLocked();
    }

    /**
     * Drops the encryption, so the next save writes the document without it.
     */
    public void decrypt()
    {
        this.destination.refreshAppearance();
    }

    /**
     * Encrypts the document with the user and owner passwords; the permissions become the P entry
     * of the encryption dictionary.
     */
    public void encrypt(String userPassword, String ownerPassword, Permissions permissions, int keyLength, boolean encryptMetadata)
    {
        int flags = 0;
        for (int bit = 0; bit < 32; bit++)
        {
            if (permissions.hasPermission(1 << bit))
            {
                flags |= 1 << bit;
            }
        }
        saveInternal(userPassword, ownerPassword, flags, keyLength, encryptMetadata);
    }

    /**
     * Encrypts the document with the user and owner passwords; the twelve permission bits become
     * the P entry of the encryption dictionary.
     */
    public void save(String userPassword, String ownerPassword, BitSet12 permissions, int keyLength, boolean encryptMetadata)
    {
        saveInternal(userPassword, ownerPassword, permissions.toInt(), keyLength, encryptMetadata);
    }

    /**
     * Encrypts the document with the user and owner passwords and the P entry flags.
     */
    public void saveInternal(String userPassword, String ownerPassword, int permissions, int keyLength, boolean encryptMetadata)
    {
        this.destination.addWidget(userPassword, ownerPassword, permissions, keyLength, encryptMetadata);
    }

    /**
     * Converts the document to the given format, writing what was done to the log.
     */
    public boolean processPage(ComplianceLog log, int format, boolean strict, int level)
    {
        return new ComplianceReportWriter().onEvent(log, format, this, strict, level);
    }

    /**
     * Writes the content collected on each page into the page's content streams.
     */
    public void flushPending()
    {
        Iterator pages = getPage().iterator();
        while (pages.hasNext())
        {
            PdfPage page = (PdfPage) pages.next();
            if (page != null)
            {
                page.getWriter().save();
            }
        }
    }

    /**
     * The XMP metadata of the document, read from the catalog's metadata stream.
     */
    public NamedColorMap getAcroForm()
    {
        if (this.metadata == null)
        {
            this.metadata = new NamedColorMap(this.destination.getRootPage().getMetadataSource());
        }
        return this.metadata;
    }

    /**
     * Drops the glyphs that no text uses from the embedded font subsets.
     */
    public void optimize()
    {
        GlyphCache.forContext(this.destination.getRootPage()).purgeUnused();
    }

    /**
     * True when the file was read as a linearized (fast web view) document.
     */
    public boolean isLinearized()
    {
        FrameCodec frame = ObjectUtil.cast(this.destination.getAcroForm().getSession(), FrameCodec.class);
        return frame != null && frame.isLinearized();
    }

    public void setModified(boolean modified)
    {
        this.modified = modified;
    }

    /**
     * Writes the document to the stream.
     */
    public void writeOutput(AsyncStream buffer)
    {
        this.destination.addDestination(buffer);
        this.modified = false;
    }

    /**
     * Writes the document to a new file at the given path.
     */
    public void saveTo(String path)
    {
        AsyncStream stream = FileUtil.openWithMode(path, 2);
        boolean written = false;
        try
        {
            writeOutput(stream);
            written = true;
        }
        finally
        {
            stream.dispose();
            // A failed write leaves no half-written file behind.
            if (!written)
            {
                FileUtil.delete(path);
            }
        }
    }

    public void dispose()
    {
        this.resourceCache.clear();
        if (this.destination != null)
        {
            this.destination.dispose();
        }
        this.destination = null;
    }

    final PdfResources getCachedResources(PdfEncryptable resources)
    {
        return this.resourceCache.get(resources);
    }

    /**
     * True only for a licensed document, which lifts the evaluation limits.
     */
    final boolean hasSettings()
    {
        return !isEvaluation(this);
    }

    final void cacheResources(PdfEncryptable resources, PdfResources wrapper)
    {
        this.resourceCache.put(resources, wrapper);
    }

    /**
     * Licence state of whatever the caller holds: only a licensed document lifts the limits.
     */
    private static boolean isEvaluation(Object target)
    {
        return !(target instanceof PdfDocumentBase) || ((PdfDocumentBase) target).getMarker() == null;
    }

    /**
     * True when the 1-based position lies past what evaluation mode shows.
     */
    static boolean isLimitReached(Object target, int position)
    {
        return isEvaluation(target) && position > EVALUATION_LIMIT;
    }

    /**
     * Throws when the 1-based position lies past what evaluation mode shows.
     */
    static void checkLimitFor(Object target, int position)
    {
        if (isLimitReached(target, position))
        {
            throw new ArgumentOutOfRangeException(PdfHelper.getEvaluationLimitMessage());
        }
    }

    static void checkLimit(PdfDocumentBase document, int position)
    {
        checkLimitFor(document, position);
    }

    /**
     * True when a collection already holding count elements may take no more.
     */
    static boolean shouldTrim(PdfDocumentBase document, int count)
    {
        return isEvaluation(document) && count >= EVALUATION_LIMIT;
    }

    /**
     * Drops the elements past the evaluation limit from the list.
     */
    static void trimObjects(PdfDocumentBase document, ObjectList list)
    {
        if (isEvaluation(document))
        {
            while (list.size() > EVALUATION_LIMIT)
            {
                list.removeAt(list.size() - 1);
            }
        }
    }

    /**
     * Drops the keys past the evaluation limit.
     */
    static void applyLimit(ReferenceHolder owner, app.collections.dictionary.ObjectList keys)
    {
        if (isEvaluation(owner))
        {
            while (keys.size() > EVALUATION_LIMIT)
            {
                keys.removeAt(keys.size() - 1);
            }
        }
    }

    /**
     * Clears the array entries past the evaluation limit.
     */
    static void trimContents(Object owner, SystemArray array)
    {
        if (isEvaluation(owner))
        {
            for (int i = EVALUATION_LIMIT; i < array.getLength(); i++)
            {
                array.setChecked(null, i);
            }
        }
    }

    /**
     * Wraps each kid of the field dictionary whose partial name (T) is not in the map yet and
     * adds it under that name.
     */
    static <T> void fillKidsByName(PdfDictionary dict, HashMap kidsByName)
    {
        if (!dict.containsKey("Kids") || dict.getChild("Kids").toArray() == null)
        {
            return;
        }
        ListTag kids = dict.getChild("Kids").toArray();
        for (int i = 0; i < kids.getCount(); i++)
        {
            PdfEncryptable kid = ObjectUtil.cast(kids.get(i), PdfEncryptable.class);
            if (kid == null || kid.asDictionary() == null)
            {
                continue;
            }
            String name = PdfHelper.getTextValue(kid.asDictionary(), "T");
            if (name != null && !kidsByName.containsKey(name))
            {
                kidsByName.put(name, AcroFormField.createField(kid, null));
            }
        }
    }

    /**
     * Throws, before a mapped object is resolved, when the map holds more objects than evaluation
     * mode allows.
     */
    static void resolveReferences(ReferenceHolder owner, HashMap referenceMap)
    {
        if (isEvaluation(owner) && referenceMap.size() > EVALUATION_LIMIT)
        {
            throw new ArgumentOutOfRangeException(PdfHelper.getEvaluationLimitMessage());
        }
    }

    /**
     * Throws when more objects were mapped than evaluation mode allows.
     */
    static void checkMappedCount(PdfDocumentBase document, HashMap referenceMap)
    {
        if (isEvaluation(document) && referenceMap.size() > EVALUATION_LIMIT)
        {
            throw new ArgumentOutOfRangeException(PdfHelper.getEvaluationLimitMessage());
        }
    }
}
