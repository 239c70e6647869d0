/*
 * Composite (Type0) font that hands measuring, loading, embedding and width queries to one CID
 * descendant font. That descendant is either set by the second constructor, which builds an
 * Identity-H Type0 dictionary around it, or read lazily from the first DescendantFonts entry.
 * encodeString turns text into a PDF string object. It resolves each character to a CID through
 * the composite CMap, explicit codes or the loaded font's glyph lookup. It fills the CID width
 * table and a per-CID text cache, and creates a Custom-Identity-UCS CMap when none exists. A
 * single-entry cache of the last text shortcuts repeated calls, and embedded fonts also record
 * emitted codes in a CID set.
 */
package lib.common.cidfont;

import app.array.IndexOutOfRangeException;
import app.array.CodePointHelper;
import app.array.StringUtil;
import font.opentype.table.TrueTypeFont3;

public class Type0Font extends AbstractType1Font {
	private CidFontDictionary descendantFont;
	public Type0Font(app.number.value.PdfEncryptable holder){
		super(holder);
		// Resolving the descendant here and setting this font as its holder links the two
		// dictionaries when the font is read from an existing object.
		getDescendantFont().setObjectHolder(this);
	}

	public Type0Font(CidFontDictionary fontDict){
		// The wrapping indirect object reuses the descendant's source object number with
		// generation 0.
		super(app.factory.PdfFactory.createIndirectObject(fontDict,fontDict.getSourceRef().getObjectNumber(),0));
		this.setValue(app.factory.PdfFactory.createDictionary(fontDict));
		getFontDict().putEntry("Type",app.factory.PdfFactory.createPdfName("Font"));
		getFontDict().putEntry("Subtype",app.factory.PdfFactory.createPdfName("Type0"));
		getFontDict().putEntry("BaseFont",app.factory.PdfFactory.createPdfName(fontDict.getBaseFont().getName()));
		getFontDict().putEntry("Encoding",app.factory.PdfFactory.createPdfName("Identity-H"));
		// Assigned before DescendantFonts is written, so getDescendantFont returns this field
		// instead of trying to read an entry that does not exist yet.
		descendantFont = fontDict;
		getFontDict().putEntry("DescendantFonts",app.factory.PdfFactory.createArray(fontDict,new app.number.value.PdfObject[]{getDescendantFont()}));
		fontDict.setObjectHolder(this);

	}

	/**
	 * True when the Encoding entry names a vertical CMap, such as Identity-V.
	 */
	public final boolean isVertical(){
		final app.number.value.PdfObject encoding=getEncoding2();
		// For example, "Identity-V" gives true, while "Identity-H", a non-name value or a missing
		// entry gives false.
		return encoding!=null&&encoding.isName()&&encoding.asName().getName().endsWith("-V");
	}

	@Override
	public final double measure(app.number.value.PdfString name,double defaultX){
		return getDescendantFont().measure(name,defaultX);
	}

	@Override
	public final double scaleWidth(double width){
		return getDescendantFont().scaleWidth(width);
	}

	@Override
	public final font.opentype.table.FontTableView getLoadedFont(){
		return getDescendantFont().getLoadedFont();
	}

	@Override
	public final FontContext getFontDescriptor2(){
		return getDescendantFont() != null?getDescendantFont().getFontDescriptor2() : null;
	}

	public final boolean isSystemFont(){
		String cmapName;
		// Builds "Registry-Ordering" from the descendant's CIDSystemInfo for the ordering lookup
		// below.
		String descriptorName = StringUtil.format("{0}-{1}",getDescendantFont().getCidSystemInfo().getRegistry(),getDescendantFont().getCidSystemInfo().getOrdering());
		// Removes NUL characters that may be embedded in the registry or ordering strings before
		// the lookup.
		descriptorName = StringUtil.replace(descriptorName,"\0","");
		descriptorName = StringUtil.replace(descriptorName,"\0","");
		// A non-direct Encoding entry is reported as not a system font without consulting the CMap
		// registry.
		if(!getEncoding2().isDirect()){
			return false;
		}

		cmapName = getEncoding2().toPdfName().getName();
		if(app.font.cmap.CMapRegistry.getInstance().isCMap(cmapName)|| app.font.cmap.CMapRegistry.getInstance().isOrdering(descriptorName)){
			return true;
		}
		return false;
	}

	@Override
	public final boolean isLoaded(){
		return ((PdfFont)getDescendantFont()).isLoaded();
	}

	@Override
	public final double scaleHeight(double height){
		return getDescendantFont().scaleHeight(height);
	}

	public final CidFontDictionary getDescendantFont(){
		// Resolved once and cached. When there is no font dictionary this returns null, which the
		// null check in getFontDescriptor2 allows for. A direct first array element is wrapped in
		// an indirect reference numbered with this font's object number, and a reference is
		// followed to its object.
		if(descendantFont == null && getFontDict() != null) {
			app.number.value.ListTag descendantFontObject = getFontDict().getObject("DescendantFonts").toArray();
			descendantFont = app.factory.PdfFactory.createFontDict(!descendantFontObject.get(0).isReference()?app.factory.PdfFactory.createIndirectRef(this,this.getSourceRef().getObjectNumber(),0,descendantFontObject.get(0)):descendantFontObject.get(0).getIndirectObject());
		}

		return descendantFont;
	}

	/**
	 * Caches the text produced for each CID, so each CID is measured and converted only the first
	 * time it appears.
	 */
	private app.collections.dictionary.ChainedDictionary<Integer, String> toUnicodeMap = new app.collections.dictionary.ChainedDictionary<>();
	/**
	 * These three fields remember the last call's input text, its return value and its output
	 * string, and are written in the finally block of encodeString.
	 */
	private String lastText = null;
	private boolean lastResult;
	/**
	 * Shared output object for empty text, created on first use and returned for every later empty
	 * input.
	 */
	private app.number.value.PdfString cachedCharMap = null;
	private app.number.value.PdfString lastGlyph = null;

	@Override
	public final boolean encodeString(app.font.array.ArrayItem arrayItem,app.number.value.PdfString[] pdfString){
		// The output starts as null, so early returns such as the failed encoding check leave
		// nothing to cache, and the same text is then recomputed.
		pdfString[0] = null;
		String value = StringUtil.EMPTY;
		// the previous result is reused when the same text is encoded again
		if (StringUtil.equals(lastText, arrayItem.name)) {
			app.number.value.PdfString cacheObj = lastGlyph;
			// A cached null output does not count as a hit, so only calls that produced a string
			// are reused.
			if (cacheObj != null) {
				pdfString[0] = cacheObj;
				return lastResult;
			}
		}
		// Cleared when any character maps to a CID whose stored width is 0, and returned as the
		// result.
		boolean involved = true;
		try {
			if (StringUtil.equals(arrayItem.name, StringUtil.EMPTY)) {
				if (cachedCharMap == null) {
					cachedCharMap = app.factory.PdfFactory.createStringObject(value, this, true);
					cachedCharMap.setEncoding(getEncoding());
				}
				pdfString[0] = cachedCharMap;
				return involved;
			}
			// a direct encoding must be one of the Identity encodings
			if (getEncoding2().isDirect() && app.i18n.dates.LocaleConfig.getInstance().getCompareInfo().indexOf(StringUtil.encode(getEncoding2().toPdfName().getName(), app.i18n.dates.LocaleConfig.getInstance()), "identity", 1073741824L) == -1) {
				return false;
			}
			// With no loaded font there are no glyphs to resolve, so the raw text is wrapped with
			// flag false and the call reports success.
			if (getLoadedFont() == null) {
				pdfString[0] = app.factory.PdfFactory.createStringObject(arrayItem.name, this, false);
				pdfString[0].setEncoding(getEncoding());
				return true;
			}

			CidFontDictionary descendantFont = getDescendantFont();
			font.opentype.table.GlyphCodec glyphCodec = getLoadedFont().getEncoding();
			// When no composite CMap exists, a Custom-Identity-UCS CMap is created with the
			// descendant's CIDSystemInfo and WMode 0, written to a new stream and installed
			// through setToUnicode. The encoding is then re-initialised, and the CMap is read from
			// getResources2 afterwards.
			if (getResources2() == null) {
				app.font.cmap.CMap cmap = new app.font.cmap.CMap("Custom-Identity-UCS", true, descendantFont.getCidSystemInfo().getRegistry().getStringValue(), descendantFont.getCidSystemInfo().getOrdering().getStringValue(), descendantFont.getCidSystemInfo().getSupplement().getIntValue());
				app.number.value.PdfDictionary stream = app.factory.PdfFactory.createEmptyStream(this);
				stream.putEntry("Type", app.factory.PdfFactory.createPdfName("CMap"));
				stream.putEntry("CMapName", app.factory.PdfFactory.createPdfName("Custom-Identity-UCS"));
				stream.putEntry("CIDSystemInfo", descendantFont.getCidSystemInfo());
				stream.putEntry("WMode", app.factory.PdfFactory.createNumber(0));
				cmap.setOutput(app.factory.PdfFactory.createIndirectRef(this, this.getSourceRef().getObjectNumber(), 0, stream).asStream());
				this.setToUnicode(cmap);
				getEncoding().init();
			}

			app.font.cmap.CMap compositeCMap = getResources2();
			CidWidthTable cidWidthTable = getDescendantFont().getWidthTable();
			boolean hasSymbolic = false;
			// position in the explicit code list, advanced for every character
			int codeIndex = 0;

			for (int i = 0; i < arrayItem.name.length(); ++i) {
				char c = arrayItem.name.charAt(i);
				// Control characters produce no output but still advance codeIndex at the bottom
				// of the loop.
				if (!app.array.CharUnicodeInfo.isControl(c)) {
					int gid;
					String key = CodePointHelper.formatCodePoint(c, "X4");
					int cid = 0;
					// The CMap is consulted only when no explicit codes are given, and its first
					// code is used. With explicit codes, cid stays 0 so the next branch takes the
					// code.
					if (arrayItem.codes == null) {
						cid = compositeCMap.getCodes(key)[0];
					}

					// A cid of 0 means no CMap mapping. The glyph then comes from the explicit
					// code at this position, or else from the TrueType cmap, or else there is none
					// (gid 0 with no value).
					if (cid == 0) {
						font.opentype.table.ValueKey value2;
						if (arrayItem.codes != null && arrayItem.codes.length > codeIndex) {
							gid = arrayItem.codes[codeIndex];
							value2 = new font.opentype.table.IntValue(gid);
						} else if (app.collect.ObjectUtil.isInstance(this.getLoadedFont(), TrueTypeFont3.class) && ((TrueTypeFont3) this.getLoadedFont()).getFontFile().getCmapTable() != null) {
							value2 = glyphCodec.lookup(c);
							if (app.collect.ObjectUtil.isInstance(value2, font.opentype.table.IntValue.class)) {
								gid = app.collect.ObjectUtil.castTo(((font.opentype.table.IntValue) value2).getValue(), 9);
							} else {
								gid = 0;
							}
						} else {
							gid = 0;
							value2 = null;
						}

						// When a glyph value was found, the gid-to-key mapping is added to the
						// CMap only once. The glyph is registered in the descriptor for
						// CIDFontType2 fonts and with the table observables, and the CID becomes
						// the gid itself.
						if (value2 != null) {
							if (!compositeCMap.elementRegistry.containsKey(gid)) {
								compositeCMap.addMapping(gid, key, true, 2);
							}
							if (getDescendantFont().getFontDescriptor() != null && "CIDFontType2".equals(getDescendantFont().getSubtype().getName())) {
								getDescendantFont().getFontDescriptor().setValue(app.collect.ObjectUtil.castTo(app.collect.ObjectUtil.castTo(gid, 9), 8), app.collect.ObjectUtil.castTo(app.collect.ObjectUtil.castTo(gid, 9), 8));
							}

							if (getTableAccess() != null && !getTableAccess().observables().containsElement(value2)) {
								getTableAccess().observables().add(value2);
							}
							cid = gid;
						}
					} else {
						if (getTableAccess() != null && (descendantFont.getFontDescriptor() != null && "CIDFontType2".equals(descendantFont.getSubtype().getName()))) {
							// Only the low 16 bits of the CID are used for the descriptor's glyph
							// lookup.
							font.opentype.table.IntValue glyphIndex = new font.opentype.table.IntValue(descendantFont.getFontDescriptor().getGid(0xffff & cid));
							if (!getTableAccess().observables().containsElement(glyphIndex)) {
								getTableAccess().observables().add(glyphIndex);
							}
						}
						// Reset so that the width step below derives the gid again from the
						// descriptor when it needs one.
						gid = 0;
					}

					// Known CIDs reuse their stored text and skip width measurement.
					if (this.toUnicodeMap.containsKey(cid)) {
						// A cached CID with a stored width of 0 still contributes its text, but
						// makes the call return false.
						if (cidWidthTable.containsCid(cid) && cidWidthTable.getWidth(cid) == 0.0D) {
							involved = false;
						}
						String text = this.toUnicodeMap.get(cid);
						value = StringUtil.concat(value, text);
					} else {
						// An unknown CID with a stored width only checks that width for 0, and
						// skips glyph measurement.
						if (cidWidthTable.containsCid(cid)) {
							if (cidWidthTable.getWidth(cid) == 0.0D) {
								involved = false;
							}
						} else {
							if (descendantFont.getFontDescriptor() != null && "CIDFontType2".equals(descendantFont.getSubtype().getName())) {
								gid = descendantFont.getFontDescriptor().getGid((char) cid);
							}

							// Measures by gid when one was found and by CID otherwise.
							int id = gid == 0 ? cid : gid;
							font.opentype.table.FontGlyph glyph = null;

							try {
								glyph = this.getLoadedFont().getGlyphMetrics(new font.opentype.table.IntValue(id));
							} catch (ArrayIndexOutOfBoundsException outOfBounds) {
								// no glyph for this id, the width stays undefined
							} catch (IndexOutOfRangeException outOfRange) {
								// no glyph for this id, the width stays undefined
							}

							if (glyph != null) {
								// For example, an originX of 512 and a glyph index of 2048 store a
								// width of 512 / 2048 * 1000 = 250 for this CID.
								cidWidthTable.setWidth(cid, glyph.getOriginX() / glyph.getGlyphIndex() * 1000.0);
								// Marks that a width was added during this call, so the width
								// array is requested after the loop.
								hasSymbolic = true;
							}
						}

						// The CID is padded to four hex digits and split into two digit pairs. For
						// example, 0x41 gives "0041", which is passed as ('0','0') and then
						// ('4','1'). The joined result is both appended to the output and cached
						// for this CID.
						String hexCode = app.bitstream.AsciiUtil.toHexPadded(cid, 4);
						String unicodeString = StringUtil.EMPTY;
						String pairText = app.bitstream.AsciiUtil.pair(hexCode.charAt(0), hexCode.charAt(1));
						unicodeString = StringUtil.append(unicodeString, pairText);
						pairText = app.bitstream.AsciiUtil.pair(hexCode.charAt(2), hexCode.charAt(3));
						unicodeString = StringUtil.append(unicodeString, pairText);
						value = StringUtil.concat(value, unicodeString);
						toUnicodeMap.put(cid, unicodeString);
					}
				}
				// Advancing for control characters too keeps arrayItem.codes aligned with
				// character positions. For example, with the text "a\tb" and codes {5,0,7}, the
				// letter 'b' uses 7.
				codeIndex++;
			}

			// Requested only when new widths were set; the returned value is not used here, and
			// the call assumes the descendant is a CidType2Font.
			if (hasSymbolic) {
				((CidType2Font) getDescendantFont()).getWidthArray();
			}

			pdfString[0] = app.factory.PdfFactory.createStringObject(value, this, true);
			pdfString[0].setEncoding(getEncoding());
			// A font that is not embedded and whose loaded font is not a TableAccess skips CID set
			// recording.
			boolean glyphIsEmpty = !isEmbedded() && !(getLoadedFont() instanceof font.opentype.table.TableAccess);
			if (glyphIsEmpty) {
				return involved;
			}

			// The CidSetWriter is created once per descriptor and needs the descendant to be a
			// CidType2Font.
			if (getFontDescriptor2().getCidSet() == null) {
				getFontDescriptor2().setCidSet(new CidSetWriter((CidType2Font) getDescendantFont()));
			}

			getFontDescriptor2().getCidSet().record(pdfString[0]);
			// After the output is recorded in the CID set, this font is scheduled for deferred
			// processing in its context.
			xmp.core.node.DeferredOps.forContext(getContext()).schedule(this);
			return involved;
		} finally {
			// Runs on every exit, including early returns and exceptions, so the cache always
			// reflects the latest text even when no string was produced.
			lastText = arrayItem.name;
			lastGlyph = pdfString[0];
			lastResult = involved;
		}
	}

	@Override
	public final void updateFontFile(boolean subsetting){
		getDescendantFont().updateFontFile(subsetting);
	}

	@Override
	public final boolean isFontFileEmbedded(){
		return getDescendantFont().isFontFileEmbedded();
	}

	@Override
	public final double getDoubleProperty(String text,double fontSize){
		return getDescendantFont().getDoubleProperty(text,fontSize);
	}

	@Override
	public final void writeFontFile(app.number.value.PdfEncryptable fontStream){
		((CidType2Font)getDescendantFont()).writeFontFile(fontStream);
	}

	@Override
	public final double measureRange(app.number.value.PdfString pdfString,int g,int g1,double multiplier,RectangleD[][] posRef){
		return getDescendantFont().measureRange(pdfString,g,g1,multiplier,posRef);
	}

}
