/*
 * Builds a font object from Type 1 inputs. decode picks a program file (PFB or PFA) and a metrics
 * file (AFM or PFM) from the source's subtables, reads each whole stream into the shared
 * ParseState, and runs reader objects that call back into accept with the tokens they collected.
 * accept routes tokens by sender type: program and private-dictionary tokens go through
 * applyToken, which maps keyword indices onto font tables, while metrics tokens fill the font's
 * metrics, per-glyph widths and kerning pairs. CharStringsReader must run before PrivateDictBlock,
 * because the second reader parses the data that the first run stores on the font tables.
 */
package font.opentype.table;

import app.collect.StringIndex;
import app.array.BoolParser;
import app.array.CodePointHelper;
import app.array.DoubleUtil;
import app.exceptions.FormatException;
import app.array.StringUtil;
import app.collections.dictionary.ChainedDictionary;
import app.i18n.dates.LocaleConfig;
import app.files.stream.AsyncStream;
import app.array.text.CodePageEncoding;
import app.array.text.regex.MatchResult;
import app.array.text.regex.RegexPattern;

/**
 * Parses Type 1 fonts from PFB/PFA programs and AFM/PFM metrics.
 */
final class Type1FontParser extends FontParserBase implements Callback {

	/**
	 * Only groups 4, 6 and 8 are read by accept: the WX width, the N glyph name and the B box
	 * text. For the line "WX 278 ; N space ; B 0 0 0 0 ;" they give "278", "space" and "0 0 0 0 ",
	 * because the box group stops at the semicolon.
	 */
	private static RegexPattern metricPattern = new RegexPattern(
			"(^\\W*(-?[0-9a-fA-F]*))|(WX\\W+(-?[\\d]+))|(N\\W+([^;\\W\r\n]+))|(B\\W+([^;\r\n]+))",
			70);

	/**
	 * Groups 1 and 2 are the two glyph names and group 3 is the kerning amount. For "A V 40" they
	 * give "A", "V" and "40".
	 */
	private static RegexPattern kernPattern = new RegexPattern(
			"^\\W*([^\\W\r\n]*)\\W*([^\\W\r\n]*)\\W*(-?[\\d]*)",
			70);

	/**
	 * The trailing index comments are the values that applyToken and accept switch on. Inserting
	 * or reordering names here shifts every case label in both methods.
	 */
	private static final StringIndex keywords = new StringIndex("EncodingScheme", // 0
			"FontName", // 1
			"FamilyName", // 2
			"Weight", // 3
			"ItalicAngle", // 4
			"UnderlinePosition", // 5
			"UnderlineThickness", // 6
			"CapHeight", // 7
			"XHeight", // 8
			"Ascender", // 9
			"Descender", // 10
			"StdHW", // 11
			"StdVW", // 12
			"IsFixedPitch", // 13
			"FontBBox", // 14
			"StartCharMetrics", // 15
			"StartComposites", // 16
			"StartKernPairs", // 17
			"StartTrackKern", // 18
			"AdobeStandardEncoding", // 19
			"FontSpecific", // 20
			"JIS12-88-CFEncoding", // 21
			"CharStrings", // 22
			"version", // 23
			"Notice", // 24
			"FullName", // 25
			"isFixedPitch", // 26
			"Encoding", // 27
			"PaintType", // 28
			"FontType", // 29
			"FontMatrix", // 30
			"UniqueID", // 31
			"Metrics", // 32
			"StrokeWidth", // 33
			"RD", // 34
			"ND", // 35
			"NP", // 36
			"Subrs", // 37
			"OtherSubrs", // 38
			"BlueValues", // 39
			"OtherBlues", // 40
			"FamilyBlues", // 41
			"FamilyOtherBlues", // 42
			"BlueScale", // 43
			"BlueShift", // 44
			"BlueFuzz", // 45
			"StemSnapH", // 46
			"StemSnapV", // 47
			"ForceBold", // 48
			"LanguageGroup", // 49
			"password", // 50
			"lenIV", // 51
			"MinFeature", // 52
			"RndStemUp"// 53
	);

	private FontFile pfaFile;
	private FontFile pfbFile;
	private FontWrapper font;
	private FontFile pfmFile;
	private FontFile afmFile;
	/**
	 * This one ParseState is handed to every reader. Its flag records whether the program is PFA
	 * (true) or PFB (false), its data buffer is replaced before each reader runs, and its offset
	 * is set from lenIV.
	 */
	private ParseState nameTable;

	/**
	 * Creates a new Type1 parser.
	 */
	public Type1FontParser() {
		this.nameTable = new ParseState();
	}

	/**
	 * Only string tokens (code 0) are parsed. A parse failure and any other token kind both give
	 * false, so false can't be told apart from a missing value.
	 */
	private static boolean tokenToBoolean(KeyValue token) {
		if ((token.getCode() == 0) && (token.getValue() instanceof String))
			try {
				return BoolParser.parseBoolean((String) token.getValue());
			} catch (FormatException e) {
				return false;
			}

		return false;
	}

	/**
	 * Code 3 tokens carry a nested PsArray. A CharStrings array becomes the glyph table; any other
	 * nested array is walked depth-first, and each child is applied with the same font.
	 */
	private void applyToken(FontWrapper font, KeyValue token) {
		if (token.getCode() == 3) {
			int index = keywords.indexOf(token.getName());
			if (index == 22) {
				// CharStrings are always stored on the parsed font itself
				PsArray strings = (PsArray) token.getValue();
				// pieces is sized to the entry count, and index maps each glyph name to its
				// position in pieces. Entries that aren't code 8 get a CharString with a name but
				// no byte data.
				this.font.getTables().getGlyfTable().pieces = new CharString[strings.getState().size()];
				this.font.getTables().getGlyfTable().index = new ChainedDictionary<>();
				for (int i = 0; i < strings.getState().size(); ++i) {
					KeyValue t = strings.getState().getAt(i);
					CharString charString = new CharString();
					charString.setName(t.getName());
					if (t.getCode() == 8)
						charString.setData((byte[]) t.getValue());

					this.font.getTables().getGlyfTable().pieces[i] = charString;
					this.font.getTables().getGlyfTable().index.put(charString.getName(), i);
				}

				return;
			}

			for (KeyValue t : ((PsArray) token.getValue()).getState())
				applyToken(font, t);

			return;
		}

		// Plain tokens dispatch on their keyword index. Names that are not in the list, and listed
		// indices without their own case, reach default and change nothing.
		switch (keywords.indexOf(token.getName())) {
			case 1:
				font.getTables().setName(tokenString(token));
				return;
			case 2:
				font.getTables().getHeaderTable().setKeyName(tokenString(token));
				return;
			case 3:
				font.getTables().getHeaderTable().setStringValue(tokenString(token));
				return;
			case 4:
				font.getTables().getHeaderTable().setNumberValue(tokenDouble(token));
				return;
			case 5:
				font.getTables().getHeaderTable();
				tokenDouble(token);
				return;
			case 6:
				font.getTables().getHeaderTable();
				tokenDouble(token);
				return;
			case 12:
				font.getTables().getHmtxTable();
				tokenString(token);
				return;
			case 11:
				font.getTables().getHmtxTable();
				tokenString(token);
				return;
			case 14:
				font.getTables().getFontBBox().setValues(tokenArray(token));
				return;
			// A non-numeric lenIV token yields Integer.MIN_VALUE from tokenToInt, and that value
			// then reaches both the table and the ParseState offset.
			case 51:
				font.getTables().getHmtxTable().setLenIV(tokenToInt(token));

				// the byte block also needs lenIV
				nameTable.setOffset(font.getTables().getHmtxTable().getLenIV());

				return;
			case 28:
				font.getTables();
				tokenToInt(token);
				return;
			case 29:
				font.getTables();
				tokenToInt(token);
				return;
			case 30:
				font.getTables().getFontMatrix().setValues(tokenArray(token));
				return;
			case 31:
				font.getTables();
				tokenToInt(token);
				return;
			case 32:
				font.getTables().getCmapTable();
				tokenString(token);
				return;
			case 23:
				font.getTables().getHeaderTable();
				tokenString(token);
				return;
			case 24:
				font.getTables().getHeaderTable();
				tokenString(token);
				return;
			case 25:
				font.getTables().getHeaderTable();
				tokenString(token);
				return;
			case 26:
				font.getTables().getHeaderTable();
				tokenToBoolean(token);
				return;
			// A string value must be exactly StandardEncoding. Any other name throws
			// UnsupportedOperationException, which decode wraps in FontParseException. An array
			// value (code 4) is read entry by entry.
			case 27:
				if (token.getCode() == 0) {
					String encodingName = tokenString(token);
					if (!"StandardEncoding".equals(encodingName)) {
						throw new UnsupportedOperationException(
								StringUtil.format("The encoding named '{0}' is not supporded", encodingName));
					}
					((CmapTable) font.getEncoding()).getCharNames().useStandardEncoding();
				} else if (token.getCode() == 4) {
					for (EncodingEntry entry : ((EncodingArray) token.getValue()).getEntries()) {
						// Entries with index 1 hold range text, and entries with index 2 map their
						// limit code to a glyph name decoded as ASCII.
						if (entry.getIndex() == 1) {
							// "start step end" range of codes mapped to .notdef
							String groupEntrySTring = CodePageEncoding.getAsciiEncoding().getString(
									entry.getBytes());
							// The range text needs three whitespace-separated digit runs. If any
							// of the three groups fails to match, the entry adds nothing.
							MatchResult result = new RegexPattern("(\\d+)\\s(\\d+)\\s(\\d+)")
									.matcher(groupEntrySTring);
							if (result.getGroups().getGroup(1).isMatched() && result.getGroups().getGroup(2).isMatched()
									&& result.getGroups().getGroup(3).isMatched()) {
								int start = CodePointHelper.countCodePoints(result.getGroups().getGroup(1)
										.getMatchedText());
								int step = CodePointHelper.countCodePoints(result.getGroups().getGroup(2)
										.getMatchedText());
								int end = CodePointHelper.countCodePoints(result.getGroups().getGroup(3)
										.getMatchedText());
								for (int i = start; i <= end; i += step)
									((CmapTable) font.getEncoding()).getCharNames().put(i, ".notdef");
							}
						} else if (entry.getIndex() == 2)
							((CmapTable) font.getEncoding()).getCharNames().put(entry.getLimit(),
									CodePageEncoding.getAsciiEncoding().getString(entry.getBytes()));
					}
				}

				return;
			case 33:
				font.getTables();
				tokenToInt(token);
				return;
			case 34:
				font.getTables().getHmtxTable();
				tokenString(token);
				return;
			case 35:
				font.getTables().getHmtxTable();
				tokenString(token);
				return;
			case 36:
				font.getTables().getHmtxTable();
				tokenString(token);
				return;
			case 37:
				// Only array-valued tokens (code 4) are stored, through setEncoding; other kinds
				// of Subrs value are ignored.
				if (token.getCode() == 4)
					setEncoding(this.font, (EncodingArray) token.getValue());
				return;
			case 38:
				font.getTables().getHmtxTable();
				token.getValue().toString();
				return;
			case 39:
				font.getTables().getHmtxTable().setBlueValues(tokenArray(token));
				return;
			case 40:
				font.getTables().getHmtxTable().setOtherBlues(tokenArray(token));
				return;
			case 41:
				font.getTables().getHmtxTable();
				tokenArray(token);
				return;
			case 42:
				font.getTables().getHmtxTable();
				tokenArray(token);
				return;
			case 43:
				font.getTables().getHmtxTable().setBlueScale(tokenDouble(token));
				return;
			case 44:
				font.getTables().getHmtxTable().setBlueShift(tokenToInt(token));
				return;
			case 45:
				font.getTables().getHmtxTable();
				tokenToInt(token);
				return;
			case 46:
				font.getTables().getHmtxTable();
				tokenString(token);
				return;
			case 47:
				font.getTables().getHmtxTable();
				tokenString(token);
				return;
			case 48:
				font.getTables().getHmtxTable();
				tokenToBoolean(token);
				return;
			case 49:
				font.getTables().getHmtxTable();
				tokenToInt(token);
				return;
			case 50:
				font.getTables().getHmtxTable();
				tokenToInt(token);
				return;
			case 53:
				font.getTables().getHmtxTable();
				tokenToBoolean(token);
				return;
			case 52:
				font.getTables().getHmtxTable();
				tokenString(token);
				return;
			case 9:
			case 10:
			case 13:
			case 15:
			case 16:
			case 17:
			case 18:
			case 19:
			case 20:
			case 21:
			default:
				return;
		}
	}

	/**
	 * Replaces the hmtx table's EntryTable with one slot per code from 0 to the highest code. A
	 * maximum code of 5 gives 6 slots, and each entry goes into the slot at its limit. Slots that
	 * get no entry stay null, and an empty encoding gives a zero-length array.
	 */
	private static void setEncoding(FontWrapper font, EncodingArray encoding) {
		font.getTables().getHmtxTable().setTable(new EntryTable());
		int length = (encoding.getEntries().size() == 0) ? 0 : encoding.getMaxCode() + 1;
		font.getTables().getHmtxTable().getTable().entries = new GlyphEntry[length];
		for (int i = 0; i < encoding.getEntries().size(); i++) {
			EncodingEntry enc = encoding.getEntries().getAt(i);
			GlyphEntry entry = new GlyphEntry();
			// An entry with null bytes still fills its slot, but the GlyphEntry gets no bytes.
			if (enc.getBytes() != null && enc.getBytes() instanceof byte[]) {
				entry.setBytes(enc.getBytes());
			}
			// Limits outside 0..length-1 are dropped rather than stored.
			if (enc.getLimit() >= 0 && enc.getLimit() < font.getTables().getHmtxTable().getTable().entries.length)
				font.getTables().getHmtxTable().getTable().entries[enc.getLimit()] = entry;
		}
	}

	/**
	 * Accepts code 1 or 2 tokens holding either a Double or an Integer. A Double is truncated
	 * toward zero, so 3.9 gives 3 and -3.9 gives -3. Every other token gives the Integer.MIN_VALUE
	 * sentinel.
	 */
	private static int tokenToInt(KeyValue token) {
		if ((token.getCode() == 2 || token.getCode() == 1)) {
			if (token.getValue() instanceof Double)
				return (int) ((double) (Double) token.getValue());
			else if (token.getValue() instanceof Integer)
				return (int) token.getValue();
		}
		return Integer.MIN_VALUE;
	}

	/**
	 * Only a code 2 token whose value is a Double counts, so a boxed Integer also falls through.
	 * All other tokens give -Double.MAX_VALUE.
	 */
	private static double tokenDouble(KeyValue token) {
		if ((token.getCode() == 2) && (token.getValue() instanceof Double))
			return (double) token.getValue();

		return -Double.MAX_VALUE;
	}

	/**
	 * Non-string tokens give StringUtil.EMPTY rather than null, so callers can pass the result on
	 * without a null check.
	 */
	private static String tokenString(KeyValue token) {
		if (token.getCode() == 0)
			return (String) token.getValue();

		return StringUtil.EMPTY;
	}

	/**
	 * Only code 5 tokens, whose values are strings, are read. Any other kind, an empty string or a
	 * FormatException gives an empty array.
	 */
	private static double[] tokenArray(KeyValue token) {
		String[] parts;

		try {
			double[] resultArr;
			if ((token.getCode() == 5)) {
				String advWidthString = (String) token.getValue();
				if (advWidthString.length() > 0) {
					parts = StringUtil.split(StringUtil.normalize(advWidthString), ' ', '\t');
					// The non-empty parts are counted first so that the result array has exactly
					// the right length. Runs of spaces or tabs produce empty parts, and those are
					// skipped in both loops.
					int reqLen = 0;
					for (String part : parts)
						if (!part.isEmpty())
							++reqLen;

					int i = 0;
					resultArr = new double[reqLen];
					for (String val : parts) {
						if (!val.isEmpty()) {
							resultArr[i] = CharStringSupport.parseDouble(val);
							++i;
						}
					}

					return resultArr;
				}
			}
		} catch (FormatException e) {
			StringUtil.format("Error happened during parsing array: {0}", (String) token.getValue());
		}

		return new double[] {};
	}

	/**
	 * Like tokenDouble, but a string token is also parsed after CharStringSupport.localizeDecimal.
	 * The holder array starts at -Double.MAX_VALUE, and the result is whatever tryParseAt leaves
	 * in it.
	 */
	private static double tokenNumber(KeyValue token) {
		if ((token.getCode() == 2) && (token.getValue() instanceof Double))
			return (double) token.getValue();

		double result = -Double.MAX_VALUE;
		if ((token.getCode() == 0) && (token.getValue() instanceof String)) {
			double[] tmpNum = new double[] { -Double.MAX_VALUE };
			DoubleUtil.tryParseAt(CharStringSupport.localizeDecimal((String) token.getValue()), 167,
					LocaleConfig.getRoot(), tmpNum);
			result = tmpNum[0];
		}

		return result;
	}

	/**
	 * Reads font program data from the specified font source.
	 *
	 * @param source Font data provider.
	 * @return The result font which is ready to be consumed.
	 */
	@Override
	public final FontProgram decode(FontSource source) {
		try {
			if (source == null) {
				throw new FontCreationException("Font creation error. Could not find the font.");
			}

			// a single unnamed file is treated as a PFB program
			if ((source.getSubtables().length == 1) && (source.getSubtables()[0].getPath() == null)) {
				pfbFile = source.getSubtables()[0];
				nameTable.setFlag(false);
			} else {
				// The loop runs from the last subtable to the first. When several files share an
				// extension, the one with the lowest index is assigned last and wins; the flag
				// likewise ends up describing the lowest-index program file.
				for (int i = source.getSubtables().length - 1; i >= 0; i--) {
					if (StringUtil.endsWith(source.getSubtables()[i].getPath(), "pfb")) {
						pfbFile = source.getSubtables()[i];
						nameTable.setFlag(false);
					}
					if (StringUtil.endsWith(source.getSubtables()[i].getPath(), "pfa")) {
						pfaFile = source.getSubtables()[i];
						nameTable.setFlag(true);
					} else if (StringUtil.endsWith(source.getSubtables()[i].getPath(), "afm"))
						afmFile = source.getSubtables()[i];
					else if (StringUtil.endsWith(source.getSubtables()[i].getPath(), "pfm"))
						pfmFile = source.getSubtables()[i];
				}
			}

			// A program file makes a full FontWrapper, and metrics alone make an AfmMetricFont.
			// With neither on a new parser, font stays null and the name check at the end throws,
			// which the outer catch wraps.
			if ((pfaFile != null) || (pfbFile != null)) {
				font = new FontWrapper(source);
			} else if ((pfmFile != null) || (afmFile != null)) {
				font = new AfmMetricFont(source);
			}

			FontStreamSource streamSource;

			// The AfmMetricFont check keeps metrics-only fonts out of the program-parsing branch.
			if (font instanceof FontWrapper && !(font instanceof AfmMetricFont)) {
				AsyncStream stream;
				streamSource = (nameTable.isFlag() ? pfaFile : pfbFile).getData();
				stream = streamSource.openFontStream();

				try {
					stream.setPosition(0L);
					// The whole stream is read into one buffer, with its length narrowed to int.
					byte[] buffer = new byte[(int) stream.getLength()];
					stream.read(buffer, 0, (int) stream.getLength());

					nameTable.setData(buffer);
					CharStringsReader charStringsReader = new CharStringsReader(nameTable);

					// This parser is the listener, so parseBlock reports back through accept.
					// Clearing the listener in finally drops the reference even when parsing
					// throws.
					charStringsReader.setListener(this);
					try {
						charStringsReader.parseBlock();
					} finally {
						charStringsReader.setListener(null);
					}

					// The second pass reads the data that accept's CharStringsReader branch stored
					// on the font tables, not the raw file buffer.
					nameTable.setData(font.getTables().getData());
					PrivateDictBlock privateDictBlock = new PrivateDictBlock(nameTable);
					privateDictBlock.setListener(this);
					try {
						privateDictBlock.match(0, new int[] { 0 });
					} finally {
						privateDictBlock.setListener(null);
					}
				} finally {
					if (streamSource.isReusable())
						stream.close();
				}
			}
			if (afmFile != null || pfmFile != null) {
				AsyncStream stream;
				// When both metrics files are present, the PFM file is used and the AFM file is
				// not read.
				FontStreamSource source1 = pfmFile != null ? pfmFile.getData() : afmFile.getData();
				if (source1 != null) {
					stream = source1.openFontStream();

					try {
						stream.setPosition(0L);
						byte[] buffer = new byte[(int) stream.getLength()];
						stream.read(buffer, 0, (int) stream.getLength());

						// The metrics buffer replaces the program data on the shared ParseState,
						// which is safe because the program passes are finished by this point.
						nameTable.setData(buffer);
						FontMetricsSection fontDictReader = new FontMetricsSection(nameTable);

						fontDictReader.setListener(this);
						try {
							fontDictReader.consumeStartMarker();
						} finally {
							fontDictReader.setListener(null);
						}
					} finally {
						if (source1.isReusable()) {
							stream.close();
						}
					}
				}
			}

			// ZapfDingbats gets its own encoding subtable, replacing whatever encoding the earlier
			// passes set up.
			if ("ZapfDingbats".equals(font.getName()))
				((CmapTable) font.getEncoding()).setSubtable(ZapfDingbatsEncoding.getInstance());

			return font;
		} catch (FontException e) {
			throw e;
		} catch (RuntimeException e) {
			throw new FontParseException("Unexpected font parsing exception", e);
		}
	}

	/**
	 * Receives parsed tokens from the readers and applies them to the font.
	 *
	 * @param sender The reader that produced the tokens.
	 */
	@Override
	public final void accept(Object sender) {
		// Each token in the metrics state is matched by the keyword index of its name, using the
		// same table as applyToken.
		if (sender instanceof FontMetricsSection) {
			for (Object value : ((FontMetricsSection) sender).getMetrics().getState()) {
				KeyValue token = (KeyValue) value;
				switch (keywords.indexOf(token.getName())) {
					case 0:
						// EncodingScheme applies only to metrics-only fonts. AdobeStandardEncoding
						// selects the standard names; FontSpecific clears the names and refills
						// them from the registry's char map for this font name, if one exists.
						// Other schemes leave the encoding as it is.
						if (font instanceof AfmMetricFont)
							switch (keywords.indexOf((String) token.getValue())) {
								case 19:
									((CmapTable) font.getEncoding()).getCharNames().useStandardEncoding();
									break;
								case 20:
									((CmapTable) font.getEncoding()).getCharNames().clear();
									// The registry is initialized before getRegistry is called, so
									// the char map lookup runs against a set-up registry.
									AfmRegistry.initialize();
									AfmCharMap charMap = AfmRegistry.getRegistry().getCharMap(font.getName());
									if (charMap != null) {
										for (Integer code : charMap.getCodes()) {
											((CmapTable) font.getEncoding())
												.getCharNames().put(code, charMap.getName(code));
										}
									}
									break;
								default:
									break;
							}
						break;
					case 1:
						((FontMetrics2) font.getMetrics()).setPostScriptName((String) token.getValue());
						break;
					case 2:
						((FontMetrics2) font.getMetrics()).setFamilyName((String) token.getValue());
						break;
					case 3:
						((FontMetrics2) font.getMetrics()).setWeight((String) token.getValue());
						break;
					case 4:
						((FontMetrics2) font.getMetrics()).setItalicAngle(tokenNumber(token));
						break;
					case 5:
						((FontMetrics2) font.getMetrics()).setUnderlinePosition(tokenNumber(token));
						break;
					case 6:
						((FontMetrics2) font.getMetrics()).setUnderlineThickness(tokenNumber(token));
						break;
					case 7:
						((FontMetrics2) font.getMetrics()).setCapHeight(tokenNumber(token));
						break;
					case 8:
						((FontMetrics2) font.getMetrics()).setXHeight(tokenNumber(token));
						break;
					case 9:
						((FontMetrics2) font.getMetrics()).setAscent(tokenNumber(token));
						break;
					case 10:
						((FontMetrics2) font.getMetrics()).setDescent(tokenNumber(token));
						break;
					case 11:
						((FontMetrics2) font.getMetrics()).setStdHW(tokenNumber(token));
						break;
					case 12:
						((FontMetrics2) font.getMetrics()).setStdVW(tokenNumber(token));
						break;
					case 13:
						((FontMetrics2) font.getMetrics()).setFixedPitch(tokenToBoolean(token));
						break;
					case 14:
						// Only a box of exactly four parts is used, in the order x1, y1, x2, y2.
						// For "-166 -225 1000 931" that gives BoundingBox(-166, -225, 1000, 931).
						// A parse failure leaves the bounds unchanged.
						String[] parts = StringUtil.split((String) token.getValue(), ' ', '\t');
						if (parts.length == 4) {
							try {
								((FontMetrics2) font.getMetrics()).setBounds(
									new BoundingBox(CharStringSupport.parseDouble(parts[0]),
										CharStringSupport.parseDouble(parts[1]),
										CharStringSupport.parseDouble(parts[2]),
										CharStringSupport.parseDouble(parts[3])));
							} catch (FormatException e) {
							}
						}
						break;
					case 15:
						// The token value holds one metrics line per item, and only string items
						// (code 0) are scanned.
						for (Object value2 : ((StateHolder2) token.getValue()).getState()) {
							KeyValue item = (KeyValue) value2;
							if (item.getCode() == 0) {
								String line = (String) item.getValue();
								Iterable<MatchResult> m = metricPattern.findAll(line);
								String advWidthString = StringUtil.EMPTY;
								BoundingBox matrix = null;
								String code = advWidthString;
								String name = code;

								// When a group matches more than once in a line, the later match
								// overwrites the earlier one. Name and code stay empty when
								// absent.
								for (MatchResult match : m) {
									if (match.getGroups().getGroup(4).isMatched()) {
										code = match.getGroups().getGroup(4).getMatchedText();
									}

									if (match.getGroups().getGroup(6).isMatched()) {
										name = match.getGroups().getGroup(6).getMatchedText();
									}

									if (match.getGroups().getGroup(8).isMatched()) {
										advWidthString = StringUtil.normalize(
												match.getGroups().getGroup(8).getMatchedText());
									}

								}

								NumberOperand entry;
								// A glyph box is built only from exactly four numbers. Otherwise
								// matrix stays null and the entry is stored without one.
								if (!advWidthString.isEmpty()) {
									String[] advWidths = StringUtil.split(advWidthString, ' ', '\t');
									if (advWidths.length == 4)
										try {
											matrix = new BoundingBox(CharStringSupport.parseDouble(advWidths[0]),
												CharStringSupport.parseDouble(advWidths[1]),
												CharStringSupport.parseDouble(advWidths[2]),
												CharStringSupport.parseDouble(advWidths[3]));
										} catch (FormatException e) {
										}
								}

								try {
									AbstractCounter metrics = (FontMetrics2) font.getMetrics();
									ValueKey key = new GlyphName(name);
									double width = CodePointHelper.countCodePoints(code);
									entry = new NumberOperand();
									entry.value = width;
									entry.matrix = matrix;
									// Entries are keyed by the GlyphName's hashCode, so lookups
									// must build the same GlyphName key, and names with equal
									// hashes replace each other.
									metrics.cache.put(key.hashCode(), entry);
								} catch (FormatException e) {
									StringUtil.format("Error happened during parsing glyph {0} metrics", name);
								}
							}
						}

						break;
					case 17:
						// Each string line yields one kerning pair. A line that doesn't match is
						// skipped, and a kern value that fails to parse drops only that pair.
						for (Object value2 : ((StateHolder2) token.getValue()).getState()) {
							KeyValue item = (KeyValue) value2;
							if (item.getCode() == 0) {
								String line = (String) item.getValue();
								MatchResult m = kernPattern.matcher(line);
								if (m.isMatched()) {
									String glyph1 = m.getGroups().getGroup(1).getMatchedText();
									String glyph2 = m.getGroups().getGroup(2).getMatchedText();
									String kern = m.getGroups().getGroup(3).getMatchedText();
									try {
										((FontMetrics2) font.getMetrics()).addEdge(
											new GlyphName(glyph1), new GlyphName(glyph2),
											CharStringSupport.parseDouble(kern));
									} catch (FormatException e) {
										StringUtil.format(
												"Error happened during parsing kerning pair glyph1: {0}; "
														+ "glyph2: {0}", glyph1, glyph2);
									}
								}
							}
						}

						break;
					default:
						break;
				}
			}
		} else if (sender instanceof PrivateDictBlock) {
			// Collected tokens are applied in order, so a later token for the same keyword
			// overwrites an earlier one.
			for (KeyValue token : ((PrivateDictBlock) sender).getCollected()) {
				applyToken(font, token);
			}
		} else if (sender instanceof CharStringsReader) {
			CharStringsReader charStringReader = (CharStringsReader) sender;
			for (KeyValue token : charStringReader.getValues()) {
				applyToken(font, token);
			}
			// Storing the reader's data here is what decode later hands to PrivateDictBlock, so
			// this must happen on the CharStringsReader callback before the second pass starts.
			font.getTables().setData(charStringReader.getData());
		}

	}

}
