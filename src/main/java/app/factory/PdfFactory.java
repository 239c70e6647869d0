package app.factory;

import app.number.value.BoolTag;
import app.number.value.CompoundTag;
import app.number.value.PdfComment;
import app.number.value.LazyStream;
import app.number.value.NullObject;
import app.number.value.NumericValue;
import app.number.value.PdfArray;
import app.number.value.PdfDictionary;
import app.number.value.PdfName;
import app.number.value.PdfNumber;
import app.number.value.PdfObject;
import app.number.value.PdfString2;
import app.number.value.PdfString;
import app.number.value.PdfVersion2;
import app.number.value.ReferenceHolder;

/**
 * Makes PDF objects by kind, the number their getKind reports: 1 null, 2 string, 3 name,
 * 4 comment, 5 boolean, 6 array, 7 dictionary, 9 stream, 10 number, 12 header version.
 */
public final class PdfFactory {

    private PdfFactory() {
    }

    /**
     * An empty object of a kind that needs no document.
     */
    public static PdfObject createObjectOfType(int kind) {
        switch (kind) {
            case 1:
                return new NullObject();
            case 3:
                return new PdfName();
            case 4:
                return new PdfComment();
            case 5:
                return new BoolTag();
            case 10:
                return new NumericValue();
            default:
                throw new IllegalArgumentException("No object of kind " + kind + " can be made without a document.");
        }
    }

    /**
     * An empty object of a kind that belongs to the holder's document.
     */
    public static PdfObject createPdfObject(int kind, ReferenceHolder holder) {
        switch (kind) {
            case 2:
                return new PdfString2(holder);
            case 6:
                return new PdfArray(holder);
            case 7:
                return new CompoundTag(holder);
            case 8:
                return new app.number.value.IndirectReference(holder);
            case 9:
                return new LazyStream(holder);
            case 11:
                return new app.number.value.XrefDocument(holder);
            default:
                return createObjectOfType(kind);
        }
    }

    /**
     * A cross-reference section (kind 11) of the holder's document that registers its entries in
     * the store.
     */
    public static PdfObject createPdfObject(int kind, ReferenceHolder holder, app.pdf.xref.DocumentStore store) {
        if (kind != 11) {
            throw new IllegalArgumentException("Only a cross-reference section is made from a document and a store.");
        }
        return new app.number.value.XrefDocument(store, holder);
    }

    /**
     * An empty object of a kind; the first argument is the holder of its document.
     */
    public static PdfObject createPdfObject(int kind, Object[] args) {
        return createPdfObject(kind, (ReferenceHolder) args[0]);
    }

    /**
     * A string of the holder's document with the given text.
     */
    public static PdfObject createPdfObject(int kind, ReferenceHolder holder, String value) {
        if (kind != 2) {
            throw new IllegalArgumentException("Only a string is made from a document and a text.");
        }
        return new PdfString2(holder, value);
    }

    /**
     * A name, comment or header version with the given text.
     */
    public static PdfObject createPdfObject(int kind, String value) {
        switch (kind) {
            case 3:
                return new PdfName(value);
            case 4:
                return new PdfComment(value);
            case 12:
                return new PdfVersion2(value);
            default:
                throw new IllegalArgumentException("No object of kind " + kind + " is made from a text.");
        }
    }

    /**
     * A number with the given value.
     */
    public static PdfObject createPdfObject(int kind, double value) {
        if (kind != 10) {
            throw new IllegalArgumentException("Only a number is made from a number.");
        }
        return new NumericValue(value);
    }

    public static PdfNumber createNumber(double value) {
        return new NumericValue(value);
    }

    public static PdfNumber createRealObject(double value) {
        return new NumericValue(value);
    }

    public static PdfName createPdfName(String name) {
        return new PdfName(name);
    }

    public static PdfDictionary createDictionary(ReferenceHolder holder) {
        return new CompoundTag(holder);
    }

    public static PdfArray createEmptyArray(ReferenceHolder holder) {
        return new PdfArray(holder);
    }

    /**
     * The context entry of an object of the given kind, pushed on a channel's or lexer's tag stack
     * while that object is written or read.
     */
    public static app.host.tags.Attribute createIntegerObject(int kind) {
        return new app.host.tags.SimpleAttribute(kind);
    }

    public static PdfNumber createLongObject(long value) {
        return new NumericValue(value);
    }

    public static PdfObject createString(String value, ReferenceHolder holder) {
        return new PdfString2(holder, value);
    }

    /**
     * A string of the holder's document, written in hexadecimal when hex is set.
     */
    public static PdfString createStringObject(String value, ReferenceHolder holder, boolean hex) {
        return new PdfString2(holder, value, hex);
    }

    /**
     * A literal string of the holder's document.
     */
    public static PdfString createPdfParser(String value, ReferenceHolder holder) {
        return new PdfString2(holder, value);
    }

    /**
     * The header version object of the text, such as "PDF-1.4".
     */
    public static app.number.value.PdfVersion createStringFromText(String text) {
        return new PdfVersion2(text);
    }

    public static PdfObject createEmptyValueObject() {
        return new NullObject();
    }

    public static PdfObject createBooleanObject(boolean value) {
        return new BoolTag(value);
    }

    /**
     * A comment with the given text.
     */
    public static PdfObject createLiteralStringObject(String text) {
        return new PdfComment(text);
    }

    public static PdfNumber createInteger(int value) {
        return new NumericValue(value);
    }

    public static PdfArray createArray(ReferenceHolder holder) {
        return new PdfArray(holder);
    }

    public static PdfArray createArray(ReferenceHolder holder, PdfObject[] objects) {
        return new PdfArray(holder, objects);
    }

    /**
     * An array of the holder's document holding a number for each value.
     */
    public static PdfArray createNumberArray(ReferenceHolder holder, double[] values) {
        PdfObject[] numbers = new PdfObject[values.length];
        for (int i = 0; i < values.length; i++) {
            numbers[i] = new NumericValue(values[i]);
        }
        return new PdfArray(holder, numbers);
    }

    /**
     * An exponential interpolation function (type 2) of the holder's document, as a new indirect
     * object: Domain, C0, C1, N and, when given, Range.
     */
    public static app.pdf.function.PdfFunctionSpec createExponentialFunction(ReferenceHolder holder, double[] domain,
            double exponent, double[] c0, double[] c1, double[] range) {
        PdfDictionary dict = createDictionary(holder);
        dict.putEntry("FunctionType", createInteger(2));
        dict.putEntry("Domain", createNumberArray(holder, domain));
        dict.putEntry("C0", createNumberArray(holder, c0));
        dict.putEntry("C1", createNumberArray(holder, c1));
        dict.putEntry("N", createNumber(exponent));
        if (range != null) {
            dict.putEntry("Range", createNumberArray(holder, range));
        }
        return new app.pdf.function.FunctionType2(
                createIndirectRef(holder, holder.getObjectRegistry().nextObjectNumber(), 0, dict));
    }

    /**
     * The name without its spaces, as names of embedded fonts are written.
     */
    public static String removeSpaces(String name) {
        return name.replace(" ", "");
    }

    /**
     * A channel that writes PDF objects into the stream.
     */
    public static app.pdf.parse.ByteChannel createStreamFromBytes(app.files.stream.AsyncStream stream) {
        return new app.pdf.parse.RandomAccessWriter(stream);
    }

    /**
     * The printer that hands each object to its own printer, with spacing between objects.
     */
    public static app.host.tags.Printer createNullObject() {
        return new app.host.tags.ReplayingPrinter();
    }

    /**
     * The printer that reads and writes objects of every kind; see createNullObject.
     */
    public static app.host.tags.Printer createPrinter() {
        return createNullObject();
    }

    /**
     * A lexer over the stream in the strict mode; disposing the lexer closes the stream.
     */
    public static app.pdf.parse.PdfLexer openDocumentStrict(app.files.stream.AsyncStream stream) {
        return new app.pdf.parse.ObjectReader(stream, 0, true);
    }

    /**
     * A lexer over a document's stream that reads every object kind; with lenient set, disposing
     * the lexer closes the stream.
     */
    public static app.pdf.parse.PdfLexer openDocumentLenient(app.files.stream.AsyncStream stream, boolean lenient) {
        return new app.pdf.parse.ObjectReader(stream, 0, lenient);
    }

    /**
     * A strict lexer over a content stream the caller keeps: disposing the lexer leaves the
     * stream open.
     */
    public static app.pdf.parse.ObjectReader openDocumentReadOnly(app.files.stream.AsyncStream stream) {
        return new app.pdf.parse.ObjectReader(stream, 0, false);
    }

    /**
     * A handle that writes the document structure into the stream: close writes it whole, update
     * writes it incrementally.
     */
    public static app.bitstream.PdfDocumentHandle createPageSource(app.files.stream.AsyncStream stream, app.bitstream.FrameCodec structure) {
        return new app.bitstream.ComponentHost(stream, structure);
    }

    /**
     * The writer of the whole document: the linearizing writer for a linearized document
     * (isLinearized), else the plain one.
     */
    public static app.pdf.font.subset.SubsetWriter createPageNode(app.bitstream.FrameCodec document) {
        return document.isLinearized() ? new app.pdf.font.subset.ChunkHandler() : new app.pdf.font.subset.DefaultSubsetWriter();
    }

    /**
     * The font program of the definition, loaded anew on every call.
     */
    public static font.opentype.table.FontTableView createFontView(font.opentype.table.FontSource source) {
        return font.opentype.table.FontProgram.load(source);
    }

    private static final java.util.Map<font.opentype.table.FontSource, font.opentype.table.FontTableView> loadedFonts =
            new java.util.HashMap<font.opentype.table.FontSource, font.opentype.table.FontTableView>();

    /**
     * The font program of the definition, loaded on the first call for it and shared afterwards.
     */
    public static synchronized font.opentype.table.FontTableView getCachedFont(font.opentype.table.FontSource source) {
        font.opentype.table.FontTableView view = loadedFonts.get(source);
        if (view == null) {
            view = createFontView(source);
            loadedFonts.put(source, view);
        }
        return view;
    }

    /**
     * A reference to object number and generation in the holder's document, with no value yet.
     */
    public static app.number.value.PdfEncryptable createIndirectObject(ReferenceHolder holder, int objectNumber, int generation) {
        return new app.number.value.IndirectReference(holder, objectNumber, generation);
    }

    /**
     * The same as createIndirectRef.
     */
    public static app.number.value.PdfEncryptable createIndirectObject(ReferenceHolder holder, int objectNumber, int generation, PdfObject value) {
        return createIndirectRef(holder, objectNumber, generation, value);
    }

    /**
     * A reference that registers the value under object number and generation in the holder's
     * document.
     */
    public static app.number.value.PdfEncryptable createIndirectRef(ReferenceHolder holder, int objectNumber, int generation, PdfObject value) {
        return new app.number.value.IndirectReference(holder, objectNumber, generation, value);
    }

    /**
     * A new stream with no data in the holder's document.
     */
    public static app.number.value.PdfContextHolder createEmptyStream(ReferenceHolder holder) {
        return new LazyStream(holder);
    }

    /**
     * A name object; see createPdfName.
     */
    public static PdfName createName(String name) {
        return createPdfName(name);
    }

    /**
     * A document context with no properties set.
     */
    public static app.number.value.DocumentContext createEmptyArrayObject() {
        return new app.number.value.DocumentPropertyHolder();
    }

    /**
     * An empty tag stack for a lexer or channel.
     */
    public static app.host.tags.TagStack createEmptyStreamDictionary() {
        return new app.host.tags.TagStackImpl();
    }

    /**
     * A channel that writes PDF objects into the stream; see createStreamFromBytes.
     */
    public static app.pdf.parse.ByteChannel wrapStreamSource(app.files.stream.AsyncStream stream) {
        return createStreamFromBytes(stream);
    }

    /**
     * A channel that writes PDF objects into the stream (OperatorList); see createStreamFromBytes.
     */
    public static app.pdf.parse.ByteChannel createWriter(app.files.stream.AsyncStream stream) {
        return createStreamFromBytes(stream);
    }

    /**
     * The builder of the object stream that the reference holds; it reads the objects at once.
     */
    public static app.number.value.ObjectStreamBuilder wrapBaseObject(app.number.value.PdfEncryptable reference) {
        return new app.number.value.ObjectStreamBuilderImpl(reference);
    }

    /**
     * A new empty string in the holder's document.
     */
    public static PdfObject createPdfWriter(ReferenceHolder holder) {
        return new PdfString2(holder);
    }

    /**
     * The resources view over a resource dictionary.
     */
    public static pdf.page.content.ResourceHost createResourcesWrapper(PdfDictionary dictionary) {
        return new pdf.page.content.PDResources(dictionary);
    }

    /**
     * The rectangle read from a four-number array (lower-left x, y, upper-right x, y).
     */
    public static document.pagetree.Measurable createArrayWrapper(app.number.value.ListTag array) {
        return new document.pagetree.Rectangle2(array);
    }

    /**
     * A device colour space by its type: 1 gray, 2 RGB, 4 CMYK.
     */
    public static app.colorspace.ColorSpace2 createDeviceColorSpace(int type) {
        switch (type) {
            case 1:
                return new app.colorspace.GrayColorSpace();
            case 2:
                return new app.colorspace.RgbColorSpace();
            case 4:
                return new app.colorspace.CmykColorSpace();
            default:
                throw new IllegalArgumentException("No device colour space of type " + type + ".");
        }
    }

    /**
     * A colour space by its type code (see createDeviceColorSpace); 512 is a Pattern colour
     * space [/Pattern] made in the resources' document.
     */
    public static app.colorspace.ColorSpace2 createColorSpace(int type,
            pdf.page.content.ResourceHost resources) {
        if (type != 512) {
            return createDeviceColorSpace(type);
        }
        return new app.colorspace.SeparationColorSpace(new PdfArray(resources,
                new PdfObject[] {createPdfName(app.sdk.core.number.names.ArgumentException2.nameOf(type))}), null);
    }

    /**
     * The content of a stream read from its source still encoded; the filter decodes it on
     * first use.
     */
    public static app.stream.filter.FilteredStream createRawStreamFromSource(belvivia.core.impl.internal.filters.Filter filter,
            PdfDictionary dictionary, app.files.stream.AsyncStream source) {
        return new app.stream.filter.DecodedStream(filter, dictionary, source);
    }

    /**
     * The content of a stream made from encoded bytes. The source is left at its end.
     */
    public static app.stream.filter.FilteredStream createByteStream(belvivia.core.impl.internal.filters.Filter filter,
            PdfDictionary dictionary, byte[] data) {
        app.files.stream.ByteArrayStream source = new app.files.stream.ByteArrayStream(data);
        source.seek(data.length, 0);
        return createRawStreamFromSource(filter, dictionary, source);
    }

    /**
     * The date a PDF date string holds, with its time zone.
     */
    public static document.pagetree.DateProperty parseDate(app.number.value.PdfString text) {
        return new document.pagetree.PdfDate(text);
    }

    /**
     * The name tree rooted at the referenced dictionary.
     */
    public static document.pagetree.NameTree wrapRawObject(app.number.value.PdfEncryptable source) {
        return new document.pagetree.NamesTree(source);
    }

    /**
     * The page-tree node (a page or a Pages node) of the referenced dictionary.
     */
    public static document.pagetree.NameTreeNode createOutlineNode(app.number.value.PdfEncryptable source) {
        return new document.pagetree.PageNode(source);
    }

    /**
     * The Names dictionary view of a dictionary.
     */
    public static document.pagetree.NameDictionary wrapDictionary(PdfDictionary dictionary) {
        return new document.pagetree.NameDictionaryImpl(dictionary);
    }

    /**
     * The page view (boxes, resources, rotation) of a page-tree node that is a page.
     */
    public static document.pagetree.Page createInfoDictionary(document.pagetree.PageNode node) {
        return new app.pdf.lib.document.pagetree.BlockCipherCore(node);
    }

    /**
     * The content-stream builder of a page.
     */
    public static pdf.page.content.PageContext createEncodingWrapper(document.pagetree.PageNode page) {
        return new pdf.page.content.PageContentBuilder(page);
    }

    /**
     * The root of the page tree, as createOutlineNode builds any of its nodes.
     */
    public static document.pagetree.NameTreeNode createPageTree(app.number.value.PdfEncryptable root) {
        return createOutlineNode(root);
    }

    /**
     * A new document of the given header version over an empty in-memory stream.
     */
    public static app.bitstream.CacheProvider createDocument(int version) {
        return new app.bitstream.SessionWrapper(version);
    }

    /**
     * The document read from the file at the path.
     */
    public static app.bitstream.CacheProvider loadDocument(String path) {
        return new app.bitstream.SessionWrapper(path);
    }

    /**
     * The document read from the stream.
     */
    public static app.bitstream.CacheProvider loadDocumentFromStream(app.files.stream.AsyncStream stream) {
        return new app.bitstream.SessionWrapper(stream);
    }

    /**
     * The document read from the file at the path, opened with the password.
     */
    public static app.bitstream.CacheProvider loadProtectedDocument(String path, String password) {
        return new app.bitstream.SessionWrapper(path, password);
    }

    /**
     * The session over the document read from the file at the path.
     */
    public static app.bitstream.Session createTextString(String path) {
        return new app.bitstream.PdfDocument(path);
    }

    /**
     * The session over the document read from the file at the path, opened with the password.
     */
    public static app.bitstream.Session createNamedEntry(String path, String password) {
        return new app.bitstream.PdfDocument(path, password);
    }

    /**
     * The session over a new document of the given header version written to the stream.
     */
    public static app.bitstream.Session createStringWithEncoding(app.files.stream.ByteArrayStream stream, int version) {
        return new app.bitstream.PdfDocument(stream, version);
    }

    /**
     * The session over the document read from the stream.
     */
    public static app.bitstream.Session createDictionaryFromSource(app.files.stream.AsyncStream stream) {
        return new app.bitstream.PdfDocument(stream);
    }

    /**
     * The document information over the Info dictionary of the document.
     */
    public static pdf.document.core.DocumentInfo createDocumentInfo(app.bitstream.FrameCodec document) {
        return new pdf.document.core.DocumentInfo2(document.getInfo().toDictionary());
    }

    /**
     * The document information over the Info dictionary of the document; see createDocumentInfo.
     */
    public static pdf.document.core.DocumentInfo createDocumentSource(app.bitstream.FrameCodec document) {
        return createDocumentInfo(document);
    }

    /**
     * The cross-reference section of the document with no entries yet and the given trailer.
     */
    public static app.number.value.PdfReadableObject createTrailer(app.bitstream.FrameCodec document, PdfDictionary trailer) {
        return new app.number.value.XrefDocument(new app.collections.GrowableList(), trailer, document);
    }

    /**
     * The cross-reference section of the document with the given entries and trailer.
     */
    public static app.number.value.PdfReadableObject createTrailerFromSource(app.bitstream.FrameCodec document, PdfDictionary trailer,
            app.collections.IndexedCollection entries) {
        return new app.number.value.XrefDocument(entries, trailer, document);
    }

    /**
     * The document catalog over the referenced dictionary.
     */
    public static document.pagetree.PdfPageModel wrapContentObject(app.number.value.PdfEncryptable source) {
        return new document.pagetree.DocumentCatalog(source);
    }

    /**
     * The object store of the holder's document, reading its objects through the lexer.
     */
    public static app.pdf.xref.DocumentStore createSourceWrapper(ReferenceHolder holder, app.pdf.parse.PdfLexer lexer) {
        return new app.pdf.xref.XrefRegistrar(holder, lexer);
    }

    /**
     * An indirect object of the holder's document, to be filled by a parser.
     */
    public static PdfObject createEmptyIndirectObject(ReferenceHolder holder) {
        return createPdfObject(8, holder);
    }

    /**
     * A new stream in the holder's document holding the data encoded with the filter of the
     * given code (see FilterChain.createFilter).
     */
    public static app.number.value.PdfContextHolder createStream(ReferenceHolder holder, int filterCode, byte[] data) {
        LazyStream stream = new LazyStream(holder);
        stream.getAccessor().initialize(belvivia.core.impl.internal.filters.FilterChain.createFilter(filterCode),
                new CompoundTag(holder), new app.files.stream.ByteArrayStream(data));
        return stream;
    }

    /**
     * A stream holding a font program; see createStream.
     */
    public static app.number.value.PdfContextHolder createFontFileStream(ReferenceHolder holder, int filterCode, byte[] data) {
        return createStream(holder, filterCode, data);
    }

    /**
     * A stream in the document of the resources; see createStream.
     */
    public static app.number.value.PdfContextHolder createRawStream(ReferenceHolder holder, int filterCode, byte[] data) {
        return createStream(holder, filterCode, data);
    }

    /**
     * The security handler of the holder's document, built from its trailer.
     */
    public static app.crypto.encryption.Encryptor createPageContent(ReferenceHolder holder, PdfDictionary trailer, String documentId) {
        return new app.crypto.encryption.StandardEncryptionHandler(holder, trailer, documentId);
    }

    /**
     * The outline tree over the referenced Outlines dictionary.
     */
    public static app.context.ContextOwner createOutlineItem(app.number.value.PdfEncryptable source) {
        return new app.context.ContextWrapper(source.toDictionary());
    }

    /**
     * A new empty Names dictionary in the holder's document.
     */
    public static document.pagetree.NameDictionary createDictionaryObject(ReferenceHolder holder) {
        return new document.pagetree.NameDictionaryImpl(holder);
    }

    /**
     * The device colour space a colour space name stands for (see createDeviceColorSpace).
     */
    public static app.colorspace.ColorSpace2 createColorSpaceFromName(app.number.value.PdfNamed name) {
        return createDeviceColorSpace(app.bitstream.AsciiUtil.getColorSpaceType(name));
    }

    /**
     * The colour space an array describes, by the family name in its first element; a family
     * with no parameters gives the device space of that name.
     */
    public static app.colorspace.ColorSpace2 createFieldByFlags(app.number.value.ListTag array, app.number.value.PdfNamed name) {
        app.number.value.PdfNamed familyName = array.get(0).toPdfName();
        String family = removeSlash(familyName.getName());
        switch (family) {
            case "CalGray":
                return new app.colorspace.CalGrayColorSpace(array, name);
            case "Lab":
                return new app.colorspace.LabColorSpace(array, name);
            case "ICCBased":
                return new app.colorspace.IccBasedColorSpace(array.get(1).asStream(), name);
            case "Indexed":
            case "I":
                return new app.colorspace.IndexedColorSpace(array, name);
            case "Separation":
                return new app.colorspace.SeparationColorSpace(array, name);
            default:
                return createColorSpaceFromName(familyName);
        }
    }

    /**
     * The first name made from the format with 0, 1, 2, ... that the dictionary does not hold;
     * a null dictionary takes the first.
     */
    /**
     * An axial (type 2) shading pattern of the resources' document, added to their Pattern
     * dictionary (created on first use) under a new name "P{n}", which goes to name[0]. The
     * shading takes the colour space, Coords from coords, Function from function and Background
     * from the coefficients of background.
     */
    public static app.pdf.pattern.ShadingPattern createPattern(
            pdf.page.content.ResourceHost resources,
            app.colorspace.ColorSpace2 colorSpace, shading.function.PdfFunction background,
            app.pdf.function.PdfFunctionSpec function, double[] coords, app.number.value.PdfNamed[] name) {
        PdfDictionary shading = createDictionary(resources);
        shading.putEntry("ShadingType", createNumber(2));
        shading.putEntry("ColorSpace", colorSpace.getDictionary());
        shading.putEntry("Coords", createNumberArray(resources, coords));
        shading.putEntry("Function", function);
        shading.putEntry("Background", createNumberArray(resources, background.getCoefficients()));
        app.pdf.pattern.ShadingPattern pattern = new app.pdf.pattern.ShadingPattern(resources, shading);
        if (resources.getPatterns() == null) {
            resources.putEntry("Pattern", createDictionary(resources));
        }
        name[0] = createUniqueResourceName(resources.getPatterns(), "P{0}");
        resources.getPatterns().putNameEntry(name[0], pattern);
        return pattern;
    }

    public static app.number.value.PdfNamed createUniqueResourceName(PdfDictionary dictionary, String format) {
        int index = 0;
        String name = app.array.StringUtil.format(format, index);
        while (dictionary != null && dictionary.containsKey(name)) {
            name = app.array.StringUtil.format(format, ++index);
        }
        return createPdfName(name);
    }

    /**
     * An array of the holder's document holding the objects of the list in order.
     */
    public static PdfArray createArrayFromList(ReferenceHolder holder, app.collections.ResettableIterable items) {
        PdfArray array = new PdfArray(holder);
        for (Object item : items) {
            array.add((PdfObject) item);
        }
        return array;
    }

    /**
     * The printer that writes objects of every kind; see createNullObject.
     */
    public static app.host.tags.Printer getSerializer() {
        return createNullObject();
    }

    /**
     * The font of the referenced font dictionary by its Subtype: a composite font (Type0), a CID
     * font, or a simple font for any other subtype; null when the object is not a dictionary
     * with a Subtype.
     */
    public static lib.common.cidfont.Type1FontModel loadFont(app.number.value.PdfEncryptable source) {
        PdfObject value = source.resolveTarget();
        if (value == null || !value.isDictionary() || !value.asDictionary().containsKey("Subtype")) {
            return null;
        }
        String subtype = removeSlash(value.asDictionary().getObject("Subtype").toPdfName().getName());
        switch (subtype) {
            case "Type0":
                return new lib.common.cidfont.Type0Font(source);
            case "CIDFontType0":
            case "CIDFontType2":
                return new lib.common.cidfont.CidType2Font(source);
            default:
                return new lib.common.cidfont.Type1Font(source);
        }
    }

    private static String removeSlash(String name) {
        return name.startsWith("/") ? name.substring(1) : name;
    }

    /**
     * The font of the referenced font dictionary; see loadFont.
     */
    public static lib.common.cidfont.Type1FontModel createFontModel(app.number.value.PdfEncryptable source) {
        return loadFont(source);
    }

    /**
     * The descriptor of the font over the referenced FontDescriptor dictionary.
     */
    public static lib.common.cidfont.FontContext createFilterEntry(lib.common.cidfont.Type1FontModel font,
            app.number.value.PdfEncryptable target) {
        return new lib.common.cidfont.PdfFontDescriptor(font, target);
    }

    /**
     * A new empty dictionary in the holder's document; see createDictionary.
     */
    public static PdfDictionary createDict(ReferenceHolder holder) {
        return createDictionary(holder);
    }

    /**
     * The content of a stream made from encoded bytes; see createByteStream.
     */
    public static app.stream.filter.FilteredStream createStreamFactory(belvivia.core.impl.internal.filters.Filter filter,
            PdfDictionary dictionary, byte[] data) {
        return createByteStream(filter, dictionary, data);
    }

    /**
     * A stream of the holder's document over the given content.
     */
    public static app.number.value.PdfContextHolder createContentFactory(ReferenceHolder holder, app.stream.filter.FilteredStream content) {
        return new LazyStream(holder, content);
    }

    /**
     * A reference registering the value under the numbers; see createIndirectRef.
     */
    public static app.number.value.PdfEncryptable createRef(ReferenceHolder holder, int objectNumber, int generation, PdfObject value) {
        return createIndirectRef(holder, objectNumber, generation, value);
    }

    /**
     * The holder of the document the dictionary belongs to.
     */
    public static ReferenceHolder getOwner(PdfDictionary dictionary) {
        return dictionary.getDelegate();
    }

    /**
     * The date written as a new PDF date string of the holder's document.
     */
    public static document.pagetree.DateProperty createDateProperty(app.array.DateTime date, ReferenceHolder holder) {
        return new document.pagetree.PdfDate(date, new PdfString2(holder));
    }

    private static final java.util.Map<Integer, lib.common.cidfont.AfmFontParser> standardMetrics =
            new java.util.HashMap<Integer, lib.common.cidfont.AfmFontParser>();

    /**
     * The AFM metrics of the standard font with this index, read on the first call and shared
     * afterwards.
     */
    public static synchronized lib.common.cidfont.AfmFontParser getCachedCodeObject(int fontCode) {
        lib.common.cidfont.AfmFontParser metrics = standardMetrics.get(fontCode);
        if (metrics == null) {
            metrics = new lib.common.cidfont.AfmFontParser(fontCode);
            standardMetrics.put(fontCode, metrics);
        }
        return metrics;
    }

    /**
     * A new FontDescriptor of the standard font with this index, filled from its AFM metrics:
     * FontName, Flags (fixed pitch, serif, symbolic or nonsymbolic, italic), FontBBox, ItalicAngle,
     * Ascent, Descent, CapHeight and StemV (the usual estimate from the weight in the name).
     */
    public static lib.common.cidfont.FontContext createFilterObject(lib.common.cidfont.Type1Font font,
            int fontCode) {
        lib.common.cidfont.AfmFontParser metrics = getCachedCodeObject(fontCode);
        String name = app.bitstream.AsciiUtil.getStandardFontName(fontCode);
        int flags = app.bitstream.AsciiUtil.isSymbolFont(name) ? 4 : 32;
        if (name.startsWith("Courier")) {
            flags |= 1;
        }
        if (name.startsWith("Times")) {
            flags |= 2;
        }
        if (metrics.getItalicAngle() != 0) {
            flags |= 64;
        }
        int[] box = metrics.getFontBBox();
        double[] bbox = box == null ? new double[4] : new double[]{box[0], box[1], box[2], box[3]};
        return new lib.common.cidfont.PdfFontDescriptor(font, createPdfName(name), flags,
                createNumberArray(font, bbox), createNumber(metrics.getItalicAngle()),
                createNumber(metrics.getAscender()), createNumber(metrics.getDescender()),
                createNumber(metrics.getCapHeight()), createNumber(name.contains("Bold") ? 140 : 80));
    }

    /**
     * A new CIDSystemInfo (Adobe, Identity, supplement 0) in the font's document.
     */
    public static lib.common.cidfont.ModelNode createFontDictionary(lib.common.cidfont.CidType2Font font) {
        return new lib.common.cidfont.CidSystemInfo((ReferenceHolder) font);
    }

    /**
     * The CIDSystemInfo over the font's existing entry; null without one.
     */
    public static lib.common.cidfont.ModelNode createFontWrapper(lib.common.cidfont.CidType2Font font,
            PdfObject entry) {
        if (entry == null) {
            return null;
        }
        app.number.value.PdfEncryptable reference = entry instanceof app.number.value.PdfEncryptable
                ? (app.number.value.PdfEncryptable) entry : entry.getIndirectObject();
        return reference == null ? null : new lib.common.cidfont.CidSystemInfo(reference);
    }

    /**
     * A new stream of the data encoded with the filter of the code (see createStream); when
     * indirect, it is also registered as a new indirect object of the holder's document.
     */
    public static app.number.value.PdfContextHolder createCompressedStream(ReferenceHolder holder, int filterCode, byte[] data,
            boolean indirect) {
        app.number.value.PdfContextHolder stream = createStream(holder, filterCode, data);
        if (indirect) {
            createIndirectRef(holder, holder.getSourceRef().nextObjectNumber(), 0, stream);
        }
        return stream;
    }

    /**
     * The token reader of the lexer, with the references objects resolve against.
     */
    public static app.pdf.parse.TokenBuffer createDocumentWrapper(app.pdf.parse.PdfLexer lexer, ReferenceHolder references,
            boolean looseStreams) {
        return new app.pdf.parse.PdfTokenizer(lexer, references, looseStreams);
    }

    /**
     * The font program of the definition, loaded once per document context (kept in its font
     * cache) and shared by that document's fonts; without a context, see getCachedFont.
     */
    public static font.opentype.table.FontTableView loadFontFromDictionary(app.number.value.DocumentContext context,
            font.opentype.table.FontSource source) {
        if (context == null || context.getFontCache() == null) {
            return getCachedFont(source);
        }
        app.collections.dictionary.ChainedDictionary<String, Object> store = context.getFontCache().getStore();
        String key = "font-program:" + System.identityHashCode(source);
        synchronized (store) {
            Object[] entry = store.containsKey(key) ? (Object[]) store.get(key) : null;
            if (entry == null || entry[0] != source) {
                entry = new Object[]{source, createFontView(source)};
                store.put(key, entry);
            }
            return (font.opentype.table.FontTableView) entry[1];
        }
    }

    /**
     * A new FontDescriptor of the font program, in glyph space (1000 units to the em): FontName
     * (the program's name without spaces), Flags (nonsymbolic, italic when the style name says
     * so), FontBBox from head, Ascent and Descent from hhea, CapHeight taken as the ascent,
     * ItalicAngle 0 and StemV estimated from the weight in the style name.
     */
    public static lib.common.cidfont.FontContext createFontDescriptor(font.opentype.table.TrueTypeFont3 program,
            lib.common.cidfont.CidType2Font font) {
        font.opentype.table.TrueTypeFont4 tables = program.getFontFile();
        double scale = 1000.0 / (tables.getHeadTable().getUnitsPerEm() & 0xFFFFFFFFL);
        String style = program.getStyleName() == null ? "" : program.getStyleName();
        int flags = 32;
        if (style.contains("Italic") || style.contains("Oblique")) {
            flags |= 64;
        }
        double[] bbox = {
                Math.round(tables.getHeadTable().getXMin() * scale), Math.round(tables.getHeadTable().getYMin() * scale),
                Math.round(tables.getHeadTable().getXMax() * scale), Math.round(tables.getHeadTable().getYMax() * scale)};
        long ascent = Math.round(tables.getHheaTable().getAscender() * scale);
        long descent = Math.round(tables.getHheaTable().getDescender() * scale);
        return new lib.common.cidfont.PdfFontDescriptor(font, createPdfName(removeSpaces(program.getName())),
                flags, createNumberArray(font, bbox), createNumber(0), createNumber(ascent), createNumber(descent),
                createNumber(ascent), createNumber(style.contains("Bold") ? 140 : 80));
    }

    /**
     * A new catalog for a new document: an empty page tree and the catalog (with the version as
     * its Version name) become indirect objects, and the catalog is the trailer's Root.
     */
    public static void buildDocumentCatalog(app.bitstream.PdfDocument document, String version) {
        PdfDictionary pages = createDictionary(document);
        pages.putEntry("Type", createPdfName("Pages"));
        pages.putEntry("Kids", createArray(document));
        pages.putEntry("Count", createInteger(0));
        app.number.value.PdfEncryptable pagesRef = createIndirectRef(document, document.getSourceRef().nextObjectNumber(), 0, pages);
        PdfDictionary catalog = createDictionary(document);
        catalog.putEntry("Type", createPdfName("Catalog"));
        catalog.putEntry("Version", createPdfName(version));
        catalog.putEntry("Pages", pagesRef);
        document.wrap().putEntry("Root", createIndirectRef(document, document.getSourceRef().nextObjectNumber(), 0, catalog));
    }

    /**
     * A new trailer dictionary for writing the document: Size (the number of object slots in its
     * store) and the Type (XRef for a cross-reference stream), Root, Info, Encrypt and ID entries
     * of its current trailer.
     */
    public static PdfDictionary buildTrailerDictionary(app.bitstream.FrameCodec document) {
        PdfDictionary trailer = createDictionary(document);
        trailer.putEntry("Size", createInteger(document.getResourcePool().getSize()));
        if (document instanceof app.bitstream.Session) {
            PdfDictionary current = ((app.bitstream.Session) document).wrap();
            for (String key : new String[]{"Type", "Root", "Info", "Encrypt", "ID"}) {
                PdfObject value = current.getObject(key);
                if (value != null) {
                    trailer.putEntry(key, value);
                }
            }
        }
        return trailer;
    }

    /**
     * The linearization parameter dictionary of the referenced object.
     */
    public static document.pagetree.ContextHolder createContextHolder(app.number.value.PdfEncryptable reference) {
        return new LinearizationParameters(reference);
    }

    /**
     * A linearization parameter dictionary, read through the reference it was found under; its L
     * entry is the length of the file.
     */
    private static final class LinearizationParameters extends app.number.value.IndirectReference
            implements document.pagetree.ContextHolder {

        LinearizationParameters(app.number.value.PdfEncryptable reference) {
            super(reference, reference.getObjectNumber(), reference.getGenerationNumber(), reference.resolveTarget());
        }

        @Override
        public PdfNumber getStringHolder() {
            PdfObject length = resolveTarget().asDictionary().getObject("L");
            return length == null ? null : length.asNumber();
        }
    }

    /**
     * The descendant CID font over the referenced dictionary.
     */
    public static lib.common.cidfont.CidFontDictionary createFontDict(app.number.value.PdfEncryptable source) {
        return new lib.common.cidfont.CidType2Font(source);
    }

    /**
     * A new standard Type 1 font (the base-14 font with this index) in the document of the
     * resources.
     */
    public static lib.common.cidfont.BoolDecoder createCompressionFilter(
            pdf.page.content.ResourceHost host, int fontCode) {
        return new lib.common.cidfont.Type1Font(host, fontCode);
    }

    /**
     * A new CID font dictionary built from the font program, in the document of the resources.
     */
    public static lib.common.cidfont.CidFontDictionary createFontFromObject(
            pdf.page.content.ResourceHost host, font.opentype.table.FontTableView program) {
        return new lib.common.cidfont.CidType2Font(host, program);
    }

    /**
     * A new Type 0 font (Identity-H) over the CID font dictionary.
     */
    public static lib.common.cidfont.Type0Font createFontFromDictionary(
            lib.common.cidfont.CidFontDictionary descendant) {
        return new lib.common.cidfont.Type0Font(descendant);
    }

    /**
     * The entry an image list keeps for an image stream, as the resource dictionary holds it: the
     * stream's indirect reference, or the stream itself when it is a direct object.
     */
    public static PdfObject createFontFile(app.number.value.PdfContextHolder stream) {
        PdfObject reference = stream.getIndirectObject();
        return reference != null ? reference : stream;
    }
}
