package app.pdf.acroform;

import app.arrays.dynamic.SystemStrings;
import app.chart.model.TextBlock;
import encoding.charset.TextBuilder;
import font.table2.FontRegistry;
import font.table2.GlyphMapper;
import app.geometry.core.ByteUtils;
import app.geometry.core.Conversions;
import app.graphics.geometry.PointF;
import app.graphics.text.DrawColor;
import app.graphics.text.Matrix2;
import app.graphics.text.TextFont;
import app.graphics.text.WordIterator;

/**
 * Writes text-showing operations into a {@link ContentStream}.
 *
 * <p>State tracked here:
 * <ul>
 *   <li>whether a text object ({@code BT}/{@code ET}) is currently open;</li>
 *   <li>the position of the last text run (used to decide between absolute
 *       positioning via {@code Tm} and relative {@code Td}/{@code TD});</li>
 *   <li>the operator that will be used for the next run ({@code Tj} initially,
 *       switching to {@code '} after a move to the next line).</li>
 * </ul>
 */
final class TextShowWriter
{
    private final ContentStream contentStream;
    private final EncryptionContext graphicsContext;

    private boolean inTextObject;
    private String pendingOperator;
    private Matrix2 lastMatrix;
    private float lastX;
    private float lastY;

    TextShowWriter(EncryptionContext graphicsContext, ContentStream contentStream)
    {
        this.graphicsContext = graphicsContext;
        this.contentStream = contentStream;
    }

    final void showText(TextBlock text)
    {
        final String line;
        String lineText = text.getText();

        // Expand tab characters into the configured number of spaces
        if (SystemStrings.indexOfChar(lineText, '\t') != -1)
        {
            final TextBuilder tab = new TextBuilder();
            // The mask reads the tab width as unsigned. A width of 0 drops tabs entirely; a width
            // of 4 turns "a\tb" into "a    b".
            final long tabWidth = graphicsContext.getWriterOptions().getTimeout() & 0xFFFFFFFFL;
            for (int tabCounter = 0; tabCounter < tabWidth; tabCounter += 1)
                tab.appendChar(' ');

            line = tab.toString();
            final TextBuilder expanded = new TextBuilder();

            for (int idx = 0, maxLen = lineText.length(); idx < maxLen; idx += 1)
            {
                final char character = lineText.charAt(idx);
                if (character != '\t') expanded.appendChar(character);
                else expanded.appendString(line);
            }

            lineText = expanded.toString();
        }

        // Determine the level flags, preferring a per-font setting
        final PdfSettings info = graphicsContext.getWriterOptions();

        int lvl;
        if (info.getPdfaLevel().containsName(text.getFont().getFontName()))
            lvl = info.getPdfaLevel().valueOf(text.getFont().getFontName());
        else lvl = info.getLevel();

        final boolean unicode;

        // Flag 1 makes the choice depend on the text. A non-ASCII line also gains flag 2 unless
        // flag 4 is set. Without flag 1, text is always written as Unicode.
        if (Conversions.hasFlag(lvl, 1))
        {
            unicode = !ByteUtils.isAscii(lineText);
            if (unicode && !Conversions.hasFlag(lvl, 4))
            {
                if (!Conversions.hasFlag(lvl, 2))
                    lvl |= 2;
            }
        }
        else
        {
            unicode = true;
        }

        // Fall back to another font when the current one lacks glyphs for the text
        TextFont hostFont = text.getFont();

        // A font lacks coverage when any UTF-16 char maps to its default glyph. Each candidate is
        // tried in order, and "MS Gothic" is the last resort, used without a coverage check.
        if (!fontCovers(hostFont, lineText))
        {
            TextFont dup1, dup2, dup3;

            dup1 = null; final FontRegistry reg1 = FontRegistry.getInstance();
            // "Arial Unicode MS" is a candidate only if the registry already has it cached for
            // this style.
            if (reg1.findCachedFont("Arial Unicode MS", hostFont.getStyle()) != null)
                dup1 = reg1.createFontDefault("Arial Unicode MS", hostFont.getSize(), hostFont.getStyle());
            dup2 = reg1.createFontDefault("MS Gothic", hostFont.getSize(), hostFont.getStyle());
            dup3 = reg1.createFontDefault("Times New Roman", hostFont.getSize(), hostFont.getStyle());

            if ("Arial".equals(hostFont.getFontName()))
            {
                if ((dup1 != null) && fontCovers(dup1, lineText))
                    hostFont = dup1;
                else hostFont = dup2;
            }
            else if (fontCovers(dup3, lineText))
                hostFont = dup3;
            else if ((dup1 != null) && fontCovers(dup1, lineText))
                hostFont = dup1;
            else hostFont = dup2;
        }

        // Retrieve the resource of the font
        final PdfFont resource = graphicsContext.getWriterState().getPattern(hostFont, unicode, lvl);

        // Mode is read from the block's own font, not from the fallback. Mode 1 writes the whole
        // line as one run at the block position, unscaled.
        if (text.getFont().getMode() == 1)
        {
            writeSegment(lineText, resource, text.getMetrics(), 1.0F, unicode, text);
            return;
        }

        String textPart;
        // Duplicated so that advancing per word does not move the block's own position.
        PointF curr = text.getMetrics().duplicate();
        float scale;

        final WordIterator words = new WordIterator(lineText);
        while (words.hasNext())
        {
            final WordIterator.Word word = words.getCurrentWord();
            if (!word.isSpace())
            {
                textPart = word.getText();
                scale = 1.0F;
            }
            else
            {
                // Space runs are lowercased and scaled by the font scale. The pen still advances
                // by the width of the original word text.
                textPart = SystemStrings.toLowerInvariant(word.getText());
                scale = text.getFont().getScale();
            }

            writeSegment(textPart, resource, curr, scale, unicode, text);
            curr.setX(curr.getX() + text.getFont().measureWidth(word.getText()));
        }
    }

    private void writeSegment(String lineText, PdfFont resource, PointF curr, float scale, boolean unicode, TextBlock text)
    {
        // BT is opened lazily by the first run. Opening it resets the pending operator and the
        // matrix used for relative moves.
        if (!inTextObject)
        {
            contentStream.writeName("BT");
            inTextObject = true;
            pendingOperator = "Tj";
            lastMatrix = new Matrix2();
        }

        final GraphicsOps graphics = graphicsContext.getHandler();
        final TextFont mode = text.getFont();

        // Set the font as a resource
        graphics.setFont(resource, mode.getSize(), contentStream);
        graphics.setCharSpacing(text.getMaxWidth(), contentStream);

        // Use the text transformation matrix for specifying the text location
        final Matrix2 text2;
        final float fontAngle;

        // Italic fonts are slanted by 20 degrees
        if (resource.isItalic())
            fontAngle = 0.34906584F;
        else fontAngle = 0;

        // Finally set the text location
        text2 = new Matrix2(1, 0, fontAngle, -1, curr.getX(), curr.getY());
        text2.translate(scale, scale, 0);

        // Relative moves need both the new and previous matrices to be plain y-flipped. If the
        // position is unchanged, nothing is written and the run continues from the current point.
        if (isYFlipped(text2) && isYFlipped(lastMatrix))
        {
            if ((text2.getE() != lastX) || (text2.getF() != lastY))
            {
                // Deltas come from the last matrix, not lastX. lastX may have been advanced past
                // the previous run's width.
                float dx = text2.getE() - lastMatrix.getE();
                float dy = text2.getF() - lastMatrix.getF();

                // A pure vertical move uses the ' operator, which advances by the leading. TL is
                // set first when dy differs from it.
                if (dx == 0)
                {
                    pendingOperator = "'";
                    if (dy != graphicsContext.getHandler().getState().getScale())
                        graphicsContext.getHandler().setTextLeading(dy, contentStream);
                }
                else if (dy == graphicsContext.getHandler().getState().getScale())
                    contentStream.writeOperator("{0} {1} Td", CosWriter.floatToString(dx), CosWriter.floatToString(-dy));
                else
                {
                    // TD both moves and sets the leading, so the tracked state is updated to
                    // match. The y delta is negated because the matrix flips y.
                    contentStream.writeOperator("{0} {1} TD", CosWriter.floatToString(dx), CosWriter.floatToString(-dy));
                    graphicsContext.getHandler().getState().setScale(dy);
                }
                rememberPosition(text2);
                lastMatrix = text2;
            }
        }
        else
        {
            contentStream.writeResource(text2, "Tm");
            rememberPosition(text2);
            lastMatrix = text2;
        }

        // Glyphs are outlined when the stroke colour is not the preset colour or the font is bold.
        boolean asOutline = (DrawColor.notEquals(text.getStrokeColor(), DrawColor.PRESET_COLOR_142)
                || resource.isBold());

        // Text render modes: 0 = fill, 1 = stroke, 2 = fill and stroke
        if (!asOutline)
        {
            applyTextMode(0);
            graphics.setColor(text.getFillColor(), false, contentStream);
        }
        else
        {
            if (DrawColor.notEquals(text.getFillColor(), DrawColor.PRESET_COLOR_142))
            {
                applyTextMode(2);
                graphics.setColor(text.getFillColor(), false, contentStream);
            }
            else applyTextMode(1);

            final boolean invisible = text.getStrokeColor().isTransparent();
            if (resource.isBold() && invisible)
            {
                // A 12pt font gives a 0.4 stroke width for bold text with a transparent stroke
                // colour.
                final float delta = mode.getSize() / 30.0F;
                contentStream.writeOperatorPair("{0} w", CosWriter.floatToString(delta));
                graphics.setColor(DrawColor.notEquals(text.getFillColor(), DrawColor.PRESET_COLOR_142)
                                ? text.getFillColor()
                                : text.getStrokeColor(),
                        true, contentStream);
            }
            else if (!invisible && resource.isBold() || !invisible)
            {
                contentStream.writeOperatorPair("{0} w", CosWriter.floatToString(text.getLineWidth()));
                graphics.setColor(text.getStrokeColor(), true, contentStream);
            }
        }

        // Handle the Unicode case separately from the non-Unicode case
        if (unicode)
        {
            // In this branch the resolved font must be a Type1Font. The other branch requires a
            // TrueTypeFont.
            final Type1Font textMapper = (Type1Font) resource;

            contentStream.writeString("(");

            String replace = "MicrosoftNewTaiLue";
            if (SystemStrings.indexOfString(textMapper.getText(), replace) != -1)
            {
                // Attach a dotted circle after these New Tai Lue vowel signs
                lineText = SystemStrings.replace(lineText, "\u19b5", "\u19b5\u25cc");
                lineText = SystemStrings.replace(lineText, "\u19b6", "\u19b6\u25cc");
                lineText = SystemStrings.replace(lineText, "\u19b7", "\u19b7\u25cc");
                lineText = SystemStrings.replace(lineText, "\u19ba", "\u19ba\u25cc");
            }

            final boolean simplified = textMapper.isSubstituted(lineText, contentStream.getOperators());

            // Ensure close is last
            contentStream.writeName(")");
            contentStream.writeName(pendingOperator);
            // Reset after each run, so ' is used only for the run that follows a line move.
            pendingOperator = "Tj";

            final boolean wrapping = text.getMaxWidth() != 0.0F;
            // The tracked x is advanced only for unsubstituted, non-wrapping runs.
            if (!simplified && !wrapping)
            {
                lastX += text.getBounds3().getWidth();
            }
        }
        else
        {
            final TrueTypeFont textMapper = (TrueTypeFont) resource;
            contentStream.writeString("(");
            textMapper.appendText(lineText);
            contentStream.getOperators().writeEscapedString(lineText);
            contentStream.getOperators().writeNewline();

            // Ensure close is last
            contentStream.writeName(")");
            contentStream.writeName(pendingOperator);
            pendingOperator = "Tj";
        }
    }

    final void reset()
    {
        // Calling this without an open text object writes nothing.
        if (!inTextObject) return;
        contentStream.writeName("ET");
        inTextObject = false;
    }

    private void applyTextMode(int drawMode)
    {
        graphicsContext.getHandler().setTextRenderMode(drawMode, contentStream);
    }

    /**
     * An empty string counts as covered.
     */
    private static boolean fontCovers(TextFont font, String text)
    {
        final int len = text.length();
        final GlyphMapper map = font.getFont().getCmap();

        for (int idx = 0; idx < len; idx += 1)
        {
            final char character = text.charAt(idx);
            final boolean defined = !map.findGlyph(character).equals(map.getDefaultGlyph());

            if (!defined) return false;
        }

        return true;
    }

    // Keep track of the last text position to avoid absolute positioning
    // when relative positioning is possible.
    private void rememberPosition(Matrix2 text2)
    {
        lastX = text2.getE();
        lastY = text2.getF();
    }

    private static boolean isYFlipped(Matrix2 text2)
    {
        return (text2.getA() == 1.0F) && (text2.getB() == 0.0F)
                && (text2.getC() == 0.0F) && (text2.getD() == -1.0F);
    }
}
