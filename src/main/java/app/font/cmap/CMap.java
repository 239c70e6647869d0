/*
 * Builds a two-way table between numeric character codes and hex text strings by parsing CMap
 * resources, either predefined ones loaded by name or any supplied stream, and can write the table
 * back out as CMap text. parseCMap reads one token at a time and keeps the previous token, so a
 * section keyword takes its entry count, or the name it refers to, from that token. Every entry
 * goes through addMapping, which fills the forward and reverse dictionaries and tracks code byte
 * widths. A usecmap reference parses another predefined CMap into the same tables. When an output
 * holder is set, every addMapping call rebuilds and re-encodes the whole CMap into it.
 */
package app.font.cmap;

import app.array.ByteMath;
import app.array.CodePointHelper;
import app.array.Disposable2;
import app.array.NotImplementedFailure;
import app.array.ArgumentOutOfRangeException;
import app.array.StringUtil;
import app.array.text.TextBuilder;
import app.bitstream.AsciiUtil;
import app.chart.items.PdfUtil;
import app.collect.ObjectUtil;
import app.collect.StringIndex;
import app.collections.dictionary.ChainedDictionary;
import app.collections.dictionary.ObjectList;
import app.files.stream.AsyncStream;
import app.files.stream.ByteArrayStream;
import app.files.stream.EndOfStreamException;
import app.files.stream.StreamReader;
import app.files.stream.StreamWriter;
import belvivia.core.impl.internal.filters.FilterChain;
import app.number.value.PdfContextHolder;
import app.reflect.lookup.TypeRegistry;

import java.util.Iterator;

/**
 * Represents CMap stream.
 */
public class CMap
{
	/**
	 * Chars that are treated as whitespaces while parsing CMap stream.
	 */
	private static String WHITESPACE_CHARS = "\n\r\b\\\t\f ";

	// Keywords in CMap file, in start sequence.
	private static final StringIndex KEYWORDS = new StringIndex(
		"begincodespacerange", 
		"beginbfchar", 
		"beginbfrange", 
		"begincidchar", 
		"begincidrange", 
		"usecmap", 
		"/WMode", 
		"%%BeginResource:");

	/**
	 * When non-null, addMapping regenerates the full CMap text after every mapping and
	 * reinitializes this holder with the encoded bytes.
	 */
	private PdfContextHolder output;
	/**
	 * True only while a usecmap reference is being parsed, so a /WMode inside the referenced map
	 * cannot change this map's mode flag.
	 */
	private boolean inUseCMap = false;
	
	/**
	 * Byte width of codes. The first mapping sets it, and later mappings may only raise it, up to
	 * 2, while auto-detection is on.
	 */
	private int codeLength = 1;
	/**
	 * Largest byte length seen in mapped text (hex digits divided by 2). It only grows, and only
	 * up to 2.
	 */
	private int maxCodeBytes = 1;
	private boolean codeLengthSet = false;
	/**
	 * When false, addMapping leaves codeLength and maxCodeBytes unchanged.
	 */
	private boolean autoDetectLength = true;

	/**
	 * Hash table that is used to store forward cmap, that is to map from code point to string.
	 */
	public ChainedDictionary<Integer, ObjectList<String>> elementRegistry = new ChainedDictionary<Integer, ObjectList<String>>();

	/**
	 * Hash table that is used to store reverse cmap, that is to map from string to code points.
	 */
	private ChainedDictionary<String, ObjectList<Integer>> unicodeToCode = new ChainedDictionary<String, ObjectList<Integer>>();

	/**
	 * Written as /CMapName by buildCMapBytes, and replaced when a %%BeginResource: CMap line is
	 * parsed.
	 */
	private String cmapName;
	private boolean vertical;
	private String registry;
	private String ordering;
	private int supplement;

	/**
	 *  Default constructor. Creates an empty CMap named Adobe-USC-H.
	 */
	public CMap()
	{
		cmapName = "Adobe-USC-H";
		vertical = true;
		registry = "Adobe";
		ordering = "USC";
		supplement = 0;
	}

	/**
	 *  Creates CMap loading it from stream.
	 */
	public CMap(AsyncStream stream)
	{
		// A truncated stream ends in EndOfStreamException, which is swallowed here, so the CMap
		// keeps whatever mappings were read before the end.
		try
		{
			vertical = true;
			parseCMap(stream);
		}
		catch(EndOfStreamException e)
		{
		}
	}

	/**
	 * Creates CMap loading it from stream, with one-byte codes and no code length detection.
	 * @param stream CMap stream.
	 * @param flags Not used.
	 */
	public CMap(AsyncStream stream, int flags)
	{
		// Parsing has already run with auto-detection on. Only codeLength is reset afterwards, so
		// maxCodeBytes keeps the value detected while parsing.
		this(stream);

		codeLength = 1;
		autoDetectLength = false;
	}

	/**
	 * Creates CMap using it name.
	 * @param name Name of predefined CMap.
	 */
	public CMap(String name)
	{
		// Throws ArgumentOutOfRangeException when no predefined resource has this name.
		parseNamed(name);
	}

	/**
	 * Creates CMap programmatically.
	 * @param name CMap name.
	 * @param isVertical Not used; the mode flag is always set to true.
	 * @param registry Name of font registry.
	 * @param ordering Name of font ordering inside the registry.
	 * @param supplement Supplement number of the ordering.
	 */
	public CMap(String name, boolean isVertical, String registry, String ordering, int supplement)
	{
		this.cmapName = name;
		this.vertical = true;
		this.registry = registry;
		this.ordering = ordering;
		this.supplement = supplement;
	}

	/**
	 *  Reads keyword delimited by chars.
	 */
	private String readDelimited(StreamReader reader, char start, char end)
	{
		// Skips everything up to the next '<', whatever the start and end arguments are, then
		// consumes that '<' and any whitespace after it.
		while (reader.peek() != '<' && !AsciiUtil.isEndOfStream(reader))
			reader.read();
		
		reader.read();
		skipWhitespace(reader);

		TextBuilder builder = new TextBuilder();
		// Collects hex text until whitespace, '>' or end of stream; for example "<0041>" yields
		// "0041".
		while (!AsciiUtil.isEndOfStream(reader) && !isWhitespace(reader) && reader.peek() != '>')
			builder.appendChar((char)reader.read());

		// After the text, skips whitespace and consumes one more char, normally the closing '>'.
		if (!AsciiUtil.isEndOfStream(reader))
		{
			skipWhitespace(reader);

			if (!AsciiUtil.isEndOfStream(reader))
				reader.read();
		}

		return builder.toString();
	}

	/**
	 *  Reads next token, skipping surrounding whitespace. A token that does not start with '<'
	 *  ends before the next '<'.
	 */
	private String readToken(StreamReader reader)
	{
		TextBuilder builder = new TextBuilder();
		skipWhitespace(reader);
		
		// A token that starts with '<' runs to the next whitespace and keeps its brackets. Any
		// other token also stops at '<', so "/Name<0041>" splits into two tokens.
		if (!isStartHex(reader))
        {
            while (!AsciiUtil.isEndOfStream(reader) && !isWhitespace(reader) && !isStartHex(reader))
                builder.appendChar((char)reader.read());
        }
        else
        {
            while (!AsciiUtil.isEndOfStream(reader) && !isWhitespace(reader))
                builder.appendChar((char)reader.read());
        }

		// Trailing whitespace is skipped so that callers peeking at the next char see the next
		// significant one, such as '<' or '['.
		skipWhitespace(reader);

		return builder.toString();
	}

	/**
	 *  Checks whether any predefined CMap with specified name exists.
	 */
	public static boolean exists(String name)
	{
		// Opens the resource only to test whether it is there, and disposes it at once.
		Disposable2 stream = loadPredefined(name);
		boolean exists = stream != null;
		
		if (stream != null)
			stream.dispose();

		return exists;
	}

	/**
	 *  Builds buffer containing the whole CMap stream.
	 */
	private byte[] buildCMapBytes(String cmapName, boolean vertical, String registry, String ordering, int supplement)
	{
		byte[] result;
		ByteArrayStream stream = new ByteArrayStream();
		try
		{
			StreamWriter writer = new StreamWriter(stream);
			try
			{
				int[] rangeGroups = new int[] { 0 };
				// The bfrange sections are built into their own buffer before the header is
				// written, then copied in after the codespace range.
				byte[] rangesBuffer = buildRangeBytes(rangeGroups);

				writer.writeLine("/CIDInit /ProcSet findresource begin");
				writer.writeLine(StringUtil.EMPTY);
				writer.writeLine("12 dict begin");
				writer.writeLine(StringUtil.EMPTY);
				writer.writeLine("begincmap");
				writer.writeLine(StringUtil.EMPTY);
				writer.writeLine("/CIDSystemInfo 3 dict dup begin");

				writer.writeLine(StringUtil.format("/Registry ({0}) def", registry));
				writer.writeLine(StringUtil.format("/Ordering ({0}) def", ordering));
				writer.writeLine(StringUtil.format("/Supplement {0} def", supplement));
				writer.writeLine("end def");
				writer.writeLine(StringUtil.EMPTY);
				
				writer.writeLine(StringUtil.format("/CMapName /{0} def", cmapName));
				writer.writeLine("/CMapType 2 def");
				writer.writeLine(StringUtil.format("/WMode {0} def", vertical ? 0 : 1));
				
				// codespace range over codes mapped to at most 4 chars
				int min = Integer.MAX_VALUE;
				int max = Integer.MIN_VALUE;

				for (int code : elementRegistry.keys())
				{
					String ch = toUnicode(code);
					if (ch.length() <= 4)
					{
						if (code < min)
							min = code;
						
						if (code > max)
							max = code;
					}
				}

				writer.writeLine(StringUtil.concatSpaced("1 ", "begincodespacerange"));
				writer.writeLine(StringUtil.format("<{0}> <{1}>",
					CodePointHelper.formatCodePoint(min, "X4"),
					CodePointHelper.formatCodePoint(max, "X4")));

				writer.writeLine("endcodespacerange");
				// Flushes the writer before raw bytes go directly into the underlying stream.
				// Without this, buffered header text could land after the ranges.
				writer.flush();
				
				stream.write(rangesBuffer, 0, rangesBuffer.length);
				
				writer.writeLine("endcmap");

				writer.writeLine("CMapName currentdict /CMap defineresource pop");
				writer.writeLine("end");
				writer.writeLine("end");
				writer.flush();

				// Rewinds the stream before its contents are taken as the result.
				stream.seek(0L, 0);
				result = stream.toByteArray();
			}
			finally
			{
				writer.dispose();
			}
		}
		finally
		{
			stream.dispose();
		}

		return result;
	}

	/**
	 *  Loads resource with specified name.
	 */
	public static AsyncStream loadPredefined(String name)
	{
		// The name is upper-cased, so lookups ignore case. Callers test the returned stream for
		// null to detect an unknown name.
		String resName = StringUtil.format("com/aspose/pdf/engine/commondata/text/cmaps/PredefinedCMaps/{0}", name.toUpperCase());
		return TypeRegistry.getInstance().loadResource(resName);
	}

	/**
	 *  Builds the bfrange sections of the CMap; groupCount[0] receives the number of sections.
	 */
	private byte[] buildRangeBytes(final int[] groupCount)
	{
		ByteArrayStream stream = new ByteArrayStream();
		try
		{
			StreamWriter writer = new StreamWriter(stream);
		
			int min = Integer.MAX_VALUE;
			int max = Integer.MIN_VALUE;
			try
			{
				// Scans every key for its smallest and largest value. The loop below then walks
				// each integer in between.
				for (int code : elementRegistry.keys())
				{
					if (code < min)
						min = code;
					
					if (code > max)
						max = code;
				}

				ObjectList list = new ObjectList();
                
				// The first range starts at the smallest code, holding that code's first text.
				CodeRange current = new CodeRange(min, min, toUnicode(min));

				for (int i = min + 1; i <= max; i ++)
				{
					// Integers with no mapping are skipped, so a gap in the codes always closes
					// the current range.
					if (!elementRegistry.containsKey(i)) 
						continue;

					String curString = toUnicode(i);

					// A range whose text is longer than four characters cannot be extended
					// arithmetically, so it is closed as a single-code range.
					if (current.name.length() > 4)
					{
						list.add3(current.copy());
						current = new CodeRange(i, i, curString);
						continue;
					}

					// Takes the value that indexOfCodePoint gives for the text. This is compared
					// with the running range's start value plus its length.
					int curInt16 = CodePointHelper.indexOfCodePoint(curString, 515);
					if (current.high + 1 == i)
					{
						int prevInt16 = current.name.length() > 4 ? 0 : CodePointHelper.indexOfCodePoint(current.name, 515);
						// Extends the range only when the code follows directly, its text value
						// equals the start value plus the current length, and the range has not
						// reached 256 codes. For example, codes 0x41 to 0x43 with text values v,
						// v+1 and v+2 form one range <0041> <0043>.
						if (prevInt16 + (current.high - current.low + 1) == curInt16 && (current.high - current.low) != 255)
						{
							current.high++;
							continue;
						}
					}

					list.add3(current.copy());
					current = new CodeRange(i, i, curString);
				}

				// The last open range is never added inside the loop, so it is added here.
				list.add3(current.copy());

				CodeRange[] ranges = (CodeRange[])list.toArray(new CodeRange[0]);

				// Ranges are written in sections of at most 100. For example, 250 ranges give 3
				// sections of 100, 100 and 50 entries.
				groupCount[0] = ranges.length / 100 + 1;
				int lastGroupLen = ranges.length % 100;
				int ind = 0;
				
				for (int i = 0; i < groupCount[0]; i++)
				{
					int gcount = i == groupCount[0] - 1 ? lastGroupLen : 100;

                    writer.writeInt(gcount);
                    writer.writeString(" ");
                    writer.writeLine("beginbfrange");
					
					for (int j = 0; j < gcount; j++, ind++)
					{
						// Each entry is written as low code, high code and the start text of the
						// range.
						CodeRange item = ranges[ind].copy();
						
						writer.writeLine(StringUtil.format("<{0}> <{1}> <{2}>",
							CodePointHelper.formatCodePoint(item.low, "X4"), 
							CodePointHelper.formatCodePoint(item.high, "X4"), 
							item.name));
					}

					writer.writeLine("endbfrange");
				}
				
				writer.flush();
				// Rewinds before the bytes are copied out.
				stream.seek(0L, 0);
				return stream.toByteArray();
			}
			finally
			{
				writer.dispose();
			}
		}
		finally
		{
			stream.dispose();
		}
	}

	// Checks whether current char in reader is whitespace
	private static boolean isWhitespace(StreamReader reader)
	{
		// The whitespace set also includes backspace and backslash. The peeked value is cast to
		// char and wrapped in a one-char string for the lookup.
		return AsciiUtil.contains(WHITESPACE_CHARS, StringUtil.repeatChar(
			(char)reader.peek(), 1));
	}


	// Checks whether current char in reader is '<'
	private static boolean isStartHex(StreamReader reader)
	{
		// True when the next char is '<', the start of a hex string.
		return AsciiUtil.contains("<", StringUtil.repeatChar((char)reader.peek(), 1));
	}

	/**
	 *  Loads CMap stream using it name.
	 */
	private void parseNamed(String name)
	{
		AsyncStream stream = CMap.loadPredefined(name);
		try
		{
			// For an unknown name the exception is thrown inside the try, so the catch below
			// rethrows it with nothing to dispose.
			if (stream != null)
				parseCMap(stream);
			else
				throw new ArgumentOutOfRangeException(StringUtil.format("Unknown name of predefied CMap: {0}", name));
		}
		catch(Throwable p)
		{
			// On failure the stream is disposed before rethrowing. On success it is disposed after
			// the try block.
			if (stream != null)
				stream.dispose();
			throw p;
		}

		stream.dispose();
	}

	/**
	 *  Skips whitespace chars in the reader.
	 */
	private void skipWhitespace(StreamReader reader)
	{
		while (!AsciiUtil.isEndOfStream(reader) && isWhitespace(reader))
		{
			reader.read();
		}
	}

	/**
	 * Parses CIDMap resource.
	 * @param stream CMap stream.
	 */
	private void parseCMap(AsyncStream stream)
	{
		StreamReader reader = new StreamReader(stream);
		try
		{
			// Holds the previous token. For example, "2 beginbfchar" gives prev "2", from which
			// the entry count is taken.
			String prev = StringUtil.EMPTY;
			while (!AsciiUtil.isEndOfStream(reader))
			{
				String token = readToken(reader);
				// Index in KEYWORDS, or no match. begincodespacerange (index 0) and unknown tokens
				// match no case, so codespace entries are read as plain tokens and ignored.
				int oper = KEYWORDS.indexOf(token);

				int count;
				switch (oper)
				{
					// Single CID or Unicode character.
					case 1:
					{
						// The entry count is what countCodePoints gives for the previous token.
						count = CodePointHelper.countCodePoints(prev);
						for (int i = 0; i < count; i++)
						{
							String src = readDelimited(reader, '<', '>');
							skipWhitespace(reader);

							String res = StringUtil.EMPTY;
							// byteLength passed to addMapping is the source hex length divided by
							// 2; for example "<0003>" counts as 2 bytes.
							int ctrlCode = CodePointHelper.indexOfCodePoint(src, 515);
							// A destination that is not a hex string is read as a token, and the
							// hex string of its countCodePoints value becomes the mapping.
							if (reader.peek() != '<')
							{
								res = CodePointHelper.formatCodePoint(CodePointHelper.countCodePoints(readToken(reader)), "X");
								addMapping(ctrlCode, res, true, src.length() / 2);
								continue;
							}

							res = readDelimited(reader, '<', '>');
							int offset = 0;
							boolean prepend = true;
							// Destination text is split into 4-digit chunks. The first chunk is
							// prepended and the rest appended; for example "<0066006C>" adds
							// "0066" at the front and then "006C" at the end.
							while (offset < res.length())
							{
								String element = StringUtil.substring(res, offset, ByteMath.min(4, res.length() - offset));
								addMapping(ctrlCode, element, prepend, src.length() / 2);
								offset += 4;
								prepend = false;
							}
						}

						// Discards tokens up to endbfchar, so extra entries beyond the count are
						// ignored.
						while (!StringUtil.isEqual(readToken(reader), "endbfchar") && !AsciiUtil.isEndOfStream(reader))
						{
						}

						break;
					}

					// Range of CIDs or Unicode characters.
					case 2:
					{
						count = CodePointHelper.countCodePoints(prev);
						for (int i = 0; i < count; i ++)
						{
							String strLow = readDelimited(reader, '<', '>');
							String strHigh = readDelimited(reader, '<', '>');
							int keyLow = CodePointHelper.indexOfCodePoint(strLow, 515);
							int keyHigh = CodePointHelper.indexOfCodePoint(strHigh, 515);

							skipWhitespace(reader);
							switch (reader.peek())
							{
								// An array gives one destination per code from keyLow to keyHigh,
								// each split into 4-digit chunks.
								case '[': 
								{
									reader.read();
									for (int code = keyLow; code <= keyHigh; code++)
									{
										String mapString = readDelimited(reader, '<', '>');
										int offset = 0;
										boolean prepend = true;

										while (offset < mapString.length())
										{
											String element = StringUtil.substring(mapString, offset, ByteMath.min(4, mapString.length() - offset));
											addMapping(code, element, prepend, strLow.length() / 2);
											offset += 4;
											prepend = false;
										}
									}
									break;
								}

								case '<':
								{
									String outName = readDelimited(reader, '<', '>');
									int outLen = outName.length();
									// A destination of up to 8 hex digits is incremented per code.
									// For example, "<0020> <0022> <0041>" maps 0x20, 0x21 and 0x22
									// to the start value plus 0, 1 and 2, formatted to the width
									// that widthSpec gives for the destination length.
									if (outLen <= 8)
									{
										int hex = CodePointHelper.indexOfCodePoint(outName, 515);
										for (int code = keyLow; code <= keyHigh; code ++)
										{
											String num = CodePointHelper.formatCodePoint(hex + (code - keyLow), StringUtil.format("X{0}", ObjectUtil.widthSpec(outLen)));
											int offset = 0;
											boolean prepend = true;
											while (offset < outName.length())
											{
												String element = StringUtil.substring(num, offset, ByteMath.min(4, outName.length() - offset));
												addMapping(code, element, prepend, strLow.length() / 2);
												offset += 4;
												prepend = false;
											}
										}
									}
									else if (keyLow == keyHigh)
									{
										int offset = 0;
										boolean prepend = true;
										while (offset < outName.length())
										{
											String element = StringUtil.substring(outName, offset, ByteMath.min(4, outName.length() - offset));
											addMapping(keyLow, element, prepend, strLow.length() / 2);
											offset += 4;
											prepend = false;
										}
									}
									else
									{
										throw new NotImplementedFailure("Not expected value");
									}
									break;
								}

								default:
								{
									// A non-hex destination gives a start value through
									// countCodePoints. Each code adds its offset from keyLow,
									// formatted as four hex digits.
									int hex = CodePointHelper.countCodePoints(readToken(reader));
									for (int code = keyLow; code <= keyHigh; code ++)
									{
										String resStr = CodePointHelper.formatCodePoint(hex + (code - keyLow), "X4");
										addMapping(code, resStr, true, strLow.length() / 2);
									}
									break;
								}
							}
						}

						while (!StringUtil.isEqual(readToken(reader), "endbfrange") && !AsciiUtil.isEndOfStream(reader))
						{
						}

						break;
					}

					// Single CID character.
					case 3:
					{
						count = CodePointHelper.countCodePoints(prev);
						for (int i = 0; i < count; i ++)
						{
							String strKey = readDelimited(reader, '<', '>');

							skipWhitespace(reader);
							String strRes = StringUtil.EMPTY;
							if (reader.peek() != '<')
							{
								String strHex = readToken(reader);
								strRes = CodePointHelper.formatCodePoint(CodePointHelper.countCodePoints(strHex), "X");
							}
							else
							{
								// Unlike bfchar, the cidchar destination is stored whole, without
								// 4-digit splitting.
								strRes = readDelimited(reader, '<', '>');
							}

							int key = CodePointHelper.indexOfCodePoint(strKey, 515);
							addMapping(key, strRes, true, strKey.length() / 2);
						}

						while (!StringUtil.isEqual(readToken(reader), "endcidchar") && !AsciiUtil.isEndOfStream(reader))
						{ }

						break;
					}

					// Range of CID characters.
					case 4:
					{
						count = CodePointHelper.countCodePoints(prev);
						for (int i = 0; i < count; i++)
						{
							String strLow = readDelimited(reader, '<', '>');
							String strHigh = readDelimited(reader, '<', '>');
							
							int keyLow = CodePointHelper.indexOfCodePoint(strLow, 515);
							int keyHigh = CodePointHelper.indexOfCodePoint(strHigh, 515);

							skipWhitespace(reader);
							switch (reader.peek())
							{
								case '[':
								{
									reader.read();
									for (int code = keyLow; code <= keyHigh; code ++)
									{
										String resStr = readDelimited(reader, '<', '>');
										addMapping(code, resStr, true, strLow.length() / 2);
									}
									break;
								}

								case '<':
								{
									String outName = readDelimited(reader, '<', '>');
									int format = outName.length();
									if (format <= 8)
									{
										int hex = CodePointHelper.indexOfCodePoint(outName, 515);
										for (int code = keyLow; code <= keyHigh; code ++)
										{
											String resStr = CodePointHelper.formatCodePoint(hex + (code - keyLow), StringUtil.format("X{0}", ObjectUtil.widthSpec(format)));
											addMapping(code, resStr, true, strLow.length() / 2);
										}
									}
									else if (keyLow == keyHigh)
									{
										addMapping(keyLow, outName, true, strLow.length() / 2);
									}
									else
									{
										throw new NotImplementedFailure("Not expected value");
									}
									break;
								}

								default:
								{
									// Without a hex or array destination, the output width comes
									// from the length of the high source code.
									int format = strHigh.length();
									int hex = CodePointHelper.countCodePoints(readToken(reader));
									for (int code = keyLow; code <= keyHigh; code++)
									{
										String resStr = CodePointHelper.formatCodePoint(hex + (code - keyLow), StringUtil.format("X{0}", ObjectUtil.widthSpec(format)));
										addMapping(code, resStr, true, strLow.length() / 2);
									}
									break;
								}
							}
						}

						while (!StringUtil.isEqual(readToken(reader), "endcidrange") && !AsciiUtil.isEndOfStream(reader))
						{
						}

						break;
					}

					// Reference to the other CMap.
					case 5:
					{
						inUseCMap = true;
						try
						{
							// The referenced name is the part of the previous token after its last
							// '/'; for example "/Base-H usecmap" loads "Base-H" into these same
							// tables.
							parseNamed(StringUtil.afterLastChar(StringUtil.normalize(prev), '/'));
						}
						finally
						{
							// Resets the flag even when the nested parse throws, so later /WMode
							// tokens in this map still apply.
							inUseCMap = false;
						}
						break;
					}
					// Writing mode.
					case 6:
					{
						String val = readToken(reader);
						
						if (val != null && !StringUtil.isEqual(val, StringUtil.EMPTY) && !inUseCMap)
						{
							// vertical becomes true only when countCodePoints gives zero for the
							// value token. An empty value leaves the flag unchanged.
							vertical = CodePointHelper.countCodePoints(val) == 0;
						}
						break;
					}

					// Line with cmap name.
					case 7:
					{
						String cm = readToken(reader);
						// Only a "%%BeginResource: CMap (Name)" line renames the CMap, using the
						// text between the parentheses of the next token.
						if ("CMap".equals(cm))
						{
							cmapName = StringUtil.between(readToken(reader), '(', ')');
						}
						break;
					}
				}

				prev = token;
			}
		}
		catch(RuntimeException e)
		{
			// A runtime failure at the end of the stream becomes EndOfStreamException. One raised
			// mid-stream is dropped, and parsing stops with what was read so far.
			if (AsciiUtil.isEndOfStream(reader))
				throw new EndOfStreamException("Unexpected end of CMap stream", e);
		}
		finally
		{
			reader.dispose();
		}
	}

	/**
	 *  Gets the output holder of the CMap.
	 */
	public final PdfContextHolder getOutput()
	{
		return output;
	}

	protected final void setVertical(boolean value)
	{
		vertical = value;
	}

	/**
	 *  Gets the writing mode flag.
	 */
	public final boolean isVertical()
	{
		return vertical;
	}

	/**
	 *  The code space of the CMap, which tells the writing mode and the text of a code: the CMap
	 *  itself.
	 */
	public final CMap getCodeSpace()
	{
		// Returns this same instance; no separate code space object exists.
		return this;
	}

	public final boolean isHorizontal()
	{
		return !vertical;
	}

	/**
	 *  The text of a code, as toUnicode gives it; empty when the code has none.
	 */
	public final String decodeCode(int code)
	{
		return toUnicode(code);
	}

	protected final void setCMapName(String value)
	{
		cmapName = value;
	}

	/**
	 *  Adds additional mapping into CMap.
	 */
	public final void addMapping(int code, String unicode, boolean prepend, int byteLength)
	{
		// Width tracking: with byteLengths 1, 2, 3 in turn, codeLength becomes 1, then 2, and
		// stays 2. The text "0041" counts as length 2 for maxCodeBytes.
		if (this.autoDetectLength && byteLength > 0)
		{
			if (!this.codeLengthSet)
			{
				this.codeLength = byteLength;
				this.codeLengthSet = true;
			}
			else if (byteLength > this.codeLength && byteLength <= 2)
				this.codeLength = byteLength;

			int len = unicode.length() / 2;
			if (len > this.maxCodeBytes && len <= 2)
				this.maxCodeBytes = len;
		}
		
		// The same key conversion is used here and in getCodes, so the forward and reverse tables
		// stay consistent.
		String positive = StringUtil.toKey(unicode);
		if (!elementRegistry.containsKey(code))
			elementRegistry.put(code, new ObjectList<String>());
		
		ObjectList codeList = (ObjectList)elementRegistry.get(code);
		// Prepending puts the newest mapping first, and toUnicode returns the first entry, so a
		// prepended mapping wins over older ones for the same code.
		if (!prepend)
			codeList.add3(positive);
		else
			codeList.insertAt(0, positive);
		
		// The reverse table keeps every code mapped to this text, in the same prepend or append
		// order.
		if (!unicodeToCode.containsKey(positive))
			unicodeToCode.put(positive, new ObjectList<Integer>());

		if (!prepend)
			((ObjectList)unicodeToCode.get(positive)).add3(code);
		else
			((ObjectList)unicodeToCode.get(positive)).insertAt(0, code);

		if (output == null)
			return;

		// The whole CMap is rebuilt and re-encoded on every call while an output is attached, so
		// the cost grows with the table size.
		byte[] encoded = PdfUtil.createFilter(0).encode(buildCMapBytes(this.cmapName, this.vertical, this.registry, this.ordering, this.supplement));
		
		output.getAccessor().initialize(FilterChain.createFilter(0), output,
			new ByteArrayStream(encoded));
	}

	// Return Unicode corresponding to some code for the CMap.
	public String toUnicode(int code)
	{
		// A one-element array receives the value from tryGetValue. An absent code gives the empty
		// string.
		Object[] out = new Object[] { null };
		ObjectList list = (ObjectList)(elementRegistry.tryGetValue(code, out) ? out[0] : null);
		
		if (list != null && list.size() > 0)
			return (String)list.getAt(0);
		
		return StringUtil.EMPTY;
	}

	public int[] getCodes(String name)
	{
		// Converts the name with toKey, as addMapping did, before the lookup.
		String ch = StringUtil.toKey(name);
		Object[] out = new Object[] { null };
		
		if (unicodeToCode.tryGetValue(ch, out))
		{
			ObjectList list = (ObjectList)out[0];
			int[] result = new int[list.size()];
			int counter = 0;
			
			for (Object code : list)
			{
				result[counter] = (Integer)code;
				counter ++;
			}

			return result;
		}

		// Text with no codes yields {0}, which cannot be told apart from text mapped only to code
		// 0.
		return new int[] { 0 };
	}

	protected final void setRegistry(String value)
	{
		registry = value;
	}


	public String[] getUnicodeArray(int code)
	{
		Object[] out = new Object[] { null };
		ObjectList list = (ObjectList)(elementRegistry.tryGetValue(code, out) ? out[0] : null);

		// Returns every text mapped to the code, newest prepended first. An unmapped code gives a
		// one-element array holding the empty string.
		if (list != null && list.size() > 0)
			return (String[])list.toArray(new String[0]);

		return new String[] { StringUtil.EMPTY };
	}

	protected final void setSupplement(int value)
	{
		supplement = 0;
	}

	protected final void setOrdering(String value)
	{
		ordering = value;
	}

	public final void setOutput(PdfContextHolder value)
	{
		output = value;
	}

	public final int getCodeLength()
	{
		return codeLength;
	}

	protected final void setTwoByteCodes(int value)
	{
		codeLength = 2;
	}

	public final int getMaxCodeBytes()
	{
		return maxCodeBytes;
	}

	/**
	 *  Gets an array of all codes found in CMap
	 */
	public final int[] getAllCodes()
	{
		// Codes are returned in the order the dictionary's key collection iterates them.
		int[] found = new int[elementRegistry.keys().size()];
		Iterator iterator = elementRegistry.keys().iterator();
		int index = 0;

		while (iterator.hasNext())
		{
			found[index] = (Integer)iterator.next();
			index++;
		}

		return found;
	}
}
