/*
 * Builds AWT TextMeasurer objects for one string styled by a primary font spec. When a fallback
 * spec is given, the text is split into runs, and the fallback font is used wherever it can
 * display the characters. buildAttributedText gives each run a full attribute map from
 * attributesFor. The two public factories differ only in dropping tracking and in the render
 * context they pass. Each call rebuilds the attributed text from the stored inputs.
 */
package lib.common.internal.paragraph;

import app.graphics.geometry.FontSpec;
import pdf.file.PdfFile;

import java.awt.font.FontRenderContext;
import java.awt.font.TextAttribute;
import java.awt.font.TextMeasurer;
import java.text.AttributedCharacterIterator;
import java.text.AttributedString;
import java.util.HashMap;
import java.util.Map;

public class TextRunMeasurer {

    private final String text;

    private final FontSpec font;

    /**
     * May be null, in which case a single attribute map covers the whole text.
     */
    private final FontSpec fallbackFont;

    private final FontRenderContext renderContext;

    public TextRunMeasurer(String text, FontSpec font, FontSpec fallbackFont, FontRenderContext renderContext) {
        this.text = text;
        this.font = font;
        this.fallbackFont = fallbackFont;
        this.renderContext = renderContext;
    }

    private AttributedString buildAttributedText(boolean ignoreTracking) {
        AttributedString runText = new AttributedString(text);
        // Empty text gets no attributes and creates no font.
        if (text.length() == 0) return runText;
        PdfFile pdfFont = FontSpec.createAttributeOverridden(font);
        Object runFont = pdfFont;

        // When ignoreTracking is true, the run font is derived with TRACKING 0, so letter spacing
        // is dropped. The fallback font is never changed this way.
        if (ignoreTracking) {
            Map tweakAttributes = pdfFont.getAttributes();
            tweakAttributes.put(TextAttribute.TRACKING,0F);
            runFont = pdfFont.deriveFont(tweakAttributes);
        }
        if (fallbackFont == null) {
            Map<TextAttribute, Object> fontMap = attributesFor((PdfFile) runFont);
            runText.addAttributes(fontMap, 0, text.length());
        }
        else {
            PdfFile metaFont = FontSpec.createAttributeOverridden(fallbackFont);
            // alternate between runs the fallback font can and cannot display
            boolean displayFlag = false;
            // Trace of "aΩb" where the fallback font displays only Ω: the span [0,0) is empty,
            // [0,1) uses the primary font, [1,2) uses the fallback, and [2,3) uses the primary
            // font.
            int run, nextRun = 0, failCount = 0;
            for (int i = 0; i < text.length(); i = nextRun) {
                run = i;
                if (displayFlag) nextRun = firstDisplayable(text, run, metaFont);
                else nextRun = firstNonDisplayable(text, run, metaFont);
                // Checked before the counter is incremented. After three consecutive empty spans,
                // the next pass throws instead of looping forever.
                boolean bad = failCount > 2;
                if (bad) throw new IllegalStateException();
                displayFlag = !displayFlag;
                // On an empty span the flag is still flipped, so the next pass searches for the
                // opposite boundary from the same index.
                if (nextRun == run) {
                    ++failCount;
                    continue;
                }
                failCount = 0;
                PdfFile f;
                // The flag has just been flipped. So true means the span was found by
                // firstNonDisplayable, which makes it text the fallback font can display.
                if (displayFlag) f = metaFont;
                else f = (PdfFile) runFont;
                Map<TextAttribute, Object> fontMap = attributesFor(f);
                runText.addAttributes(fontMap, run, nextRun);
            }
        }
        return runText;
    }

    private static int firstNonDisplayable(String text, int index, PdfFile font) {
        int len = text.length();
        while (index < len) {
            char c1 = text.charAt(index);
            if (!font.canDisplay(c1)) {
                // A high surrogate that fails as a lone char is retried as a full code point. If
                // the code point displays, both chars are skipped together.
                if (!Character.isHighSurrogate(c1)) return index;
                else {
                    int c2 = text.codePointAt(index);
                    if (!font.canDisplay(c2)) return index;
                    index += 2;
                }
            }
            else ++index;
        }
        return len;
    }

    private static int firstDisplayable(String text, int index, PdfFile font) {
        // Unlike firstNonDisplayable, this tests single chars only.
        for (int len = text.length(); index < len; index++) {
            if (font.canDisplay(text.charAt(index))) return index;
        }
        return text.length();
    }


    private Map<TextAttribute, Object> attributesFor(PdfFile f) {
        Map<TextAttribute, Object> fontLookup = new HashMap<TextAttribute, Object>();
        fontLookup.put(TextAttribute.FONT, f);
        // Style bits always come from the primary spec, even for fallback runs. For example, flags
        // 0x05 give bold plus underline with regular posture. Family and size come from f.
        if ((font.getStyleFlags() & 0x04) != 0x00) fontLookup.put(TextAttribute.UNDERLINE,
                TextAttribute.UNDERLINE_ON);
        if ((font.getStyleFlags() & 0x08) != 0x00) fontLookup.put(TextAttribute.STRIKETHROUGH,
                TextAttribute.STRIKETHROUGH_ON);
        //---- Slant attribute ----------
        if ((font.getStyleFlags() & 0x02) != 0x00) fontLookup.put(TextAttribute.POSTURE,
                font.getMetrics().getItalicAngle());
        else fontLookup.put(TextAttribute.POSTURE, TextAttribute.POSTURE_REGULAR);
        //---- Weight attribute ----------
        if ((font.getStyleFlags() & 0x01) != 0x00) fontLookup.put(TextAttribute.WEIGHT, TextAttribute.WEIGHT_BOLD);
        //---- Replacement string ----------
        fontLookup.put(TextAttribute.CHAR_REPLACEMENT, null);
        // Justification, width, direction, ligatures and kerning are fixed for every run.
        fontLookup.put(TextAttribute.FAMILY, f.getFamily());
        fontLookup.put(TextAttribute.JUSTIFICATION, TextAttribute.JUSTIFICATION_FULL);
        fontLookup.put(TextAttribute.SIZE, f.getSize2D());
        fontLookup.put(TextAttribute.WIDTH, TextAttribute.WIDTH_REGULAR);
        fontLookup.put(TextAttribute.RUN_DIRECTION, TextAttribute.RUN_DIRECTION_LTR);
        fontLookup.put(TextAttribute.LIGATURES, TextAttribute.LIGATURES_ON);
        fontLookup.put(TextAttribute.KERNING, TextAttribute.KERNING_ON);
        return fontLookup;
    }

    public TextMeasurer createMeasurer() {
        AttributedString runText = buildAttributedText(false);
        AttributedCharacterIterator textIter = runText.getIterator();
        return new TextMeasurer(textIter, renderContext);
    }

    /**
     * Keeps the stored transform but forces anti-aliasing and fractional metrics on, and builds
     * the text with zero tracking.
     */
    public TextMeasurer createMeasurerNoTracking() {
        AttributedString runText = buildAttributedText(true);
        AttributedCharacterIterator textIter = runText.getIterator();
        return new TextMeasurer(textIter,
                new FontRenderContext(renderContext.getTransform(),
                        true, true));
    }
}
