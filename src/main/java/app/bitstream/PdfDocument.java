/*
 * Opens a PDF from a stream or file path, or builds a new one for a given minor version. The
 * reading constructor reads the header, checks the first kilobyte for a linearization dictionary
 * whose length matches the file, and then calls readXrefs. readXrefs scans back from the end for
 * the xref offset, follows the Prev chain of trailers into the resource pool, and sets up
 * encryption handlers. The accessors read the Root, Info, Encrypt and ID entries from the built
 * trailer dictionary, or else from the first trailer's parsed dictionary, and cache the catalog
 * and page tree on first use. dispose closes the lexer and nulls most state.
 */
package app.bitstream;

import app.array.ApplicationException;
import app.array.ArgumentOutOfRangeException2;
import app.array.NumberParser;
import app.array.StringUtil;
import app.array.text.TextBuilder;
import app.collect.ObjectUtil;
import app.collections.GrowableList;
import app.crypto.encryption.Encryptor;
import app.crypto.encryption.StandardEncryptionHandler;
import app.files.stream.AsyncStream;
import app.files.stream.FileStream;
import app.files.stream.StreamReader;
import app.factory.PdfFactory;
import app.host.tags.Attribute;
import app.host.tags.Printer;
import app.number.value.DocumentContext;
import app.number.value.ListTag;
import app.number.value.PdfDictionary;
import app.number.value.PdfEncryptable;
import app.number.value.PdfNumber;
import app.number.value.PdfObject;
import app.number.value.PdfObjectUtils;
import app.number.value.PdfReadableObject;
import app.number.value.PdfVersion;
import app.number.value.ReferenceHolder;
import app.number.value.XrefDocument;
import app.pdf.objects.PdfFileException;
import app.pdf.objects.PdfFontObject;
import app.pdf.parse.PdfLexer;
import app.pdf.xref.DocumentStore;
import document.pagetree.ContextHolder;
import document.pagetree.NameTreeNode;
import document.pagetree.PdfPageModel;

import java.util.Iterator;

public final class PdfDocument implements FrameCodec, Session {
    /**
     * Page tree built by getBuffer on its first call and reused after that.
     */
    private NameTreeNode pages;

    /**
     * Catalog resolved by getTables; it stays null while the trailer has no Root, so the lookup is
     * retried on later calls.
     */
    private PdfPageModel catalog;

    private boolean linearized;

    /**
     * Empty unless the password constructor supplies one; the version constructor always leaves it
     * empty.
     */
    private String password = "";

    private AsyncStream source;

    private DocumentContext context;

    private PdfLexer parser;

    private DocumentStore resourcePool;

    /**
     * Trailer objects in the order they were read; index 0 is the one most accessors read from.
     */
    private GrowableList trailers;

    private PdfVersion header;

    /**
     * Only the version constructor sets this, and wrap returns it ahead of any parsed trailer.
     */
    private PdfDictionary trailerDictionary;

    /**
     * Set only when the reading constructor confirms a linearization dictionary; otherwise it
     * stays null.
     */
    private ContextHolder linearizationXref;

    public PdfDocument(AsyncStream stream) {
        this(stream, "", false);
    }

    public PdfDocument(AsyncStream stream, int version) {
        // Only minor versions 1 to 7 are accepted; for example, version 4 produces the header
        // "PDF-1.4" and the catalog version "1.4".
        if ((version <= 0) || (version > 7)) {
            throw new ArgumentOutOfRangeException2("version");
        }

        this.source = stream;

        this.context = PdfFactory.createEmptyArrayObject();
        // The lexer is assigned inline so that the source wrapper is created around the same lexer
        // instance kept in the parser field.
        this.resourcePool = PdfFactory.createSourceWrapper(this, this.parser = PdfFactory.openDocumentLenient(stream, true));

        this.trailers = new GrowableList();

        this.header = PdfFactory.createStringFromText(StringUtil.format("PDF-1.{0}", version));

        this.trailerDictionary = PdfFactory.createDictionary(this);

        PdfFactory.buildDocumentCatalog(this, StringUtil.format("1.{0}", version));

        // The new document ends with exactly one trailer, which wraps the built trailer
        // dictionary; readXrefs is not called on this path.
        this.trailers.add(PdfFactory.createTrailer(this, this.trailerDictionary));

        PdfFactory.buildTrailerDictionary(this);
    }

    public PdfDocument(AsyncStream stream, String password, boolean lenient) {
        this.password = password;
        this.source = stream;

        this.context = PdfFactory.createEmptyArrayObject();
        this.resourcePool = PdfFactory.createSourceWrapper(this, this.parser = PdfFactory.openDocumentLenient(stream, lenient));

        this.trailers = new GrowableList();

        // Reads the first 1024 chars only to search them for "Linearized", then rewinds to 0 so
        // that header parsing starts at the beginning of the file.
        this.parser.seek(0l, 0);

        char[] buffer = new char[1024];

        this.parser.readIntoChars(buffer, 0, 1024);

        TextBuilder headerBuilder = new TextBuilder(1024);

        headerBuilder.appendCharArray(buffer);

        this.parser.seek(0l, 0);

        Printer parser = PdfFactory.createNullObject();
        // parseInto fills a one-element array seeded with a "PDF-1.1" object, and the header is
        // taken back from slot 0.
        PdfObject[] objs = { PdfFactory.createStringFromText("PDF-1.1") };

        parser.parseInto(this.parser, objs);

        this.header = ObjectUtil.cast(objs[0], PdfVersion.class);

        // The linearization check only runs for files over 4096 bytes whose first 1024 chars
        // contain "Linearized".
        if ((this.parser.getLength() > 4096l) && StringUtil.contains(headerBuilder.toString(), "Linearized")) {
            try {
                PdfObject[] objs2 = { PdfFactory.createEmptyIndirectObject(this) };

                parser.parseInto(this.parser, objs2);

                PdfObject catalog = objs2[0];

                PdfObject infoObj = PdfObjectUtils.unwrapValue(catalog);

                if (infoObj.isDictionary() && infoObj.asDictionary().containsKey("Linearized")) {
                    ContextHolder xref = PdfFactory.createContextHolder(catalog.getIndirectObject());

                    // The document counts as linearized only when the number held by the
                    // dictionary equals the real stream length; for example, 50000 matches a
                    // 50000-byte file.
                    if (xref.getStringHolder().asNumber().getIntValue() == this.parser.getLength()) {
                        this.setLinearized(true);

                        this.linearizationXref = xref;
                    }
                }
            } catch (java.lang.RuntimeException e1) {
                /* Not a usable linearization dictionary */
            }
        }

        this.readXrefs();
    }

    public PdfDocument(String path) {
        // Path-based opening always uses lenient parsing with an empty password.
        this(new FileStream(path, 3, 3), "", true);
    }

    public PdfDocument(String path, String password) {
        // Same as the path constructor above, but the supplied password is stored for later
        // decryption.
        this(new FileStream(path, 3, 1), password, true);
    }

    private void readXrefs() {
        boolean fromTrailer = false;
        long trailersOffset = -1l;
        String keyword = "startref";

        // The scan starts five bytes before the end of the stream.
        this.parser.seek(-5, 2);

        // Scan backwards from the end for the startxref keyword, remembering the last trailer seen
        while (true) {
            this.parser.readString(8);

            char ch = (char) this.parser.readByte();

            // An 's' may begin either keyword, so the position steps back one byte to read the
            // whole word.
            if (ch == 's') {
                this.parser.seek(-1, 1);

                String startref = "startref";

                if (startref.equals(this.parser.readString(8))) {
                    fromTrailer = false;

                    break;
                } else {
                    String startxref = "startxref";

                    if (startxref.equals(this.parser.readString(9))) {
                        fromTrailer = false;

                        keyword = startxref;

                        break;
                    }
                }
            } else if (ch == 't') {
                // For "trailer", the position just after the keyword is remembered as a fallback
                // in case no offset keyword is found.
                this.parser.seek(-1, 1);

                String trailer = "trailer";

                if (trailer.equals(this.parser.readString(7))) {
                    trailersOffset = this.parser.getPosition();
                }

                this.parser.seek(1, 1);
            }

            // When the scan reaches either end without finding an offset keyword, it falls back to
            // the last trailer seen, or throws if there was none.
            if ((this.parser.getPosition() == (this.parser.getLength() - 1l)) || (this.parser.getPosition() == 1l)) {
                if (trailersOffset == -1l) {
                    throw new PdfFontObject("Startxref not found");
                }

                fromTrailer = true;

                break;
            }

            this.parser.seek(-2, 1);
        }

        // This default object is replaced by a parsed number only when an offset keyword was
        // found.
        PdfObject xrefObject = PdfFactory.createObjectOfType(10);

        if (!fromTrailer) {
            // Skips past the keyword so the parser reads the offset number that follows it.
            this.parser.seek(keyword.length(), 1);

            PdfObject parseError = xrefObject;
            PdfObject[] objs = { parseError };

            PdfFactory.createNullObject().parseInto(this.parser, objs);

            xrefObject = objs[0];
        }

        // The pool's encrypted flag is held true while trailers are read, and the finally block
        // always resets it, even on failure.
        this.getResourcePool().setEncrypted(true);

        try {
            if (!fromTrailer) {
                // An offset that is negative or lies beyond the current position is replaced by
                // the current position; for example, 999999 in a 5000-byte file becomes the
                // position just after the number.
                if ((((PdfNumber) xrefObject).getLongValue() < 0l) || (((PdfNumber) xrefObject).getLongValue() > this.parser.getPosition())) {
                    trailersOffset = this.parser.getPosition();
                } else {
                    trailersOffset = ((PdfNumber) xrefObject).getLongValue();
                }
            }

            this.parser.seek(((PdfNumber) xrefObject).getLongValue(), 0);
            GrowableList list = new GrowableList();

            boolean reread = false;

            while (true) {
                // Each pass creates a new trailer, copies ID from trailer 0 if it has one, appends
                // the trailer, and parses it at trailersOffset.
                PdfReadableObject trailer = (PdfReadableObject) PdfFactory.createPdfObject(11, this, this.resourcePool);
                PdfReadableObject firsttrailer = null;

                if (this.trailers.size() > 0) {
                    firsttrailer = ObjectUtil.cast(this.trailers.get(0), PdfReadableObject.class);
                    PdfDictionary ftrailerdict = firsttrailer.getParseError();

                    if (ftrailerdict.containsKey("ID")) {
                        PdfDictionary trailerdict = trailer.getParseError();

                        trailerdict.putEntry("ID", ftrailerdict.getChild("ID"));
                    }
                }

                this.trailers.add(trailer);
                this.parser.seek(trailersOffset, 0);
                this.parser.skipWhitespace();

                Printer nullTypeParser = PdfFactory.createNullObject();
                Attribute taThrow = PdfFactory.createIntegerObject(5);

                // The list of parsed offsets is attached to an attribute pushed onto the lexer
                // context before parsing.
                taThrow.attach(list);
                this.parser.getContext().push(taThrow);

                PdfObject[] objs = { trailer };

                nullTypeParser.parseInto(this.parser, objs);

                // Stops when the offset just parsed matches any recorded one, so a Prev chain
                // pointing back cannot loop forever.
                boolean seen = false;

                for (int i = 0; i < list.size(); i++) {
                    if (NumberParser.toLong(list.get(i)) == trailersOffset) {
                        seen = true;

                        break;
                    }
                }

                if (seen) {
                    break;
                }

                // Records where this trailer was parsed, so the repeat check above can detect it
                // later.
                list.add(trailer.getOffset());

                PdfNumber prev = null;

                if (trailer.getParseError().containsKey("Prev")) {
                    prev = PdfObjectUtils.unwrapValue(trailer.getParseError().getObject("Prev")).asNumber();
                }

                // A Prev entry continues the chain at the older section's offset.
                if (prev != null) {
                    trailersOffset = prev.getLongValue();

                    continue;
                }

                // Once the chain ends, the result is valid if any trailer has an encrypt handler,
                // or has a Root that the pool can resolve and whose dictionary contains Pages.
                boolean valid = false;

                for (Iterator<?> defaultHandler = this.trailers.iterator(); defaultHandler.hasNext();) {
                    PdfReadableObject offset = (PdfReadableObject) defaultHandler.next();
                    StandardEncryptionHandler secHandler = ObjectUtil.cast(offset.getReference(), StandardEncryptionHandler.class);

                    if (secHandler.getEncryptHandler() != null) {
                        valid = true;
                    } else {
                        PdfDictionary dict = offset.getParseError();
                        PdfObject root = dict.getObject("Root");

                        if (root != null) {
                            PdfEncryptable rootRepr = root.getIndirectObject();
                            boolean filter = false;

                            try {
                                // Resolving Root through the pool is the test; a thrown runtime
                                // exception skips this trailer.
                                this.getResourcePool().getReference(rootRepr.getObjectNumber(), rootRepr.getGenerationNumber());

                                filter = true;
                            } catch (java.lang.RuntimeException e) {
                                /* Just ignore */
                            }

                            if (!filter) {
                                continue;
                            }

                            if ((root.asDictionary() == null) || (root.asDictionary().getObject("Pages") == null)) {
                                continue;
                            }

                            valid = true;
                        }
                    }
                }

                if (!valid) {
                    // No trailer leads to a usable catalog: read the chain again from scratch
                    reread = true;

                    // A reread also empties the pool's page tree and compacts the pool before the
                    // loop runs again.
                    this.trailers.clear();
                    this.getResourcePool().getPageTree().clear();
                    this.getResourcePool().compact();
                } else {
                    if (reread) {
                        // After a reread, only the trailer parsed last is kept.
                        this.trailers.clear();
                        this.trailers.add(trailer);
                    }

                    break;
                }
            }

            // With more than one trailer, each trailer that has an Encrypt entry but no handler
            // gets a new security handler, used for both encryption and decryption.
            if (this.trailers.size() > 1) {
                for (Iterator<?> defaultHandler = this.trailers.iterator(); defaultHandler.hasNext();) {
                    PdfReadableObject offset = (PdfReadableObject) defaultHandler.next();
                    StandardEncryptionHandler secHandler = ObjectUtil.cast(offset.getReference(), StandardEncryptionHandler.class);

                    if (secHandler != null) {
                        if (offset.getParseError().containsKey("Encrypt")) {
                            if (secHandler.getEncryptHandler() == null) {
                                secHandler.setEncryptHandler(secHandler.createSecurityHandler());
                                secHandler.setDecryptHandler(secHandler.getEncryptHandler());
                            }
                        }
                    }
                }
            }

            PdfReadableObject firsttrailer = ObjectUtil.cast(this.trailers.get(0), PdfReadableObject.class);

            StandardEncryptionHandler secHandler = ObjectUtil.cast(firsttrailer.getReference(), StandardEncryptionHandler.class);

            if (secHandler.getEncryptHandler() != null) {
                // For encrypted files, the pool version comes from the first trailer.
                this.resourcePool.setVersion(firsttrailer.getParseError().getOwnerRef().getParent().getVersionNumber());
            }

            this.resourcePool.setCompressed(true);
        } finally {
            this.getResourcePool().setEncrypted(false);
        }
    }

    @Override
    public final String getPassword() {
        return this.password;
    }

    @Override
    public final DocumentStore getResourcePool() {
        return this.resourcePool;
    }

    /**
     * Returns trailer 0's reference, and falls back to a lookup by name only when that throws
     * PdfFileException; the name is used nowhere else.
     */
    public final Encryptor getNamedObject(String name) {
        if (this.trailers.size() == 0) {
            // An empty trailer list fails here, before any context state is changed.
            throw new ApplicationException("No trailers were found");
        }

        XrefDocument firstTrailers = ObjectUtil.cast(this.trailers.get(0), XrefDocument.class);

        if (firstTrailers == null) {
            throw new ApplicationException("No trailers were found");
        }

        // The context's dirty flag is turned off for the lookup and restored in finally, whatever
        // the outcome.
        boolean caching = this.parser.getContext().isDirty();
        Encryptor reference = null;

        try {
            this.parser.getContext().setDirty(false);

            reference = this.getContextRef();
        } catch (PdfFileException e) {
            reference = firstTrailers.getDocumentNamed(name);
        } finally {
            this.parser.getContext().setDirty(caching);
        }

        return reference;
    }

    /**
     * Reads count bytes from absolute position offset into buffer starting at off, then restores
     * the lexer position so that any parse in progress is unaffected; it returns readInto's
     * result.
     */
    public final int readAt(byte[] buffer, int offset, int off, int count) {
        long read = this.parser.getPosition();

        this.parser.seek(offset, 0);

        int result = this.parser.readInto(buffer, off, count);

        this.parser.seek(read, 0);

        return result;
    }

    @Override
    public final PdfDictionary getState2() {
        // Returns the Encrypt entry as a dictionary, or null when the entry is absent.
        PdfObject result = this.wrap().getObject("Encrypt");

        return (result != null) ? result.asDictionary() : null;
    }

    @Override
    public final PdfPageModel getTables() {
        if (this.catalog == null) {
            PdfObject catalogPtr = this.wrap().getObject("Root");

            if (catalogPtr != null) {
                this.catalog = PdfFactory.wrapContentObject(catalogPtr.getIndirectObject());
            }
        }

        return this.catalog;
    }

    @Override
    public final PdfDictionary wrap() {
        // New documents use the built dictionary, and read documents use trailer 0's parsed
        // dictionary.
        if (this.trailerDictionary != null) {
            return this.trailerDictionary;
        }

        return ((PdfReadableObject) this.trailers.get(0)).getParseError();
    }

    @Override
    public final Encryptor getContextRef() {
        // Like getNamedObject, this clears the dirty flag while trailer 0 is read and restores it
        // afterwards.
        boolean caching = this.parser.getContext().isDirty();

        try {
            this.parser.getContext().setDirty(false);

            return ((PdfReadableObject) this.trailers.get(0)).getReference();
        } finally {
            this.parser.getContext().setDirty(caching);
        }
    }

    @Override
    public final ContextHolder getLinearizationXref() {
        return this.linearizationXref;
    }

    @Override
    public final NameTreeNode getBuffer() {
        if (this.pages == null) {
            // Resolves Pages through the catalog from getTables, so it depends on the trailer
            // having a Root.
            this.pages = PdfFactory.createOutlineNode(this.getTables().getCatalogObject().asDictionary().getObject("Pages").getIndirectObject());
        }

        return this.pages;
    }

    @Override
    public final void dispose() {
        PdfLexer stream = this.parser;

        if (stream != null) {
            stream.close();
        }

        // Password, linearized flag and trailer dictionary are not cleared here; the other fields
        // are nulled after the lexer closes.
        this.header = null;
        this.resourcePool = null;
        this.parser = null;
        this.trailers = null;
        this.catalog = null;
        this.pages = null;
        this.linearizationXref = null;
        this.source = null;
        this.context = null;
    }

    @Override
    public final DocumentContext getContext() {
        return this.context;
    }

    @Override
    public final PdfVersion getHeader() {
        return this.header;
    }

    @Override
    public final ReferenceHolder getDelegate() {
        return this;
    }

    @Override
    public final GrowableList getTrailers() {
        return this.trailers;
    }

    @Override
    public final boolean isComplete() {
        // Decodes the catalog's metadata stream and reports true when it contains the PDF/A
        // identification marker "pdfaid:part"; with no metadata it returns false.
        if (this.getTables().getMetadata() != null) {
            StreamReader reader = new StreamReader(this.getTables().getMetadata().getAccessor().getDecodedData());

            return StringUtil.contains(reader.readToEnd(), "pdfaid:part");
        }

        return false;
    }

    @Override
    public final AsyncStream getSource() {
        return this.source;
    }

    @Override
    public final boolean isLinearized() {
        // Returns the linearization flag set through setLinearized.
        return this.linearized;
    }

    @Override
    public final ListTag getResult() {
        // Returns ID as an array, or null when the trailer has no ID.
        PdfObject id = this.wrap().getObject("ID");

        if (id != null) {
            return id.toArray();
        }

        return null;
    }

    @Override
    public final void setLinearized(boolean flag) {
        this.linearized = flag;
    }

    @Override
    public final boolean isLocked() {
        return this.getContextRef().isEncrypted();
    }

    @Override
    public final void setReadOnly(boolean value) {
        // Passes the value straight to the first trailer reference's setEnabled.
        this.getContextRef().setEnabled(value);
    }

    @Override
    public final PdfDictionary getOwnerRef() {
        return ((PdfReadableObject) this.trailers.get(0)).getEncryptDictionary();
    }

    @Override
    public final PdfEncryptable getInfo() {
        // Checks the dictionary from wrap first, then trailers from index 1 onward, skipping Info
        // entries whose value is null.
        PdfObject infoObj = this.wrap().getObject("Info");

        if ((infoObj != null) && (infoObj.getValue() != null)) {
            return infoObj.getIndirectObject();
        }

        for (int n = 1; n < this.trailers.size(); n++) {
            PdfDictionary dict = ((PdfReadableObject) this.trailers.get(n)).getParseError();

            infoObj = dict.getObject("Info");

            if ((infoObj != null) && (infoObj.getValue() != null)) {
                return infoObj.getIndirectObject();
            }
        }

        return null;
    }

    @Override
    public final void setInfo(PdfEncryptable info) {
        // A null argument removes Info instead of storing it.
        if (info != null) {
            this.wrap().putIndirectEntry("Info", info);
        } else {
            this.wrap().remove("Info");
        }
    }
}
