/*
 * Resolves, caches and embeds the font program behind a PDF font dictionary, as the shared base
 * for concrete font kinds that supply writeFontFile. Most accessors first call ensureLoaded, which
 * fills cachedFontData from an embedded FontFile, FontFile2 or FontFile3 stream, from a font store
 * lookup by name, or from a fallback or system substitute; getLoadedFont and getFont then parse
 * that data lazily. The BaseFont name is parsed lazily into a subset tag and a plain name, and
 * setBaseFont clears both so the next read parses again. Embedding methods read the font bytes,
 * wrap them in a stream that the subclass writes, and keep the FontFile keys of the descriptor in
 * step with the hasFontFile flag. Subset state lives in a GlyphCache tied to the font dictionary,
 * found through getTableAccess.
 */
package lib.common.cidfont;

import app.number.value.PdfContextHolder;
import app.number.value.PdfDictionary;
import app.number.value.PdfEncryptable;
import app.pdf.core.engine.data.PdfIndirectReference;
import app.number.value.PdfNamed;
import app.number.value.PdfObject;
import app.number.value.PdfString;
import font.encoding.glyphlist.FontFactory;
import app.bitstream.AsciiUtil;
import app.pdf.objects.PdfNameObject;
import lib.common.encoding.GlyphCodeMapper;
import app.factory.PdfFactory;
import font.fallback2.FontFallback;
import font.opentype.table.FontTableView;
import font.opentype.table.FontSource;
import font.opentype.table.TableAccess;
import font.opentype.table.TrueTypeFont3;
import app.collect.ObjectUtil;
import app.collect.StringIndex;
import app.array.InvalidOperationException;
import app.array.SubtractiveRandom;
import app.geometry.core.Holder;
import app.files.stream.ByteArrayStream;
import app.array.text.regex.MatchList;
import app.array.text.regex.RegexPattern;
import xmp.core.node.NodeBase;
import xmp.core.node.NodeHelper;
import xmp.core.node.PropertyNode;
import app.font.array.ArrayItem;

import android.util.Log;

import java.io.InputStream;

public abstract class PdfFont extends PdfIndirectReference implements BoolDecoder {
    /**
     * Font file node set by the fallback, system-substitute or Type1 wrapping paths;
     * hasFontFileObject reports whether it is non-null.
     */
    private NodeBase fontFile;
    protected FontContext fontDescriptor;
    /**
     * Built on first use by getEncoding and kept afterwards.
     */
    private GlyphCodeMapper encoding = null;
    private PdfDictionary fontDict = null;
    /**
     * Set true by parseName when a subset tag is present and by the embedding methods; parseName
     * never sets it back to false.
     */
    private boolean embedded;
    private boolean cidFont;
    /**
     * Tracks whether the descriptor holds a FontFile, FontFile2 or FontFile3 entry; updateFontFile
     * and embedAndGetLength compare against it before adding or removing streams.
     */
    private boolean hasFontFile;
    private String subsetTag;
    private String baseName;
    private boolean ignoreLicense = false;
    /**
     * Acts as the load guard: ensureLoaded returns at once while this is non-null, so clearing it
     * forces a new resolution.
     */
    private FontSource cachedFontData;
    /**
     * Parsed program built from cachedFontData by getLoadedFont; a subset TableAccess from the
     * GlyphCache takes its place when present.
     */
    private FontTableView loadedFont;
    /**
     * Built once by getFont and never cleared here, not even by reset.
     */
    private FontTableView fontObject;
    /**
     * Starts true, so it reads false only after a load path or an embedding attempt has failed.
     */
    private boolean fontLoaded = true;
    /**
     * Set only on the paths that resolve the font by name; it stays null for embedded streams and
     * after a fallback file is chosen.
     */
    private FontSource fontSource;
    /**
     * Positions matter: ensureLoaded compares the index, so 0 is CIDFontType2, 1 TrueType, 2
     * Type1C and 3 CIDFontType0C.
     */
    private static final StringIndex fontSubtypes = new StringIndex("CIDFontType2", "TrueType", "Type1C", "CIDFontType0C", "OpenType");
    private String errorMessage = "";
    private boolean throwOnError = false;
    private boolean fontSubstituted = false;
    /**
     * Shared by every instance and created on first use by addSubsetPrefix under lock.
     */
    private static volatile SubtractiveRandom randomSource;
    private static Object lock = new Object();

    protected PdfFont(PdfEncryptable entry) {
        super(entry, entry.getObjectId(), entry.getGeneration());
        new Holder<>();
        // Same test as updateHasFontFile; getFontDescriptor2 may resolve and cache the descriptor
        // this early.
        this.hasFontFile = (this.getFontDescriptor2() != null && (this.getFontDescriptor2().getFontFile2() != null || this.getFontDescriptor2().getFontFile3() != null || this.getFontDescriptor2().getFontFile() != null));
        if (this instanceof ResourceNode) {
            final PdfNamed baseFont = this.getBaseFont();
            // A resource-node font with no BaseFont or an empty one makes the whole context run
            // the Type3 repair pass.
            if (baseFont == null || baseFont.getName().equals("")) {
                Type3FontRepairer.getInstance(entry.getContext()).repairType3Fonts();
            }
        }
    }

    /**
     * Stores the latest message; only when throwOnError is set does it also throw, otherwise
     * callers go on with their own return value.
     */
    private void recordError(final String errorMessage) {
        this.errorMessage = errorMessage;
        if (this.throwOnError) {
            throw new PdfNameObject(this.errorMessage);
        }
    }

    private void setBaseFont(final PdfNamed pdfNamed) {
        // An existing key is replaced through putIndirectEntry, a missing one is added with
        // putEntry.
        if (this.getFontDict().containsKey("BaseFont")) {
            this.getFontDict().putIndirectEntry("BaseFont", pdfNamed);
        }
        else {
            this.getFontDict().putEntry("BaseFont", pdfNamed);
        }
        // Clearing the parsed name and tag makes getBaseName, getSubsetTag and isEmbedded parse
        // the new BaseFont on their next call.
        this.baseName = null;
        this.subsetTag = null;
    }

    private void ensureLoaded() {
        if (this.cachedFontData != null) {
            return;
        }
        // The lookup name falls back to the descriptor's base font name when BaseFont yields
        // nothing.
        String s = this.getBaseName();
        if (AsciiUtil.isNullOrEmpty(s) && this.getFontDescriptor2() != null && this.getFontDescriptor2().getFontName() != null) {
            s = this.getFontDescriptor2().getBaseFontName();
        }
        try {
            // Non-CID fonts whose BaseFont is missing or not a simple name, or that carry an
            // embedded file, resolve through the descriptor; CID fonts and simple names without a
            // file resolve by name in the final else branch.
            if (!this.cidFont && (this.getBaseFont() == null || !AsciiUtil.isSimpleName(this.getBaseFont().getName()) || this.isFontFileEmbedded())) {
                if (this.getFontDescriptor2() != null) {
                    if (!this.isFontFileEmbedded()) {
                        // With no embedded file the font store is searched by name; a miss picks a
                        // fallback file, marks the font not loaded and leaves fontSource null.
                        if ((this.cachedFontData = FontRepository.getFontStore().findFont(s)) == null) {
                            this.fontLoaded = false;
                            this.fontFile = FontFallback.resolveFontFile(this);
                            this.cachedFontData = this.fontFile.getOwner();
                            this.fontSource = null;
                            return;
                        }
                        // A Type1 font whose found data is not format 1 gets a PropertyNode
                        // wrapping that data, which also makes hasFontFileObject true.
                        if (ObjectUtil.isInstance(this, Type1Font.class) && this.cachedFontData.getFormat() != 1) {
                            this.fontFile = new PropertyNode(this.getBaseName(), this.cachedFontData.getSourceLabel());
                            NodeHelper.NodeAttacher.attach(this.fontFile, this.cachedFontData);
                        }
                    }
                    else {
                        if (this.getFontDescriptor2().getFontFile() != null) {
                            // For a FontFile stream, subtype index 0 (CIDFontType2) or 1
                            // (TrueType) reads the data as format 0; any other subtype, including
                            // one not in the list, reads it as format 1.
                            final int index = PdfFont.fontSubtypes.indexOf(this.getSubtype().getName());
                            if (index != 0) {
                                if (index != 1) {
                                    this.cachedFontData = FontSource.create(new EmbeddedFontStream(this.getFontDescriptor2().getFontFile().getData()), 1);
                                }
                                else {
                                    this.cachedFontData = FontSource.create(new EmbeddedFontStream(this.getFontDescriptor2().getFontFile().getData()), 0);
                                }
                            }
                            else {
                                this.cachedFontData = FontSource.create(new EmbeddedFontStream(this.getFontDescriptor2().getFontFile().getData()), 0);
                            }
                        }
                        else if (this.getFontDescriptor2().getFontFile2() != null) {
                            this.cachedFontData = FontSource.create(new EmbeddedFontStream(this.getFontDescriptor2().getFontFile2().getData()), 0);
                        }
                        else if (this.getFontDescriptor2().getFontFile3() != null) {
                            final PdfObject child = this.getFontDescriptor2().getFontFile3().getChild("Subtype");
                            if (child != null) {
                                try {
                                    final int index2 = PdfFont.fontSubtypes.indexOf(child.toString());
                                    // A FontFile3 subtype of Type1C or CIDFontType0C (indices 2
                                    // and 3) builds the source with format 2; anything else is
                                    // read as format 0, as is the case where the subtype lookup
                                    // throws.
                                    if (index2 == 2 || index2 == 3) {
                                        this.cachedFontData = new FontSource(2, new EmbeddedFontStream(this.getFontDescriptor2().getFontFile3().getData()));
                                    }
                                    else {
                                        this.cachedFontData = FontSource.create(new EmbeddedFontStream(this.getFontDescriptor2().getFontFile3().getData()), 0);
                                    }
                                }
                                catch (RuntimeException ex) {
                                    Log.i("BelviVia", "Exception occur", ex);
                                    this.cachedFontData = FontSource.create(new EmbeddedFontStream(this.getFontDescriptor2().getFontFile3().getData()), 0);
                                }
                            }
                        }
                        // getBaseName is called here only so the name and subset tag are parsed
                        // while the source is fresh.
                        if (this.cachedFontData != null) {
                            this.fontLoaded = true;
                            this.getBaseName();
                            return;
                        }
                        // When no stream produced data, the descriptor's FontName is tried in the
                        // font store; a miss returns with fontLoaded unchanged, and the next call
                        // will try again.
                        if (this.getFontDescriptor2().getFontName() == null || (this.cachedFontData = FontRepository.getFontStore().findFont(this.getFontDescriptor2().getFontName().toString())) == null) {
                            return;
                        }
                    }
                    this.fontLoaded = true;
                }
                else if (this.getBaseFont() != null) {
                    if ((this.cachedFontData = FontRepository.getFontStore().findFont(this.getBaseName())) != null) {
                        this.fontLoaded = true;
                        this.fontFile = null;
                    }
                }
                else if (!(this instanceof ResourceNode)) {
                    // With no descriptor and no BaseFont only a resource-node font is let through,
                    // with nothing loaded.
                    throw new InvalidOperationException("Invalid font");
                }
            }
            else {
                // The resolved source feeds getFont; the fallback node's owner becomes the raw
                // font data.
                this.fontSource = FontRepository.getFontStore().resolveFont(this.getBaseFont().getName(), true);
                this.fontLoaded = true;
                this.fontFile = FontFallback.resolveFontFile(this);
                this.cachedFontData = this.fontFile.getOwner();
            }
        }
        finally {
            // without a resolved font file, try a substitute font
            if (this.fontFile == null) {
                final NodeBase substitute = FontFallback.findSystemFont(s, this.isFontFileEmbedded(), false);
                if (substitute != null) {
                    this.fontLoaded = true;
                    this.fontFile = substitute;
                    this.cachedFontData = substitute.getOwner();
                    this.fontSource = FontRepository.getFontStore().resolveFont(this.getBaseName(), true);
                }
            }
        }
    }

    private void parseName() {
        // The name comes from BaseFont or is empty; one-element arrays hold the name and tag while
        // they are split.
        this.baseName = ((this.getBaseFont() != null) ? this.getBaseFont().toPdfName().getName() : "");
        final String[] array = { this.baseName };
        final String[] subsetTag = { this.subsetTag };
        final RegexPattern subsetPattern = new RegexPattern("([A-Z]{6})\\+(.*)");
        array[0] = this.baseName;
        subsetTag[0] = "";
        // a subset font name starts with a six-letter tag followed by '+'
        if (subsetPattern.match(array[0]).isMatched()) {
            // findAll over the alternation yields the tag, then the plus sign, then the rest: for
            // "ABCDEF+Arial" match 0 is "ABCDEF", match 1 "+", match 2 "Arial"; a name such as
            // "Arial" does not match and keeps an empty tag.
            final MatchList findAll = new RegexPattern("^([A-Z]{6})|(\\+)|((.*))").findAll(array[0]);
            subsetTag[0] = findAll.getMatch(0).getMatchedText();
            array[0] = findAll.getMatch(2).getMatchedText();
        }
        this.baseName = array[0];
        this.subsetTag = subsetTag[0];
        if (this.subsetTag != null && !this.subsetTag.equals("")) {
            this.embedded = true;
        }
    }

    private byte[] readFontBytes() {
        byte[] array = null;
        try {
            // A subset font is serialized from its table view, so the bytes contain only the
            // subset.
            if (this.getLoadedFont() instanceof TableAccess) {
                final ByteArrayStream memoryStream = new ByteArrayStream();
                try {
                    this.getTableAccess().writeTo(memoryStream.getOutputStream());
                    memoryStream.finish();
                    return memoryStream.toByteArray();
                }
                finally {
                    memoryStream.dispose();
                }
            }
            // Other fonts copy the first subtable's stream, sized by available() and filled by one
            // read call.
            final InputStream inputStream = this.getCachedFontData().getSubtables()[0].getData().getInputStream();
            try {
                final int available = inputStream.available();
                array = new byte[available];
                inputStream.read(array, 0, available);
            }
            catch (Throwable t) {
                if (inputStream != null) {
                    inputStream.close();
                }
                throw t;
            }
            inputStream.close();
        }
        catch (Exception ex) {
            // unreadable font data leaves whatever was read so far
        }
        return array;
    }

    public static String addSubsetPrefix(final String s) {
        // Double-checked creation: the volatile field is tested again inside the lock so only one
        // generator is made even under concurrent calls.
        if (PdfFont.randomSource == null) {
            synchronized (PdfFont.lock) {
                if (PdfFont.randomSource == null) {
                    PdfFont.randomSource = new SubtractiveRandom();
                }
            }
        }
        // six random uppercase letters form the subset tag
        final StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 6; ++i) {
            sb.append((char)PdfFont.randomSource.nextInRange(65, 88));
        }
        sb.append("+").append(s);
        return sb.toString();
    }

    @Override
    public final String getSubsetTag() {
        if (this.subsetTag == null) {
            this.parseName();
        }
        return this.subsetTag;
    }

    @Override
    public final FontTableView getFont() {
        this.ensureLoaded();
        // The font object is built only when ensureLoaded set a font file node and a name-resolved
        // source; otherwise this returns null or the object built earlier.
        if (this.fontObject == null && this.hasFontFileObject() && this.fontSource != null) {
            if (this.cidFont) {
                // CID fonts reuse the factory's cached font for the source; others are loaded in
                // this font's context.
                this.fontObject = PdfFactory.getCachedFont(this.fontSource);
            }
            else {
                this.fontObject = PdfFactory.loadFontFromDictionary(this.getContext(), this.fontSource);
            }
        }
        return this.fontObject;
    }

    public final void updateHasFontFile() {
        if (this.getFontDescriptor2() != null) {
            this.hasFontFile = (this.getFontDescriptor2().getFontFile2() != null || this.getFontDescriptor2().getFontFile3() != null || this.getFontDescriptor2().getFontFile() != null);
        }
        else {
            this.hasFontFile = false;
        }
    }

    @Override
    public final GlyphCodeMapper getEncoding() {
        if (this.encoding == null) {
            this.encoding = FontFactory.createFontWrapper(this);
        }
        return this.encoding;
    }

    public final PdfDictionary getFontDict() {
        if (this.fontDict == null) {
            this.fontDict = ObjectUtil.cast(this.getValue(), PdfDictionary.class);
        }
        return this.fontDict;
    }

    @Override
    public final PdfNamed getSubtype() {
        // Calls toPdfName on the Subtype entry directly, so the dictionary must contain it.
        return this.getFontDict().getObject("Subtype").toPdfName();
    }

    @Override
    public final void setSubsetFlag() {
        final FontTableView loadedFont = this.getLoadedFont();
        boolean embedded;
        // Fonts with a glyph count other than 2 that are not a styled TrueTypeFont3 get a
        // GlyphCache entry and a new random subset name, then are marked as embedded.
        if (loadedFont.getGlyphCount() != 2 && (!(loadedFont instanceof TrueTypeFont3) || ((TrueTypeFont3)loadedFont).getStyleName() == null)) {
            GlyphCache.forContext(this.getFontDict()).putEntry(this, loadedFont.getKerningTable());
            // Spaces are stripped from the full name before the random six-letter prefix is added,
            // and setBaseFont resets the parsed name.
            this.setBaseFont(PdfFactory.createPdfName(PdfFactory.removeSpaces(addSubsetPrefix(loadedFont.getFullName()))));
            this.updateFontFile(embedded = true);
        }
        else {
            embedded = false;
        }
        this.embedded = embedded;
    }

    @Override
    public double scaleWidth(final double n) {
        final double n2 = 0.0;
        if (this.getFontDescriptor2() == null || this.getFontDescriptor2().getAscent() == null) {
            return n2;
        }
        // Ascent is in thousandths: an Ascent of 900 with n of 12 gives 0.9 × 12 = 10.8; a missing
        // descriptor or Ascent gives 0.
        return this.getFontDescriptor2().getAscent().getNumericValue() / 1000.0 * n;
    }

    public final void enableLicenseOverride() {
        // Lets embedAndGetLength skip the license check until disableLicenseOverride is called.
        this.ignoreLicense = true;
    }

    public final NodeBase getFontFile() {
        return this.fontFile;
    }

    @Override
    public final boolean isCidFont() {
        return this.cidFont;
    }

    @Override
    public final boolean hasFontFileObject() {
        this.ensureLoaded();
        // True only on the paths that set a font file node: fallback, system substitute or the
        // Type1 wrapper.
        return this.fontFile != null;
    }

    @Override
    public FontTableView getLoadedFont() {
        this.ensureLoaded();
        // A subset view in the GlyphCache takes precedence over the parsed full program.
        if (this.getTableAccess() != null) {
            return this.getTableAccess();
        }
        if (this.loadedFont == null && this.cachedFontData != null) {
            try {
                this.loadedFont = PdfFactory.loadFontFromDictionary(this.getContext(), this.cachedFontData);
            }
            catch (RuntimeException ex) {
                // If parsing fails, the descriptor's getFontFile3 stream is tried as format 0;
                // if that fails as well, a fallback font file is loaded and the font is marked not
                // loaded.
                try {
                    // A descriptor or FontFile3 that is missing throws here too, which sends
                    // control on to the fallback font.
                    this.cachedFontData = FontSource.create(new EmbeddedFontStream(this.getFontDescriptor2().getFontFile3().getData()), 0);
                    this.loadedFont = PdfFactory.loadFontFromDictionary(this.getContext(), this.cachedFontData);
                }
                catch (RuntimeException ex2) {
                    this.fontLoaded = false;
                    this.fontFile = FontFallback.resolveFontFile(this);
                    this.cachedFontData = this.fontFile.getOwner();
                    this.fontSource = null;
                    this.loadedFont = PdfFactory.loadFontFromDictionary(this.getContext(), this.cachedFontData);
                }
            }
        }
        return this.loadedFont;
    }

    @Override
    public FontContext getFontDescriptor2() {
        if (this.fontDescriptor == null && this.getFontDict() != null) {
            // The test reduces to whether the dictionary has a FontDescriptor key; without it null
            // is returned and nothing is cached, so later calls look again.
            if ((this.cidFont || !this.getFontDict().containsKey("FontDescriptor")) && !this.getFontDict().containsKey("FontDescriptor")) {
                return this.fontDescriptor;
            }
            final PdfObject object = this.getFontDict().getObject("FontDescriptor");
            // A direct descriptor dictionary is wrapped in a new indirect reference numbered from
            // the source's next object number; a reference is followed to its object.
            this.fontDescriptor = PdfFactory.createFilterEntry(this, object.isReference() ? object.getIndirectObject() : PdfFactory.createIndirectRef(this, this.getSourceRef().nextObjectNumber(), 0, object));
        }
        return this.fontDescriptor;
    }

    public final void disableLicenseOverride() {
        this.ignoreLicense = false;
    }

    @Override
    public final String getBaseName() {
        if (this.baseName == null) {
            this.parseName();
        }
        return this.baseName;
    }

    @Override
    public final boolean isSubsetFont() {
        // True once a GlyphCache subset entry exists for this font, because getLoadedFont returns
        // that view first.
        return this.getLoadedFont() instanceof TableAccess;
    }

    public final void setFontDescriptor(final FontContext fontDescriptor) {
        // Updates both the dictionary entry and the cached field so getFontDescriptor2 does not
        // resolve the old entry.
        this.getFontDict().putEntry("FontDescriptor", fontDescriptor);
        this.fontDescriptor = fontDescriptor;
    }

    @Override
    public final PdfNamed getType() {
        return this.getFontDict().getObject("Type").toPdfName();
    }

    public final TableAccess getTableAccess() {
        // The GlyphCache is tied to the font dictionary's context and keyed by this font.
        return GlyphCache.forContext(this.getFontDict()).findEntry(this);
    }

    @Override
    public final void writeFontDict() {
        final FontTableView loadedFont = this.getLoadedFont();
        FontTableView fontTable = loadedFont;
        if (loadedFont instanceof TableAccess) {
            // A subset view is unwrapped so the new name comes from the full program, not the
            // subset.
            fontTable = ((TableAccess)loadedFont).program();
        }
        final GlyphCache cacheManager = GlyphCache.forContext(this.getFontDict());
        // The cache entry is removed first; if getTableAccess still found one,
        // updateFontFile(false) below would call back into writeFontDict.
        cacheManager.removeGlyph(this);
        this.setBaseFont(PdfFactory.createPdfName(PdfFactory.removeSpaces(addSubsetPrefix(fontTable.getFullName()))));
        // The descriptor's FontName is kept equal to the new BaseFont.
        this.getFontDescriptor2().setFontName(this.getBaseFont());
        this.updateFontFile(false);
        this.embedded = false;
    }

    @Override
    public boolean isLoaded() {
        this.ensureLoaded();
        return this.fontLoaded;
    }

    public final void reset() {
        this.loadedFont = null;
        this.cachedFontData = null;
        // Only the raw data and the parsed font are dropped before reloading; fontFile, fontSource
        // and fontObject keep their values, and a non-null fontFile also skips the substitute
        // step.
        this.ensureLoaded();
    }

    @Override
    public final void embedFontFile() {
        // Bytes come from the subset view when one exists, else from the first subtable of the raw
        // data.
        final byte[] bytes = this.readFontBytes();
        if (bytes == null) {
            this.recordError("Can't load font");
            return;
        }
        final PdfDictionary pdfDictionary = PdfFactory.createFontFileStream(this, 2, bytes);
        // Length1 records the unencoded program size, for example 40000 for a 40000-byte font.
        pdfDictionary.putEntry("Length1", PdfFactory.createNumber(bytes.length));
        this.writeFontFile(PdfFactory.createIndirectRef(this, this.getSourceRef().nextObjectNumber(), 0, pdfDictionary));
        this.updateFontFile(true);
        this.embedded = true;
        // Clearing both caches makes the next access parse the font from the newly written stream.
        this.cachedFontData = null;
        this.loadedFont = null;
        final GlyphCache cacheManager = GlyphCache.forContext(this.getFontDict());
        cacheManager.register(this);
    }

    @Override
    public final FontSource getFontSource() {
        this.ensureLoaded();
        return this.fontSource;
    }

    public abstract void writeFontFile(final PdfEncryptable p0);

    @Override
    public double scaleHeight(final double n) {
        final double n2 = 0.0;
        // Same scaling as scaleWidth, using the getDescent value in thousandths.
        if (this.getFontDescriptor2() == null || this.getFontDescriptor2().getDescent() == null) {
            return n2;
        }
        return this.getFontDescriptor2().getDescent().getNumericValue() / 1000.0 * n;
    }

    public boolean encodeString(final ArrayItem arrayItem, final PdfString[] array) {
        // The text is mapped through the encoding and stored in array[0], the only slot callers
        // read; the result is true every time.
        array[0] = PdfFactory.createStringObject(this.getEncoding().toUnicodeWithFlags(arrayItem.name, false, false), this, false);
        return true;
    }

    @Override
    public void updateFontFile(final boolean hasFontFile) {
        // With a subset view, only the flag changes when embedding; turning it off rewrites the
        // dictionary, and a CID Type 2 font hands that to its holder object.
        if (this.getTableAccess() != null) {
            this.hasFontFile = hasFontFile;
            if (!hasFontFile) {
                if (this instanceof CidType2Font) {
                    ((CidType2Font)this).getObjectHolder().writeFontDict();
                    return;
                }
                this.writeFontDict();
            }
        }
        else if (this.isLoaded() && !this.hasFontFileObject() && !this.cidFont) {
            PdfDictionary pdfDictionary = null;
            if (hasFontFile) {
                // Stale FontFile, FontFile2 and FontFile3 keys are removed before the new stream
                // is added, so only one remains.
                if (!this.hasFontFile) {
                    if (this.getFontDescriptor2() != null) {
                        if (this.getFontDescriptor2().getDictionary().containsKey("FontFile")) {
                            this.getFontDescriptor2().getDictionary().remove("FontFile");
                        }
                        if (this.getFontDescriptor2().getDictionary().containsKey("FontFile2")) {
                            this.getFontDescriptor2().getDictionary().remove("FontFile2");
                        }
                        if (this.getFontDescriptor2().getDictionary().containsKey("FontFile3")) {
                            this.getFontDescriptor2().getDictionary().remove("FontFile3");
                        }
                    }
                    // Times New Roman and MS Gothic, when neither already embedded nor subset,
                    // share one stream per context through the font cache, keyed by full name;
                    // every other font gets a fresh stream.
                    if (!"Times New Roman".equals(this.getLoadedFont().getFullName()) && !"MS Gothic".equals(this.getLoadedFont().getFullName()) || this.isEmbedded() || this.getLoadedFont() instanceof TableAccess) {
                        final byte[] bytes = this.readFontBytes();
                        if (bytes != null) {
                            pdfDictionary = PdfFactory.createFontFileStream(this, 2, bytes);
                            pdfDictionary.putEntry("Length1", PdfFactory.createNumber(bytes.length));
                        }
                    }
                    else {
                        final Object[] array = { null };
                        if (!this.getContext().getFontCache().getStore().tryGet(this.getLoadedFont().getFullName(), array)) {
                            final byte[] bytes2 = this.readFontBytes();
                            if (bytes2 != null) {
                                final PdfContextHolder fontFileStream = PdfFactory.createFontFileStream(this, 2, bytes2);
                                array[0] = fontFileStream;
                                fontFileStream.putEntry("Length1", PdfFactory.createNumber(bytes2.length));
                                this.getContext().getFontCache().getStore().put(this.getLoadedFont().getFullName(), array[0]);
                            }
                        }
                        if (array[0] != null) {
                            pdfDictionary = ((PdfContextHolder)array[0]).getStreamObject().asStream();
                        }
                    }
                    if (pdfDictionary != null) {
                        this.writeFontFile(PdfFactory.createIndirectRef(this, this.getSourceRef().nextObjectNumber(), 0, pdfDictionary));
                        this.hasFontFile = true;
                        return;
                    }
                    // No bytes could be read, so the font is marked not loaded and hasFontFile
                    // keeps its old value.
                    this.fontLoaded = false;
                }
            }
            else {
                if (this.getFontDescriptor2() != null) {
                    if (this.getFontDescriptor2().getDictionary().containsKey("FontFile")) {
                        // Before each FontFile key is removed, its indirect object, when there is
                        // one, is passed to the source's addEntry.
                        final PdfEncryptable indirectObject = this.getFontDescriptor2().getDictionary().getObject("FontFile").getIndirectObject();
                        if (indirectObject != null) {
                            this.getSourceRef().addEntry(indirectObject);
                        }
                        this.getFontDescriptor2().getDictionary().remove("FontFile");
                    }
                    if (this.getFontDescriptor2().getDictionary().containsKey("FontFile2")) {
                        final PdfEncryptable indirectObject2 = this.getFontDescriptor2().getDictionary().getObject("FontFile2").getIndirectObject();
                        if (indirectObject2 != null) {
                            this.getSourceRef().addEntry(indirectObject2);
                        }
                        this.getFontDescriptor2().getDictionary().remove("FontFile2");
                    }
                    if (this.getFontDescriptor2().getDictionary().containsKey("FontFile3")) {
                        final PdfEncryptable indirectObject3 = this.getFontDescriptor2().getDictionary().getObject("FontFile3").getIndirectObject();
                        if (indirectObject3 != null) {
                            this.getSourceRef().addEntry(indirectObject3);
                        }
                        this.getFontDescriptor2().getDictionary().remove("FontFile3");
                    }
                    // Clearing the raw data makes the next ensureLoaded resolve the font without
                    // the removed streams.
                    this.cachedFontData = null;
                }
                this.hasFontFile = hasFontFile;
            }
        }
    }

    /**
     * Returns -1 when a font file is already present, 0 on failure with the error recorded, and
     * otherwise the object number of the new stream, not its length.
     */
    public final int embedAndGetLength() {
        PdfDictionary pdfDictionary = null;
        if (this.hasFontFile) {
            return -1;
        }
        // The existing FontFile keys are removed before the checks below, so a refused or failed
        // embed leaves the descriptor with none.
        if (this.getFontDescriptor2() != null) {
            if (this.getFontDescriptor2().getDictionary().containsKey("FontFile")) {
                this.getFontDescriptor2().getDictionary().remove("FontFile");
            }
            if (this.getFontDescriptor2().getDictionary().containsKey("FontFile2")) {
                this.getFontDescriptor2().getDictionary().remove("FontFile2");
            }
            if (this.getFontDescriptor2().getDictionary().containsKey("FontFile3")) {
                this.getFontDescriptor2().getDictionary().remove("FontFile3");
            }
        }
        if (this.getLoadedFont() == null) {
            this.recordError("Can't load font");
            return 0;
        }
        // Only a TrueTypeFont3 gets a real license check; other fonts pass through the allow-all
        // filter, and ignoreLicense skips the check entirely.
        if (!this.ignoreLicense && !(ObjectUtil.isInstance(this.getLoadedFont(), TrueTypeFont3.class)
                ? new FontEmbedCheck(ObjectUtil.cast(this.getLoadedFont(), TrueTypeFont3.class))
                : new AllowAllFontFilter()).canEmbed()) {
            this.recordError("Font embedding is prohibited because of font license restrictions");
            return 0;
        }
        // Same sharing rule as updateFontFile: these two fonts reuse one cached stream per context
        // unless already embedded or subset.
        if ("Times New Roman".equals(this.getLoadedFont().getFullName()) || "MS Gothic".equals(this.getLoadedFont().getFullName())) {
            if (!this.isEmbedded() && !(this.getLoadedFont() instanceof TableAccess)) {
                final PdfContextHolder[] array = { null };
                if (!this.getContext().getFontCache().getStore().tryGet(this.getLoadedFont().getFullName(), array)) {
                    final byte[] bytes = this.readFontBytes();
                    if (bytes != null) {
                        array[0] = PdfFactory.createFontFileStream(this, 2, bytes);
                        array[0].putEntry("Length1", PdfFactory.createNumber(bytes.length));
                        this.getContext().getFontCache().getStore().put(this.getLoadedFont().getFullName(), array[0]);
                    }
                }
                if (array[0] != null) {
                    pdfDictionary = array[0].getStreamObject().asStream();
                }
            }
            else {
                final byte[] bytes2 = this.readFontBytes();
                if (bytes2 != null) {
                    pdfDictionary = PdfFactory.createFontFileStream(this, 2, bytes2);
                    pdfDictionary.putEntry("Length1", PdfFactory.createNumber(bytes2.length));
                }
            }
        }
        else {
            final byte[] bytes3 = this.readFontBytes();
            if (bytes3 != null) {
                pdfDictionary = PdfFactory.createFontFileStream(this, 2, bytes3);
                pdfDictionary.putEntry("Length1", PdfFactory.createNumber(bytes3.length));
            }
        }
        if (pdfDictionary != null) {
            final PdfEncryptable indirectRef = PdfFactory.createIndirectRef(this, this.getSourceRef().nextObjectNumber(), 0, pdfDictionary);
            final int objectId = indirectRef.getObjectId();
            this.writeFontFile(indirectRef);
            this.hasFontFile = true;
            return objectId;
        }
        // No stream could be built, so the font is marked not loaded and 0 is returned.
        this.fontLoaded = false;
        this.recordError("Can't load font");
        return 0;
    }

    public final void setLoadedFont(final FontTableView loadedFont) {
        // Clearing fontFile and taking the font's own source as cachedFontData make ensureLoaded
        // return early and keep this font in place.
        this.fontFile = null;
        this.fontLoaded = true;
        this.cachedFontData = ((this.loadedFont = loadedFont).getFontSource());
    }

    @Override
    public final FontSource getCachedFontData() {
        this.ensureLoaded();
        return this.cachedFontData;
    }

    @Override
    public boolean encodeText(final String s, final PdfString[] array) {
        return this.encodeString(new ArrayItem(s), array);
    }

    @Override
    public final boolean isEmbedded() {
        // A null tag means the name was never parsed or was reset by setBaseFont; parsing may set
        // embedded but never clears it.
        if (this.subsetTag == null) {
            this.parseName();
        }
        return this.embedded;
    }

    protected final void setHasFontFile(final boolean hasFontFile) {
        this.hasFontFile = hasFontFile;
    }

    protected final void setCidFont(final boolean cidFont) {
        // ensureLoaded caches its result, so a change after the first load takes effect only after
        // reset.
        this.cidFont = cidFont;
    }

    @Override
    public boolean isFontFileEmbedded() {
        // CID fonts report no embedded file whatever hasFontFile says, which also sends them down
        // the name-resolution branch of ensureLoaded.
        if (this.cidFont) {
            return false;
        }
        return this.hasFontFile;
    }

    @Override
    public final PdfNamed getBaseFont() {
        // Returns null when the dictionary or its BaseFont key is missing; callers such as
        // parseName treat that as an empty name.
        if (this.getFontDict() != null && this.getFontDict().containsKey("BaseFont")) {
            return this.getFontDict().getObject("BaseFont").toPdfName();
        }
        return null;
    }
}
