/*
 * Builds the normal appearance of a text form field as a list of appearance operators, wrapped in
 * a "Tx" marked-content block after the base field content. When the multiline field is true, the
 * value goes to a paragraph layout; otherwise the code resolves a font (appearance resources, then
 * the AcroForm default resources, then three fallback stages), picks a font size, wraps the value
 * into lines and positions each line by quadding, with comb fields laid out one character per
 * cell. clearContent removes an existing Tx block from an operator list, and writeEntries writes
 * FT and MaxLen into the field dictionary.
 */
package app.forms.widget;

import app.factory.PdfFactory;
import lib.common.cidfont.Type1FontModel;
import app.pdf.color.Color2;
import font.fallback2.FontFallback;
import app.resolver.FallbackResolver;
import app.resolver.FixedResolver;
import app.resolver.NameResolver;
import app.resolver.Resolver;
import app.resolver.StringResolver;
import app.text.layout.TextBuffer;
import app.array.StringUtil;
import app.collections.ArrayStack;
import app.collections.GrowableList;
import app.collections.ObjectList;
import app.collect.ObjectUtil;
import pdf.document.core.PdfHelper;
import pdf.page.content.ResourceHost;
import engine.internal.core.document.model.graphics.nodes.attributes.Attribute;
import pdf.page.operators.textshow.TextShow;
import app.number.value.CompoundTag;
import app.number.value.IndirectReference;
import app.number.value.NumericValue;
import app.number.value.PdfDictionary;
import app.number.value.PdfEncryptable;
import app.number.value.PdfName;
import app.number.value.PdfNamed;
import app.number.value.PdfString;
import app.bitstream.AsciiUtil;
import app.chart.items.PdfUtil;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Text (Tx) form field that builds its own appearance stream.
 */
public class TextFieldAppearance2 extends AcroFormField
{

	/**
	 * Field-level MaxLen; -1 means unset, and getMaxLen returns it only when there is no
	 * annotation dictionary.
	 */
	private int maxLen = -1;

	/**
	 * When true, buildAppearanceOps hands the whole value to ParagraphLayout instead of the
	 * line-by-line path; it is separate from the Multiline flag that isMultiline reads.
	 */
	private boolean multiline;

	TextFieldAppearance2(PdfEncryptable source, DestinationContext context)
	{
		super(source, context);
		multiline = false;
	}

	/**
	 * Binary search between 1 and 80% of the box height, ending when the interval is under 0.1;
	 * returns the lower bound, which always passed the fit test or is the floor of 1. Example:
	 * height 20 starts with high 16. Single-line text must fit the width; multiline text must fit
	 * the height as wrapped lines times 1.52 times the size.
	 */
	private double fitFontSize(String value, Type1FontModel font, double rectWidth, double rectHeight)
	{
		boolean multiLine = isMultiline();
		double high = rectHeight * 0.8D;
		double low = 1.0D;

		// binary search for the largest font size that still fits
		while (high - low >= 0.1D)
		{
			double mid = (high + low) / 2.0D;
			boolean tooLarge;
			if (multiLine)
			{
				ObjectList lines = wrapText(value, font, mid, rectWidth);
				tooLarge = lines.size() * mid * 1.52D > rectHeight;
			}
			else
			{
				double width = font.getDoubleProperty(value, mid);
				tooLarge = width > rectWidth;
			}

			if (tooLarge)
			{
				high = mid;
			}
			else
			{
				low = mid;
			}
		}

		return low;
	}

	/**
	 * Emits relative MoveText/ShowText pairs that centre each character in its own cell. The cell
	 * count comes from getMaxLen, or the text length when MaxLen is negative. The cell width is
	 * the rect width minus twice the border, divided by that count. Output stops at whichever of
	 * cell count or text length is smaller.
	 */
	private void addCombCells(Annotation2 ann, ArrayList<AppearanceOps> lineCmds, String text, Type1FontModel fontModel,
	        double fontSize)
	{
		int cellCount = getMaxLen();

		if (cellCount < 0)
		{
			cellCount = text.length();
		}

		double cellWidth = (ann.getRect().getWidth() - (ann.getBorderStyle().getBorderWidth() << 1)) / (double) cellCount;
		double cellStart = 0.0D;

		if (text.length() > 0)
		{
			measureWidth(PdfUtil.substringLength(text, 1, 1), fontModel, fontSize);
		}

		int index = 0;
		// Moves are relative, so the first per-character move subtracts the border move just
		// added. Glyph i therefore lands at i*cellWidth + offset from the line origin.
		double previousX = getBorderStyle().getBorderWidth();
		AppearanceOps.MoveText move = new AppearanceOps.MoveText(getBorderStyle().getBorderWidth(), 0.0D);
		lineCmds.add(move);

		while (index < cellCount && index < text.length())
		{
			/* Measure the width of this character */
			String character = PdfUtil.substringLength(text, index, 1);

			double charWidth = measureWidth(character, fontModel, fontSize);
			// Centres the glyph in its cell; for example, cell 10 and glyph width 6 give offset 2.
			double offset = (cellWidth - charWidth) / 2.0D;
			double x = cellStart + offset;

			PdfString[] glyphHolder = { null };
			fontModel.encodeText(character, glyphHolder);

			PdfString glyphs = glyphHolder[0];
			move = new AppearanceOps.MoveText(x - previousX, 0.0D);
			lineCmds.add(move);

			AppearanceOps.ShowText showText = new AppearanceOps.ShowText(-1, new TextShow(glyphs));
			lineCmds.add(showText);
			previousX = x;
			cellStart += cellWidth;
			++index;
		}

	}

	/**
	 * Measure the string using the font that has been selected.
	 * 
	 * @param string
	 * @param font
	 * @param fontSize
	 * @return the width, or 0 if it could not be measured
	 */
	private static double measureWidth(String string, Type1FontModel font, double fontSize)
	{
		// Any exception from the font metrics is swallowed, so unmeasurable text counts as width 0
		// and never forces a wrap or shrink.
		double width = 0.0D;

		try
		{
			width = font.getDoubleProperty(string, fontSize);
		}
		catch (Exception e)
		{
		}

		return width;
	}

	/**
	 * Reads MaxLen from the annotation's dictionary, falling back to the field's own dictionary.
	 * 
	 * @param geom
	 * @return
	 */
	private int readMaxLen(Annotation2 geom)
	{
		// The widget annotation's own MaxLen wins over the field dictionary's; -1 is returned when
		// neither has it.
		return PdfHelper.getIntValue(geom.getDict().containsKey("MaxLen") ? geom.getDict() : getDict(),
		        "MaxLen", -1);
	}

	/**
	 * The last parameter is the available width. A value of -1 disables wrapping and returns the
	 * whole normalized text as one line, embedded newlines included. Text containing a space is
	 * split into word tokens and rewrapped by rewrapLines; other text wraps character by
	 * character.
	 */
	private ObjectList wrapText(String text, Type1FontModel model, double fontSizePoints, double symbolic)
	{
		// CRLF and LFCR pairs both become a single LF, so one break is not counted twice.
		String normalized = StringUtil.replace(StringUtil.replace(text, "\r\n", "\n"), "\n\r", "\n");
		ObjectList lines = new GrowableList();

		if (normalized != null)
		{
			if (symbolic == -1.0D)
			{
				lines.add4(normalized);
			}
			else
			{
				if (normalized.indexOf(" ") != -1)
				{
					ObjectList words = new GrowableList();
					StringBuilder word = null;

					for (int index = 0; index < normalized.length(); ++index)
					{
						char c = normalized.charAt(index);

						if (c == ' ')
						{
							// spaces that precede a word stay with it
							boolean onlySpaces = true;

							// A space ends a word only if the word already has a non-space
							// character; otherwise it is kept as leading space. So "a  b" gives
							// tokens "a" and " b": the first space is dropped as the separator and
							// the second stays on the next word.
							if (word != null)
							{
								for (int k = 0; k < word.length(); ++k)
								{
									if (word.charAt(k) != ' ')
									{
										onlySpaces = false;
										break;
									}
								}
							}

							if (onlySpaces)
							{
								if (word == null)
								{
									word = new StringBuilder();
								}

								word.append(c);
								continue;
							}

							words.add4(word.toString());
						}
						else
						{
							if (c != '\n' && c != '\r')
							{
								if (word == null)
								{
									word = new StringBuilder();
								}

								word.append(c);
								continue;
							}

							// A newline flushes any pending word and becomes its own "\n" token,
							// which rewrapLines treats as a forced break.
							if (null != word)
							{
								words.add4(word.toString());
							}

							words.add4("\n");
						}

						word = null;
					}

					if (word != null)
					{
						words.add4(word.toString());
					}

					return this.rewrapLines(words, model, fontSizePoints, symbolic);
				}

				String line = "";

				for (int index = 0; index < normalized.length(); ++index)
				{
					char c = normalized.charAt(index);
					boolean lineBreak = "\r".equals(PdfUtil.substringLength(normalized, index, 1))
					        || "\n".equals(PdfUtil.substringLength(normalized, index, 1));

					// The character is flushed to a new line once adding it would reach or pass
					// the width. An empty line is not emitted, so a single character wider than
					// the box still starts its own line.
					if (lineBreak || measureWidth(PdfUtil.concatObjects(line, c), model, fontSizePoints) >= symbolic)
					{
						if (line.length() > 0)
						{
							lines.add4(line);
						}

						line = "";
					}

					if (c != '\r' && c != '\n')
					{
						line = StringUtil.appendChar(line, c);
					}
				}

				if (!"".equals(line))
				{
					lines.add4(line);
				}
			}
		}

		return lines;
	}

	/**
	 * Joins tokens greedily with one space between them, starting a new line at each newline token
	 * or when the next token would reach the width. A forced break emits the current line even
	 * when empty, so blank lines survive.
	 */
	private ObjectList rewrapLines(ObjectList allTokens, Type1FontModel model, double fontSize, double symbolic)
	{
		ObjectList lines = new GrowableList();
		String line = "";
		Iterator tokens = allTokens.iterator();

		while (tokens.hasNext())
		{
			String token = (String) tokens.next();

			if ("\n".equals(token) || "\r".equals(token)
			        || measureWidth(PdfUtil.concatStrings(line, token), model, fontSize) >= symbolic)
			{
				lines.add4(line);
				line = "";
			}

			if (!"\r".equals(token) && !"\n".equals(token))
			{
				boolean hasContent = !AsciiUtil.isEmpty(line);

				if (hasContent)
				{
					line = StringUtil.concat(line, " ");
				}

				line = StringUtil.concat(line, token);
			}
		}

		if (!AsciiUtil.isEmpty(line))
		{
			lines.add4(line);
		}

		return lines;
	}

	/**
	 * Is this a multi-line field?
	 * 
	 * @return
	 */
	public boolean isMultiline()
	{
		int flags = FormFieldWidget.getFlags(getAnnotationDict());
		// Bit 13 (value 4096) of the field flags is the PDF Multiline flag for text fields.
		return (flags & 1 << 12) != 0;
	}

	@Override
	public String getValue2()
	{
		return super.getValue2();
	}

	@Override
	protected List buildAppearanceOps(final Annotation2.Choice typeInfo, final Annotation2 ann)
	{
		Rectangle bounds = ann.getTransformedRect();
		RichTextStyle appearanceStyle = getDefaultAppearance();

		// A DA entry on the widget annotation replaces the field's default appearance string.
		if (ann.getDict().containsKey("DA"))
		{
			appearanceStyle = new RichTextStyle(ann.getDict().getChild("DA"));
		}

		ArrayList<AppearanceOps> ops = new ArrayList<AppearanceOps>();
		ops.add(new AppearanceOps.BeginMarkedContent("Tx"));
		ops.add(new AppearanceOps.SaveState());

		// start by adding the default content for any form field
		List<AppearanceOps> fieldOps = super.buildAppearanceOps(typeInfo, ann);
		ops.addAll(fieldOps);

		// This branch ends the marked content before restoring state, unlike the closing sequence
		// of the main path.
		if (this.multiline)
		{
			ParagraphLayout layout = new ParagraphLayout(ann, isMultiline());
			double fontSize = this.getDefaultAppearance().getFontSize();

			// A zero DA size means auto size in PDF; this branch substitutes 12 pt.
			if (0.0D == fontSize)
			{
				fontSize = 12.0D;
			}

			String fontName = getDefaultAppearance().getFontName();
			// Builds a CSS-like style such as "text-align:justify;font-size:<size>pt", appending
			// ";$font-resource:<name>" when the default appearance names a font.
			String align = PdfUtil.concatObjects("text-align:justify;font-size:", fontSize, "pt");

			String style = align;

			if (!AsciiUtil.isEmpty(fontName))
			{
				style = StringUtil.concat(align, PdfUtil.concatStrings(";$font-resource:", fontName));
			}

			ParagraphLayout.Style layoutStyle = new ParagraphLayout.Style(style);

			layout.addText(getValue2(), layoutStyle);
			List<AppearanceOps> flowOps = layout.render();
			ops.addAll(flowOps);
			ops.add(new AppearanceOps.EndMarkedContent());
			ops.add(new AppearanceOps.RestoreState());
			return ops;
		}

		double borderWidth = 0.0D;
		if (getBorderStyle() != null)
			borderWidth = getBorderStyle().getBorderWidth();

		ops.add(new AppearanceOps.BeginText());

		Color2 textColor = Color2.BLACK;
		// Single-line fields start at two thirds of the rect height (height 30 gives 20);
		// multiline fields start at 12, and a non-zero DA size overrides either.
		double roughLineHeight = ann.getRect().getHeight() / 1.5D;
		double fontSize;
		if (!isMultiline())
		{
			fontSize = roughLineHeight;
		}
		else
		{
			fontSize = 12.0D;
		}

		String fontName = "Helv";

		if (appearanceStyle != null)
		{
			if (0.0D != appearanceStyle.getFontSize())
			{
				fontSize = appearanceStyle.getFontSize();
			}

			String styleFontName = appearanceStyle.getFontName();
			textColor = new Color2(appearanceStyle.getColor().toArgb());

			if ("".equals(styleFontName) || styleFontName == null)
			{
				styleFontName = fontName;
			}

			fontName = styleFontName;
		}

		// A C entry in the field dictionary supplies the fill colour; otherwise the DA text
		// colour, or black, is used.
		Color2 fillColor = getDict().containsKey("C") ? getColor().toPdfColor() : textColor;

		BridgeDictionary appearance = ann.getAppearanceStream();
		// The N stream's resources are loaded before its Resources dictionary is read, and later
		// edited, directly.
		appearance.get("N").getResources().ensureLoaded();
		PdfDictionary resources = appearance.get("N").getStream().asDictionary().getChild("Resources")
		        .asDictionary();

		String localFontName;
		PdfEncryptable fontObject;

		// look for the font in the appearance stream's own resources
		if (resources.containsKey("Font") && resources.getChild("Font").asDictionary().containsKey(fontName))
		{
			fontObject = resources.getChild("Font").asDictionary().getChild(fontName).getIndirectObject();
			localFontName = fontName;
		}
		else
		{
			fontObject = null;
			localFontName = null;
		}

		PdfDictionary defaultResources;
		PdfDictionary formFonts;

		// a font in the AcroForm's default resources is copied into the appearance resources
		if (getDocument().getDestination().getCatalog().getAcroForm() != null
		        && getDocument().getDestination().getCatalog().getAcroForm().containsKey("DR")
		        && (defaultResources = getDocument().getDestination().getCatalog().getAcroForm().getChild("DR")
		                .asDictionary()).containsKey("Font")
		        && (formFonts = defaultResources.getChild("Font").asDictionary()).containsKey(fontName))
		{
			fontObject = formFonts.getChild(fontName).getIndirectObject();

			if (null != fontObject)
			{
				if (!resources.containsKey("Font"))
				{
					resources.putIndirectEntry("Font",
					        new IndirectReference(ObjectUtil.cast(resources, CompoundTag.class)));
				}

				PdfDictionary fonts = resources.getChild("Font").asDictionary();
				String suffix = "";
				// Compares object ids so the same font object reuses its existing name instead of
				// gaining a suffixed copy.
				boolean sameFont = fonts.containsKey(fontName) && fonts.getChild(fontName).getIndirectObject() != null
				        && fonts.getChild(fontName).getIndirectObject().getObjectId() == fontObject.getObjectId();

				if (!sameFont)
				{
					// find a resource name that is not taken yet
					int counter = 0;
					while (fonts.containsKey(PdfUtil.concatStrings(fontName, suffix)))
					{
						++counter;
						suffix = PdfUtil.concatObjects("_", counter);
					}
				}

				fontName = PdfUtil.concatStrings(fontName, suffix);
				fonts.putIndirectEntry(fontName, fontObject);
			}
		}
		else
		{
			fontName = localFontName;
		}

		ResourceHost resourceHost = PdfFactory.createResourcesWrapper(appearance.get("N").getStream().asDictionary()
		        .getChild("Resources").asDictionary());

		if (getValue2() != null)
		{
			TextBuffer text = new TextBuffer();
			text.setText(getValue2());
			String displayText = text.getDisplayText();

			PdfString glyphs;
			Type1FontModel fontModel;

			// The one-element arrays act as out-parameters that FontFallback.selectFirstMatch
			// overwrites with the chosen glyphs, font model and resource name.
			if (fontObject != null && fontName != null)
			{
				Type1FontModel candidate = PdfFactory.createFontModel(fontObject);
				PdfString[] glyphHolder = { null };
				Type1FontModel[] modelHolder = { candidate };
				String[] nameHolder = { fontName };
				String stripped = PdfHelper.stripControlChars(displayText);
				FontFallback.selectFirstMatch(new Resolver[] { new FixedResolver(modelHolder[0], nameHolder[0]),
				        new NameResolver(modelHolder[0].getBaseFont()), new StringResolver(modelHolder[0]),
				        new FallbackResolver() }, stripped, resourceHost, 1, true, true, glyphHolder, modelHolder,
				        nameHolder);

				glyphs = glyphHolder[0];
				fontModel = modelHolder[0];
				fontName = nameHolder[0];
			}
			else
			{
				glyphs = null;
				fontModel = null;
			}

			// Second stage: retry by the DA font name when the first stage produced no glyphs or
			// name.
			if ((null == glyphs || null == fontName) && null != appearanceStyle
			        && appearanceStyle.getFontName() != null)
			{
				Resolver[] resolvers = { new NameResolver(appearanceStyle.getFontName()),
				        new StringResolver(appearanceStyle.getFontName()) };
				PdfString[] glyphHolder = { glyphs };
				Type1FontModel[] modelHolder = { fontModel };
				String[] nameHolder = { fontName };
				FontFallback.selectFirstMatch(resolvers, PdfHelper.stripControlChars(displayText), resourceHost, 1,
				        true, false, glyphHolder, modelHolder, nameHolder);

				glyphs = glyphHolder[0];
				fontModel = modelHolder[0];
				fontName = nameHolder[0];
			}

			// Last stage: FontFallback.chooseFont picks a font from the text itself when both
			// resolver stages failed.
			if (null == glyphs || null == fontName)
			{
				PdfString[] glyphHolder = { glyphs };
				Type1FontModel[] modelHolder = { fontModel };
				String[] nameHolder = { fontName };
				FontFallback.chooseFont(displayText, resourceHost, glyphHolder, modelHolder, nameHolder);

				glyphs = glyphHolder[0];
				fontModel = modelHolder[0];
				fontName = nameHolder[0];
			}

			if (!isMultiline())
			{
				// choose a font size that will fit
				double widthOfText = fontModel.measure(glyphs, fontSize);

				if (widthOfText > ann.getRect().getWidth())
				{
					// Scales the size so the text takes 80% of the rect width; for example, width
					// 100, text 150 wide at size 20 gives about 10.67.
					fontSize = fontSize * ann.getRect().getWidth() * 0.8D / widthOfText;
				}

			}

			// Without an explicit DA size, the binary search result replaces any size chosen
			// above. The box is shrunk by the border on both sides plus 2.
			if (appearanceStyle == null || appearanceStyle.getFontSize() == 0.0D)
			{
				// no explicit font size: fit the text into the field
				double doubleBorder = borderWidth * 2.0D;
				fontSize = fitFontSize(displayText, fontModel, bounds.getWidth() - doubleBorder - 2.0D,
				        bounds.getHeight() - doubleBorder - 2.0D);
			}

			// -1 tells wrapText not to wrap, so single-line fields keep one line.
			double symbolic = -1.0D;

			if (isMultiline())
			{
				symbolic = bounds.getWidth() - borderWidth * 2.0D - 2.0D;
			}

			ObjectList lines = wrapText(displayText, fontModel, fontSize, symbolic);

			double baseline = bounds.getHeight();
			// For single-line fields the leading equals the box height, so the first line's
			// baseline drops straight to 0, or 0.5 when the page is unrotated.
			double leading = bounds.getHeight();

			if (isMultiline())
			{
				if (bounds.getHeight() > fontSize * 2.0D)
				{
					// Tall multiline boxes get 1.32 times the font size per line; boxes under two
					// lines high use the font size alone.
					leading = fontSize * 1.32D;
				}
				else
				{
					leading = fontSize;
				}

			}
			else
			{
				if (ann.getPageTransform().getRotation() == 0)
					baseline += 0.5D;
			}

			// Quadding 0, 1 and 2 mean left, centred and right; a Q on the widget overrides the
			// field's value.
			int quadding = getQuadding();

			if (ann.getDict().containsKey("Q"))
			{
				quadding = ann.getQuadding();
			}

			double previousX = 0.0D;
			double previousY = 0.0D;
			Iterator lineIterator = lines.iterator();

			while (lineIterator.hasNext())
			{
				String line = (String) lineIterator.next();
				double cellWidth = 0.0D;
				double lineWidth = measureWidth(line, fontModel, fontSize);

				if (isComb())
				{
					int cellCount = readMaxLen(ann);
					// With MaxLen absent, -1 makes cellWidth negative, so the comb placement below
					// is skipped and normal quadding applies.
					cellWidth = (ann.getRect().getWidth() - borderWidth * 2.0D) / (double) cellCount;
					lineWidth = cellWidth * (double) line.length();
				}

				double x;

				if (isComb() && cellWidth > 0.0D)
				{
					switch (quadding)
					{
					case 0:
						x = borderWidth * 2.0D;
						break;

					case 1:

						// Integer division centres on whole cells. With MaxLen 10, 5 characters,
						// cell 10 and border 1: (10-5)/2 = 2 cells, so x = 21.
						x = (double) ((readMaxLen(ann) - line.length()) / 2) * cellWidth + borderWidth;

						break;

					case 2:

						x = (double) (readMaxLen(ann) - line.length()) * cellWidth + borderWidth * 2.0D;
						break;

					default:
						x = 0.0D;
					}

				}
				else
				{
					switch (quadding)
					{
					case 0:
						x = borderWidth * 2.0D;
						break;

					case 1:

						x = (bounds.getWidth() - lineWidth) / 2.0D;

						break;

					case 2:
						x = bounds.getWidth() - borderWidth - lineWidth;
						break;

					default:
						x = 0.0D;
					}
				}

				baseline -= leading;

				// Centres the glyph height vertically in the leading. Single-line example: height
				// 20, size 10, border 1, unrotated gives baseline 0.5 and y = 0.5 + 5 + 1 = 6.5.
				double y = baseline + (leading - fontSize) / 2.0D + borderWidth;
				ops.add(new AppearanceOps.SetFillColor(fillColor));
				ops.add(new AppearanceOps.SetFont(fontName, fontSize));

				// MoveText is relative to the previous line's start, so the delta from the last
				// position is emitted, not the absolute x and y.
				double deltaX = x - previousX;
				double deltaY = y - previousY;

				ops.add(new AppearanceOps.MoveText(deltaX, deltaY));

				if (isComb())
				{
					addCombCells(ann, ops, line, fontModel, fontSize);
				}
				else
				{
					PdfString[] glyphHolder = { null };
					fontModel.encodeText(line, glyphHolder);

					PdfString lineGlyphs = glyphHolder[0];
					AppearanceOps.ShowText showText = new AppearanceOps.ShowText(-1, new TextShow(lineGlyphs));
					ops.add(showText);
				}

				// The line whose baseline falls below the box bottom is still drawn; only the
				// lines after it are dropped.
				if (baseline < 0.0D)
				{
					break;
				}

				previousX = x;
				previousY = y;
			}
		}

		ops.add(new AppearanceOps.EndText());
		ops.add(new AppearanceOps.RestoreState());
		ops.add(new AppearanceOps.EndMarkedContent());
		return ops;
	}

	/**
	 * Removes the operators inside the top-level BMC "Tx" ... EMC block of an existing appearance stream.
	 * 
	 * @param ops
	 */
	@Override
	final void clearContent(final OperatorList ops)
	{

		// find BMC "Tx" ... EMC blocks and delete them
		ArrayList<AppearanceOps> newOperatorList = new ArrayList<AppearanceOps>();
		// Tracks nesting of marked content so the EMC matching the Tx block is found even with
		// nested BMC blocks inside it.
		ArrayStack contentStack = new ArrayStack();
		AppearanceOps.BeginMarkedContent lastOkay = null;
		Iterator iterator = ops.iterator();

		while (iterator.hasNext())
		{
			AppearanceOps appearanceOps = (AppearanceOps) iterator.next();

			// Once a Tx block is open, every following operator is collected, including nested
			// blocks and the matching EMC.
			if (null != lastOkay)
			{
				newOperatorList.add(appearanceOps);
			}

			if (appearanceOps instanceof AppearanceOps.BeginMarkedContent)
			{
				contentStack.push(appearanceOps);

				if (null == lastOkay)
				{
					AppearanceOps.BeginMarkedContent check = (AppearanceOps.BeginMarkedContent) appearanceOps;

					// is this the "Tx" marked content operator?
					if (check.getOperands().size() > 0 && check.getOperands().get4(0) instanceof Attribute)
					{
						if (ObjectUtil.cast(check.getOperands().get4(0), Attribute.class).getValue() instanceof PdfNamed)
						{
							if ("Tx".equals(ObjectUtil.cast(
							        ObjectUtil.cast(check.getOperands().get4(0), Attribute.class).getValue(),
							        PdfNamed.class).toString()))
							{
								// The Tx BMC itself is collected as well, so the whole block,
								// delimiters included, is passed to ops.delete. Any later Tx block
								// outside it is collected too.
								newOperatorList.add(check);
								lastOkay = check;
							}

						}
					}
				}
			}
			else if (appearanceOps instanceof AppearanceOps.EndMarkedContent)
			{
				Object lastSeen = contentStack.pop();

				// was this the last one we started?
				if (lastSeen == lastOkay)
				{
					lastOkay = null;
				}
			}
		}

		ops.delete(newOperatorList);
	}

	/**
	 * Is this a comb field that places characters in fixed-width cells?
	 * 
	 * @return
	 */
	public boolean isComb()
	{
		int flags = FormFieldWidget.getFlags(getAnnotationDict());
		// Bit 25 (0x1000000) of the field flags is the PDF Comb flag.
		return (flags & 0x1000000) != 0;
	}

	@Override
	final void writeEntries(PdfPage p)
	{
		super.writeEntries(p);
		getDict().putEntry("FT", new PdfName("Tx"));

		// MaxLen is written only when maxLen is neither -1 nor 0.
		if (this.maxLen != -1 && 0 != maxLen)
		{
			getDict().putEntry("MaxLen", new NumericValue(maxLen));
		}

		applyAll();
		XmpMetadataReader.ensureMkDictionary(getAnnotationDict());
	}

	final boolean hasMultiline()
	{
		return multiline;
	}

	/**
	 * Get the maximum length.
	 * 
	 * @return
	 */
	public int getMaxLen()
	{
		// With no annotation dictionary the in-memory maxLen is returned; otherwise the field
		// dictionary's MaxLen, defaulting to -1, is used.
		if (getAnnotationDict() == null)
		{
			return maxLen;
		}
		else
		{
			return PdfHelper.getIntValue(getDict(), "MaxLen", -1);
		}
	}

}
