/*
 * Wraps a PDF font descriptor dictionary for a Type1FontModel and returns its entries as typed
 * values. It either takes over an existing encryptable object's id and generation, or allocates a
 * new object number and fills the dictionary with the standard metric entries. Getters read
 * through getEntryObject, and several check the font's type name so that Type3 fonts may omit
 * entries. The CharSet and CIDSet wrappers are built lazily and cached in fields, and the base
 * font name and subset key are parsed once, on first request.
 */
package lib.common.cidfont;

import app.factory.PdfFactory;
import font.opentype.table.FontProgram;
import app.array.NullArgumentException;
import app.array.StringUtil;
import app.collect.ObjectUtil;
import document.pagetree.Measurable;
import app.number.value.IndirectReference;
import app.number.value.ListTag;
import app.number.value.PdfContextHolder;
import app.number.value.PdfDictionary;
import app.number.value.PdfEncryptable;
import app.number.value.PdfNamed;
import app.number.value.PdfNumber;
import app.number.value.PdfObject;
import app.number.value.PdfObjectUtils;

public class PdfFontDescriptor extends IndirectReference implements FontContext {

	private Type1Subset charSet;

	private CidSetWriter cidSet;

	private String cachedKey;

	private String baseFont;

	private Type1FontModel fontSource;

	/**
	 * Reuses the target's object id and generation. The superclass call must come first, so a null
	 * font is rejected only after the reference has been built.
	 */
	public PdfFontDescriptor(final Type1FontModel font, final PdfEncryptable target) {
		super(target, target.getObjectId(), target.getGeneration());
		if (font == null) {
			throw new NullArgumentException("font");
		}

		fontSource = font;
	}

	private PdfFontDescriptor(final Type1FontModel font, final PdfNamed fontName, final int flags,
			final ListTag fontBBox, final PdfNumber italicAngle, final PdfNumber ascent, final PdfNumber descent) {
		// Takes the next object number from the font's source reference, with generation 0, then
		// installs a fresh dictionary; setValue must run before the putEntry calls because
		// getDictionary reads that value.
		super(font, font.getSourceRef().nextObjectNumber(), 0);
		setValue(PdfFactory.createDictionary(font));
		getDictionary().putEntry("Type", PdfFactory.createPdfName("FontDescriptor"));
		getDictionary().putEntry("FontName", fontName);
		getDictionary().putEntry("FontBBox", fontBBox);
		getDictionary().putEntry("ItalicAngle", italicAngle);
		getDictionary().putEntry("Ascent", ascent);
		getDictionary().putEntry("Descent", descent);
		getDictionary().putEntry("Flags", PdfFactory.createNumber(flags));
		fontSource = font;
	}

	public PdfFontDescriptor(final Type1FontModel font, final PdfNamed fontName, final int flags,
			final ListTag fontBBox, final PdfNumber italicAngle, final PdfNumber ascent, final PdfNumber descent,
			final PdfNumber capHeight, final PdfNumber stemV) {
		this(font, fontName, flags, fontBBox, italicAngle, ascent, descent);
		getDictionary().putEntry("CapHeight", capHeight);
		getDictionary().putEntry("StemV", stemV);
	}

	private PdfObject getEntryObject(final String key) {
		// Looks the key up in the dictionary and passes the result through
		// PdfObjectUtils.unwrapValue before callers convert it.
		return PdfObjectUtils.unwrapValue(getDictionary().getObject(key));
	}

	private boolean hasKey(final String key) {
		return getDictionary().containsKey(key);
	}

	@Override
	public final Type1Subset getCharSet() {
		// Built only for Type1Font sources whose dictionary has CharSet, then cached; after
		// setCharSet the stored value is returned without rereading the entry.
		if (this.charSet == null && this.fontSource instanceof Type1Font && hasKey("CharSet")) {
			this.charSet = new Type1Subset((Type1Font) this.fontSource, getEntryObject("CharSet").asString());
		}
		return this.charSet;
	}

	@Override
	public final PdfNumber getItalicAngle() {
		return getEntryObject("ItalicAngle").asNumber();
	}

	@Override
	public final PdfContextHolder getFontFile3() {
		if (this.hasKey("FontFile3")) {
			final PdfObject objekt = getEntryObject("FontFile3");
			return objekt != null ? objekt.asStream() : null;
		} else {
			return null;
		}
	}

	@Override
	public final Measurable getFontBBox() {
		// A Type3 font without FontBBox gets null; for every other type the entry is read
		// directly, so it must be present.
		if ("Type3".equals(this.fontSource.getType().getName()) && !hasKey("FontBBox")) {
			return null;
		}
		return PdfFactory.createArrayWrapper(getEntryObject("FontBBox").toArray());
	}

	@Override
	public final PdfNumber getStemV() {
		if ("Type3".equals(this.fontSource.getType().getName()) && !hasKey("StemV")) {
			return null;
		}
		return getEntryObject("StemV").asNumber();
	}

	@Override
	public final PdfNumber getDescent() {
		// For Type3 only the key's presence is checked; other types test the unwrapped value, so a
		// value that unwraps to null also yields null.
		if ("Type3".equals(this.fontSource.getType().getName())) {
			return hasKey("Descent") ? getEntryObject("Descent").asNumber() : null;
		}
		final PdfObject entryObject = getEntryObject("Descent");
		if (entryObject != null) {
			return entryObject.asNumber();
		}
		return null;
	}

	@Override
	public final CidSetWriter getCidSet() {
		// Same lazy caching as getCharSet, applied to CidType2Font sources that have a CIDSet
		// stream.
		if (this.cidSet == null && this.fontSource instanceof CidType2Font && hasKey("CIDSet")) {
			this.cidSet = new CidSetWriter((CidType2Font) this.fontSource, getEntryObject("CIDSet").asStream());
		}
		return this.cidSet;
	}

	@Override
	public final PdfNumber getStemH() {
		if (hasKey("StemH")) {
			return getEntryObject("StemH").asNumber();
		}
		return null;
	}

	public final PdfDictionary getDictionary() {
		// Casts the stored value with ObjectUtil.cast; every entry accessor goes through this
		// method.
		return ObjectUtil.cast(getValue(), PdfDictionary.class);
	}

	/**
	 * @return Returns the xHeight.
	 */
	@Override
	public final PdfNumber getXHeight() {
		if (hasKey("XHeight")) {
			return getEntryObject("XHeight").asNumber();
		}
		return null;
	}

	@Override
	public final PdfContextHolder getFontFile2() {
		if (this.hasKey("FontFile2")) {
			final PdfObject objekt = getEntryObject("FontFile2");
			return objekt != null ? objekt.asStream() : null;
		} else {
			return null;
		}
	}

	@Override
	public final int getFlags() {
		// Flags is read without a key check, so the entry must be present.
		return getEntryObject("Flags").asNumber().getIntValue();
	}

	@Override
	public final PdfNamed getFontName() {
		if (hasKey("FontName")) {
			return getEntryObject("FontName").toPdfName();
		}
		return null;
	}

	@Override
	public final PdfNumber getMissingWidth() {
		if (hasKey("MissingWidth")) {
			return getEntryObject("MissingWidth").asNumber();
		}
		return null;
	}

	@Override
	public final PdfNumber getLeading() {
		if (hasKey("Leading")) {
			return getEntryObject("Leading").asNumber();
		}
		return null;
	}

	@Override
	public final PdfNumber getAscent() {
		if ("Type3".equals(this.fontSource.getType().getName())) {
			return hasKey("Ascent") ? getEntryObject("Ascent").asNumber() : null;
		}
		final PdfObject entryObject = getEntryObject("Ascent");
		if (entryObject != null) {
			return entryObject.asNumber();
		}
		return null;
	}

	@Override
	public final void setCharSet(final Type1Subset charSet) {
		this.charSet = charSet;
		// An existing CharSet entry is written with putIndirectEntry and a new one with putEntry;
		// charSet must be non-null, since both branches call toNameString on it.
		if (hasKey("CharSet")) {
			getDictionary().putIndirectEntry("CharSet",
					charSet.toNameString());
		} else {
			getDictionary().putEntry("CharSet", charSet.toNameString());
		}
	}

	@Override
	public final void setFontName(final PdfNamed fontName) {
		getDictionary().putEntry("FontName", fontName);
	}

	@Override
	public final String getBaseFontName() {
		// Computed once; a later FontName change through setFontName does not refresh baseFont or
		// cachedKey.
		if (this.baseFont == null) {
			// Without a FontName entry the name falls back to StringUtil.UNKNOWN.
			final String name = this.getFontName() != null ? this.getFontName().getName() : StringUtil.UNKNOWN;
			this.baseFont = name;
			// The one-element arrays serve as out parameters: parseSubsetName may overwrite
			// bfParts[0] with the base name and keyPart[0] with the subset key, and both results
			// are then copied back into the fields.
			final String[] bfParts = {name};
			final String[] keyPart = {this.cachedKey};
			FontProgram.parseSubsetName(name, bfParts, keyPart);
			this.baseFont = bfParts[0];
			this.cachedKey = keyPart[0];
		}
		return this.baseFont;
	}

	@Override
	public final void setCidSet(final CidSetWriter descriptor) {
		this.cidSet = descriptor;
	}

	@Override
	public final PdfContextHolder getFontFile() {
		if (hasKey("FontFile")) {
			final PdfObject fontFile = getEntryObject("FontFile");
			if (fontFile != null) {
				return fontFile.asStream();
			}
		}
		return null;
	}

	@Override
	public final PdfNumber getCapHeight() {
		if (hasKey("CapHeight")) {
			return getEntryObject("CapHeight").asNumber();
		}
		return null;
	}
}
