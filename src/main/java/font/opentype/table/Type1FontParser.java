package font.opentype.table;

import app.collect.StringIndex;
import app.array.BoolParser;
import app.array.CodePointHelper;
import app.array.DoubleUtil;
import app.exceptions.FormatException;
import app.array.StringUtil;
import app.collections.dictionary.ChainedDictionary;
import app.i18n.dates.LocaleConfig;
import app.core.engine.fonts.common.util.io.Stream;
import app.array.text.CodePageEncoding;
import app.array.text.regex.MatchResult;
import app.array.text.regex.RegexPattern;

/**
 * Parses Type 1 fonts from PFB/PFA programs and AFM/PFM metrics.
 */
final class Type1FontParser extends FontParserBase implements Callback {

	private static RegexPattern metricPattern = new RegexPattern(
			"(^\\W*(-?[0-9a-fA-F]*))|(WX\\W+(-?[\\d]+))|(N\\W+([^;\\W\r\n]+))|(B\\W+([^;\r\n]+))",
			70);

	private static RegexPattern kernPattern = new RegexPattern(
			"^\\W*([^\\W\r\n]*)\\W*([^\\W\r\n]*)\\W*(-?[\\d]*)",
			70);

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
	private ParseState nameTable;

	/**
	 * Creates a new Type1 parser.
	 */
	public Type1FontParser() {
		this.nameTable = new ParseState();
	}

	private static boolean tokenToBoolean(KeyValue token) {
		if ((token.getCode() == 0) && (token.getValue() instanceof String))
			try {
				return BoolParser.parseBoolean((String) token.getValue());
			} catch (FormatException e) {
				return false;
			}

		return false;
	}

	private void applyToken(FontWrapper font, KeyValue token) {
		if (token.getCode() == 3) {
			int index = keywords.indexOf(token.getName());
			if (index == 22) {
				// CharStrings are always stored on the parsed font itself
				PsArray strings = (PsArray) token.getValue();
				this.font.getCffData().getCharStrings().charStrings = new CharString[strings.getItems().size()];
				this.font.getCffData().getCharStrings().charStringIndex = new ChainedDictionary<>();
				for (int i = 0; i < strings.getItems().size(); ++i) {
					KeyValue t = strings.getItems().getAt(i);
					CharString charString = new CharString();
					charString.setName(t.getName());
					if (t.getCode() == 8)
						charString.setData((byte[]) t.getValue());

					this.font.getCffData().getCharStrings().charStrings[i] = charString;
					this.font.getCffData().getCharStrings().charStringIndex.put(charString.getName(), i);
				}

				return;
			}

			for (KeyValue t : ((PsArray) token.getValue()).getItems())
				applyToken(font, t);

			return;
		}

		switch (keywords.indexOf(token.getName())) {
			case 1:
				font.getCffData().setFontName(tokenString(token));
				return;
			case 2:
				font.getCffData().getFontInfo().setFamilyName(tokenString(token));
				return;
			case 3:
				font.getCffData().getFontInfo().setWeight(tokenString(token));
				return;
			case 4:
				font.getCffData().getFontInfo().setItalicAngle(tokenDouble(token));
				return;
			case 5:
				font.getCffData().getFontInfo();
				tokenDouble(token);
				return;
			case 6:
				font.getCffData().getFontInfo();
				tokenDouble(token);
				return;
			case 12:
				font.getCffData().getPrivateDict();
				tokenString(token);
				return;
			case 11:
				font.getCffData().getPrivateDict();
				tokenString(token);
				return;
			case 14:
				font.getCffData().getBoundingBox().setValues(tokenArray(token));
				return;
			case 51:
				font.getCffData().getPrivateDict().setLenIV(tokenToInt(token));

				// the byte block also needs lenIV
				nameTable.setOffset(font.getCffData().getPrivateDict().getLenIV());

				return;
			case 28:
				font.getCffData();
				tokenToInt(token);
				return;
			case 29:
				font.getCffData();
				tokenToInt(token);
				return;
			case 30:
				font.getCffData().getFontMatrix().setValues(tokenArray(token));
				return;
			case 31:
				font.getCffData();
				tokenToInt(token);
				return;
			case 32:
				font.getCffData().getMetrics();
				tokenString(token);
				return;
			case 23:
				font.getCffData().getFontInfo();
				tokenString(token);
				return;
			case 24:
				font.getCffData().getFontInfo();
				tokenString(token);
				return;
			case 25:
				font.getCffData().getFontInfo();
				tokenString(token);
				return;
			case 26:
				font.getCffData().getFontInfo();
				tokenToBoolean(token);
				return;
			case 27:
				if (token.getCode() == 0) {
					String encodingName = tokenString(token);
					if (!"StandardEncoding".equals(encodingName)) {
						throw new UnsupportedOperationException(
								StringUtil.format("The encoding named '{0}' is not supporded", encodingName));
					}
					((Type1FontModel) font.getModel()).getCharNames().useStandardEncoding();
				} else if (token.getCode() == 4) {
					for (EncodingEntry entry : ((EncodingArray) token.getValue()).getEntries()) {
						if (entry.getType() == 1) {
							// "start step end" range of codes mapped to .notdef
							String groupEntrySTring = CodePageEncoding.getAsciiEncoding().getString(
									entry.getName());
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
									((Type1FontModel) font.getModel()).getCharNames().put(i, ".notdef");
							}
						} else if (entry.getType() == 2)
							((Type1FontModel) font.getModel()).getCharNames().putGlyph(entry.getCode(),
									CodePageEncoding.getAsciiEncoding().getString(entry.getName()));
					}
				}

				return;
			case 33:
				font.getCffData();
				tokenToInt(token);
				return;
			case 34:
				font.getCffData().getPrivateDict();
				tokenString(token);
				return;
			case 35:
				font.getCffData().getPrivateDict();
				tokenString(token);
				return;
			case 36:
				font.getCffData().getPrivateDict();
				tokenString(token);
				return;
			case 37:
				setEncoding(this.font, (token.getCode() == 4) ? (EncodingArray) token.getValue() : null);
				return;
			case 38:
				font.getCffData().getPrivateDict();
				token.getValue().toString();
				return;
			case 39:
				font.getCffData().getPrivateDict().setBlueValues(tokenArray(token));
				return;
			case 40:
				font.getCffData().getPrivateDict().setOtherBlues(tokenArray(token));
				return;
			case 41:
				font.getCffData().getPrivateDict();
				tokenArray(token);
				return;
			case 42:
				font.getCffData().getPrivateDict();
				tokenArray(token);
				return;
			case 43:
				font.getCffData().getPrivateDict().setBlueScale(tokenDouble(token));
				return;
			case 44:
				font.getCffData().getPrivateDict().setBlueShift(tokenToInt(token));
				return;
			case 45:
				font.getCffData().getPrivateDict();
				tokenToInt(token);
				return;
			case 46:
				font.getCffData().getPrivateDict();
				tokenString(token);
				return;
			case 47:
				font.getCffData().getPrivateDict();
				tokenString(token);
				return;
			case 48:
				font.getCffData().getPrivateDict();
				tokenToBoolean(token);
				return;
			case 49:
				font.getCffData().getPrivateDict();
				tokenToInt(token);
				return;
			case 50:
				font.getCffData().getPrivateDict();
				tokenToInt(token);
				return;
			case 53:
				font.getCffData().getPrivateDict();
				tokenToBoolean(token);
				return;
			case 52:
				font.getCffData().getPrivateDict();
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

	private static void setEncoding(FontWrapper font, EncodingArray encoding) {
		font.getCffData().getPrivateDict().setTable(new EntryTable());
		int length = (encoding.getEntries().size() == 0) ? 0 : encoding.getMaxCode() + 1;
		font.getCffData().getPrivateDict().getTable().entries = new GlyphEntry[length];
		for (int i = 0; i < encoding.getEntries().size(); i++) {
			EncodingEntry enc = encoding.getEntries().getAt(i);
			GlyphEntry entry = new GlyphEntry();
			if (enc.getName() != null && enc.getName() instanceof byte[]) {
				entry.setBytes(enc.getName());
			}
			if (enc.getCode() >= 0 && enc.getCode() < font.getCffData().getPrivateDict().getTable().entries.length)
				font.getCffData().getPrivateDict().getTable().entries[enc.getCode()] = entry;
		}
	}

	private static int tokenToInt(KeyValue token) {
		if ((token.getCode() == 2 || token.getCode() == 1)) {
			if (token.getValue() instanceof Double)
				return (int) ((double) (Double) token.getValue());
			else if (token.getValue() instanceof Integer)
				return (int) token.getValue();
		}
		return Integer.MIN_VALUE;
	}

	private static double tokenDouble(KeyValue token) {
		if ((token.getCode() == 2) && (token.getValue() instanceof Double))
			return (double) token.getValue();

		return -Double.MAX_VALUE;
	}

	private static String tokenString(KeyValue token) {
		if (token.getCode() == 0)
			return (String) token.getValue();

		return StringUtil.EMPTY;
	}

	private static double[] tokenArray(KeyValue token) {
		String[] parts;

		try {
			double[] resultArr;
			if ((token.getCode() == 5)) {
				String advWidthString = (String) token.getValue();
				if (advWidthString.length() > 0) {
					parts = StringUtil.split(StringUtil.normalize(advWidthString), ' ', '\t');
					int reqLen = 0;
					for (String part : parts)
						if (!StringUtil.endsWith(part, StringUtil.EMPTY))
							++reqLen;

					int i = 0;
					resultArr = new double[reqLen];
					for (String val : parts) {
						if (!StringUtil.endsWith(val, StringUtil.EMPTY)) {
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
			if ((source.getOffset().length == 1) && (source.getOffset()[0].getPath() == null)) {
				pfbFile = source.getOffset()[0];
				nameTable.setFlag(false);
			} else {
				for (int i = source.getOffset().length - 1; i >= 0; i--) {
					if (StringUtil.endsWith(source.getOffset()[i].getPath(), "pfb")) {
						pfbFile = source.getOffset()[i];
						nameTable.setFlag(false);
					}
					if (StringUtil.endsWith(source.getOffset()[i].getPath(), "pfa")) {
						pfaFile = source.getOffset()[i];
						nameTable.setFlag(true);
					} else if (StringUtil.endsWith(source.getOffset()[i].getPath(), "afm"))
						afmFile = source.getOffset()[i];
					else if (StringUtil.endsWith(source.getOffset()[i].getPath(), "pfm"))
						pfmFile = source.getOffset()[i];
				}
			}

			if ((pfaFile != null) || (pfbFile != null)) {
				font = new FontWrapper(source);
			} else if ((pfmFile != null) || (afmFile != null)) {
				font = new AfmMetricFont(source);
			}

			FontStreamSource streamSource;

			if (font instanceof FontWrapper && !(font instanceof AfmMetricFont)) {
				Stream stream;
				streamSource = (nameTable.isFlag() ? pfaFile : pfbFile).getData();
				stream = streamSource.openFontStream();

				try {
					stream.setPosition(0L);
					byte[] buffer = new byte[(int) stream.getLength()];
					stream.read(buffer, 0, (int) stream.getLength());

					nameTable.setData(buffer);
					CharStringsReader charStringsReader = new CharStringsReader(nameTable);

					charStringsReader.setListener(this);
					try {
						charStringsReader.parseBlock();
					} finally {
						charStringsReader.setListener(null);
					}

					nameTable.setData(font.getCffData().getData());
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
				Stream stream;
				FontStreamSource source1 = pfmFile != null ? pfmFile.getData() : afmFile.getData();
				if (source1 != null) {
					stream = source1.openFontStream();

					try {
						stream.setPosition(0L);
						byte[] buffer = new byte[(int) stream.getLength()];
						stream.read(buffer, 0, (int) stream.getLength());

						nameTable.setData(buffer);
						FontDictReader fontDictReader = new FontDictReader(nameTable);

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

			if ("ZapfDingbats".equals(font.getFontName()))
				((Type1FontModel) font.getModel()).setEncodingKind(FontKind.getInstance());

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
		if (sender instanceof FontDictReader) {
			for (KeyValue token : ((FontDictReader) sender).getMetrics().getValues()) {
				switch (keywords.indexOf(token.getName())) {
					case 0:
						if (font instanceof AfmMetricFont)
							switch (keywords.indexOf((String) token.getValue())) {
								case 19:
									((Type1FontModel) font.getModel()).getCharNames().useStandardEncoding();
									break;
								case 20:
									((Type1FontModel) font.getModel()).getCharNames().clear();
									AfmRegistry.initialize();
									AfmCharMap charMap = AfmRegistry.getRegistry().getCharMap(font.getFontName());
									if (charMap != null) {
										for (Integer code : charMap.getCodes()) {
											((Type1FontModel) font.getModel())
												.getCharNames().put(code, charMap.getName(code));
										}
									}
									break;
								default:
									break;
							}
						break;
					case 1:
						((FontMetricsWriter) font.getMetricsWriter()).setPostScriptName((String) token.getValue());
						break;
					case 2:
						((FontMetricsWriter) font.getMetricsWriter()).setFamilyName((String) token.getValue());
						break;
					case 3:
						((FontMetricsWriter) font.getMetricsWriter()).setWeight((String) token.getValue());
						break;
					case 4:
						((FontMetricsWriter) font.getMetricsWriter()).setItalicAngle(tokenNumber(token));
						break;
					case 5:
						((FontMetricsWriter) font.getMetricsWriter()).setUnderlinePosition(tokenNumber(token));
						break;
					case 6:
						((FontMetricsWriter) font.getMetricsWriter()).setUnderlineThickness(tokenNumber(token));
						break;
					case 7:
						((FontMetricsWriter) font.getMetricsWriter()).setCapHeight(tokenNumber(token));
						break;
					case 8:
						((FontMetricsWriter) font.getMetricsWriter()).setXHeight(tokenNumber(token));
						break;
					case 9:
						((FontMetricsWriter) font.getMetricsWriter()).ascent = tokenNumber(token);
						break;
					case 10:
						((FontMetricsWriter) font.getMetricsWriter()).descent = tokenNumber(token);
						break;
					case 11:
						((FontMetricsWriter) font.getMetricsWriter()).setStdHW(tokenNumber(token));
						break;
					case 12:
						((FontMetricsWriter) font.getMetricsWriter()).setStdVW(tokenNumber(token));
						break;
					case 13:
						((FontMetricsWriter) font.getMetricsWriter()).setFixedPitch(tokenToBoolean(token));
						break;
					case 14:
						String[] parts = StringUtil.split((String) token.getValue(), ' ', '\t');
						if (parts.length == 4) {
							try {
								((FontMetricsWriter) font.getMetricsWriter()).setBounds(
									new BoundingBox(CharStringSupport.parseDouble(parts[0]),
										CharStringSupport.parseDouble(parts[1]),
										CharStringSupport.parseDouble(parts[2]),
										CharStringSupport.parseDouble(parts[3])));
							} catch (FormatException e) {
							}
						}
						break;
					case 15:
						for (KeyValue item : ((PsArray) token.getValue()).getItems()) {
							if (item.getCode() == 0) {
								String line = (String) item.getValue();
								Iterable<MatchResult> m = metricPattern.findAll(line);
								String advWidthString = StringUtil.EMPTY;
								BoundingBox matrix = null;
								String code = advWidthString;
								String name = code;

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

								MetricEntry entry;
								if (!StringUtil.endsWith(advWidthString, StringUtil.EMPTY)) {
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
									FontMetrics metrics = (FontMetricsWriter) font.getMetricsWriter();
									GlyphKey key = new MetricKey(name);
									double width = CodePointHelper.countCodePoints(code);
									entry = new MetricEntry();
									entry.value = width;
									entry.matrix = matrix;
									metrics.cache.put(key.hashCode(), entry);
								} catch (FormatException e) {
									StringUtil.format("Error happened during parsing glyph {0} metrics", name);
								}
							}
						}

						break;
					case 17:
						for (KeyValue item : ((PsArray) token.getValue()).getItems()) {
							if (item.getCode() == 0) {
								String line = (String) item.getValue();
								MatchResult m = kernPattern.matcher(line);
								if (m.isMatched()) {
									String glyph1 = m.getGroups().getGroup(1).getMatchedText();
									String glyph2 = m.getGroups().getGroup(2).getMatchedText();
									String kern = m.getGroups().getGroup(3).getMatchedText();
									try {
										((FontMetricsWriter) font.getMetricsWriter()).addEdge(
											new MetricKey(glyph1), new MetricKey(glyph2),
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
			for (KeyValue token : ((PrivateDictBlock) sender).getCollected()) {
				applyToken(font, token);
			}
		} else if (sender instanceof CharStringsReader) {
			CharStringsReader charStringReader = (CharStringsReader) sender;
			for (KeyValue token : charStringReader.getValues()) {
				applyToken(font, token);
			}
			font.getCffData().setNameTable(charStringReader.getData());
		}

	}

}
