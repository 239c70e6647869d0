/*
 * Chooses and measures fonts for text. findFallbackFont checks whether a font spec can show a
 * string, sorts the first characters it cannot show into ScriptBlock groups, and walks per-block
 * fallback tables from ScriptFallbacks to pick a replacement spec. That spec is sized by a
 * per-block scale or by a capped height match. The metric helpers turn a family's raw units for a
 * style into sizes, and findFallbackFont's height check relies on getAscent and getDescent.
 * Smaller helpers move symbol-font text into the 0xF000 range, swap an ellipsis for three dots,
 * and build families, with parseOrDefault using the shared static fallbackChain.
 */
package font.fallback;

import app.core.engine.render.graphics.text.chars.CharClassifier;
import app.font2.FontResource;
import app.graphics.geometry.FontFamily;
import app.graphics.geometry.FontSpec;
import app.graphics.geometry.GraphicsContext;
import app.imaging.units.HeaderInfo;
import pdf.file.PdfFile;

public class FontFallback {

    /**
     * Shared by every caller: parseOrDefault hands it to each FontFamily it builds, and
     * getFallbackChain returns it.
     */
    private static FontResource fallbackChain;

    /**
     * The family's getWidth value for the style is taken as the raw ascent and scaled through
     * scaleMetric.
     */
    public static float getAscent(FontSpec fontSpec, int fontGroup) {
        FontFamily font2 = fontSpec.getFamily();
        return scaleMetric(font2, fontSpec, fontGroup, font2.getWidth(fontGroup));
    }

    /**
     * Converts font units to size: ascent 800, fontSize 12 and maxGlyphSize 1000 give 800 * 12 /
     * 1000 = 9.6. A zero maxGlyphSize yields an infinite or NaN float.
     */
    public static float scaleValue(float fontSize, float maxGlyphSize, int ascent) {
        return (float) ascent * fontSize / maxGlyphSize;
    }

    public static FontSpec withFallback(FontSpec fontSpec, String str) {
        return findFallbackFont(fontSpec, str, 0);
    }

    /**
     * With no graphics context, a dpi of 1 is passed to the unit conversion.
     */
    public static float weightedSize(float fontSize, int fontGroup, GraphicsContext g2) {
        return (float) HeaderInfo.convertUnits(fontGroup, g2 == null ? 1 : g2.getDpi(), fontSize);
    }

    /**
     * Any exception from the FontFamily constructor turns into a null result.
     */
    public static FontFamily parseOrNull(String fontName) {
        try {
            return new FontFamily(fontName);
        } catch (Exception unused) {
            return null;
        }
    }

    /**
     * Picks a font able to display the whole text, based on the scripts found from the first
     * character the given font cannot display. {@code i} suitable candidates are skipped
     * before one is taken, unless the candidate is the last family of its group.
     */
    public static FontSpec findFallbackFont(FontSpec fontSpec, String str, int i) {
        FontSpec fontSpec2 = fontSpec;
        String[] preferredFamilies = ScriptFallbacks.getSymbolFonts();
        ScriptBlock[] mainBlocks = ScriptBlock.copyOfValues();
        // Fonts named in the symbol list, in any letter case, are returned at once without a
        // display check.
        for (String prefFamily : preferredFamilies) {
            if (prefFamily.equalsIgnoreCase(fontSpec2.getName())) {
                return fontSpec2;
            }
        }
        int charPos = FontSpec.toAwtFont(fontSpec2).canDisplayUpTo(str);
        // A result of -1 means every character can be shown, so the original spec is kept.
        if (charPos == -1) {
            return fontSpec2;
        }
        int kk = mainBlocks.length;
        // matches is indexed by block ordinal and sized to the number of blocks, so every ordinal
        // fits.
        boolean[] matches = new boolean[kk];
        for (int uu = 0; uu < mainBlocks.length; uu = uu + 1) {
            matches[mainBlocks[uu].ordinal()] = false;
        }
        char[] chars = str.toCharArray();
        // only the first 100 characters are inspected
        int maxCheck = Math.min(chars.length, 100);
        int mainCount = 0;
        // Scanning starts at the first character that cannot be shown and stops at maxCheck or
        // once every block has matched. If that position is already 100 or more, nothing is
        // scanned and mainCount stays 0.
        while (charPos < maxCheck && mainCount < matches.length) {
            // One character can mark several blocks, but each block is counted once. For "ab中"
            // with 中 missing, the scan starts at index 2 and marks CJK.
            for (ScriptBlock block : mainBlocks) {
                if (!matches[block.ordinal()]) {
                    int[][] unicodeBlock = ScriptFallbacks.getBlockRanges(block);
                    if (unicodeBlock != null) {
                        for (int tt = 0; tt < unicodeBlock.length; tt++) {
                            if (chars[charPos] >= unicodeBlock[tt][0] && chars[charPos] <= unicodeBlock[tt][1]) {
                                matches[block.ordinal()] = true;
                                mainCount++;
                                break;
                            } else if (chars[charPos] == ' ' && block == ScriptBlock.LATIN) {
                                matches[block.ordinal()] = true;
                                mainCount++;
                                break;
                            }
                        }
                    }
                }
            }
            charPos = charPos + 1;
        }
        // Only the name of this default-family spec is used, to skip fallback files that share the
        // default font's name unless their family name is also that name.
        FontSpec fontTest = new FontSpec(FontFamily.getDefault(), 10.0f);
        PdfFile[][] fontGroup = ScriptFallbacks.getInstance().getFallbackFonts();
        String[][] fontName = ScriptFallbacks.getInstance().getFontNameTable();
        int groupMatch = 0;
        // Row h of both tables belongs to the block with ordinal h.
        for (int h = 0; h < mainBlocks.length; h = h + 1) {
            for (int g = 0; g < fontGroup[h].length; g = g + 1) {
                PdfFile fontIn = fontGroup[h][g];
                String fontFamilyName;
                // When a row has more files than names, the family comes from the file itself.
                if (fontGroup[h].length > fontName[h].length) {
                    fontFamilyName = fontIn.getFamily();
                } else {
                    fontFamilyName = fontName[h][g];
                }
                if (fontTest.getName().equalsIgnoreCase(fontIn.getName()) && !fontTest.getName().equalsIgnoreCase(fontFamilyName)) {
                    continue;
                }
                else if(fontIn.canDisplayUpTo(str)==-1){
                    // Within this loop h is always below mainBlocks.length, so a candidate
                    // qualifies only when its own block was matched.
                    if(h<mainBlocks.length&&matches[h] || h>=mainBlocks.length&&mainCount>0) {
                        // groupMatch counts skips across all rows, and the last name of a row is
                        // never skipped. With i = 1, the first qualifying candidate at g = 0 in a
                        // three-name row is skipped and the next one is taken.
                        if (i > groupMatch && g < fontName[h].length - 1) {
                            groupMatch = groupMatch + 1;
                            continue;
                        }
                        float scale = ScriptFallbacks.getInstance().getScale(mainBlocks[h]);
                        // Size is multiplied by the block scale, and style, underline, strikeout
                        // and charset are copied.
                        FontSpec newFont = new FontSpec(fontFamilyName, fontSpec2.getSize() * scale, fontSpec2.getStyle(), fontSpec2.getUnderline(), fontSpec2.getStrikeout(), fontSpec2.getCharset());
                        // A scaled font is returned as is, with no height matching.
                        if (scale != 1) {
                            return newFont;
                        }
                        float oldHeight = getAscent(fontSpec2, fontSpec2.getStyle()) + getDescent(fontSpec2, fontSpec2.getStyle());
                        float newHeight = getAscent(newFont, newFont.getStyle()) + getDescent(newFont, newFont.getStyle());
                        // enlarge a smaller fallback by at most 10%
                        if (newHeight < oldHeight) {
                            // Old height 12 against new height 10 gives a ratio of 1.2, capped at
                            // 1.1, so a 10pt size becomes 11pt.
                            float maxScale = Math.min(oldHeight / newHeight, 1.1f);
                            newFont = new FontSpec(newFont.getFamily(), newFont.getSize() * maxScale, newFont.getStyle(), newFont.getUnderline(), newFont.getStrikeout(), newFont.getCharset());
                        }
                        return newFont;
                    }
                }
            }
        }
        // Reached when no table entry qualifies, so the caller keeps its font.
        return fontSpec2;
    }

    public static float scaleMetric(FontFamily fontFamily, FontSpec fontSpec, int i, int i2) {
        // The AWT font's float size serves as fontSize, and the family's maximum glyph size for
        // style i as the divisor.
        return scaleValue(fontSpec.getAwtFont().getSize2D(), fontFamily.getMaxGlyphSize(i), i2);
    }

    /** Moves every character into the 0xF000 range when the family is one of the symbol families. */
    public static String mapToPrivateUse(String str, String str2) {
        for (String str3 : ScriptFallbacks.getSymbolFonts()) {
            if (str3.equalsIgnoreCase(str)) {
                char[] charArray = str2.toCharArray();
                for (int i = 0; i < charArray.length; i++) {
                    // OR-ing sets the top four bits: 'A' (0x41) becomes 0xF041, while 0x0641
                    // becomes 0xF641.
                    charArray[i] = (char) (charArray[i] | '\uf000');
                }
                return new String(charArray);
            }
        }
        return str2;
    }

    /** Moves every character into the 0xF000 range when the caller already knows the font is a symbol font. */
    public static String mapToPrivateUse(boolean symbolFont, String str) {
        if (!symbolFont) {
            return str;
        }
        char[] charArray = str.toCharArray();
        for (int i = 0; i < charArray.length; i++) {
            charArray[i] = (char) (charArray[i] | '\uf000');
        }
        return new String(charArray);
    }

    public static boolean containsNoSpecial(FontSpec fontSpec, String str) {
        int length = str.length();
        int i = 0;
        // Each char index is checked, so a surrogate pair is tested as its full code point and
        // then as its low surrogate alone. An empty string returns true.
        while (i < length) {
            int codePointAt = str.codePointAt(i);
            if (CharClassifier.isSpecial(codePointAt)) {
                return false;
            }
            i += 1;
        }
        return true;
    }

    public static float getLeading(FontSpec fontSpec, int i) {
        FontFamily font2 = fontSpec.getFamily();
        // Raw leading is height minus ascent minus descent: 1200 - 900 - 250 gives 50 units before
        // scaling.
        return scaleMetric(font2, fontSpec, i, (font2.getHeight5(i) - font2.getWidth(i)) - font2.getDescent2(i));
    }

    public static FontFamily parseOrDefault(String fontName) {
        try {
            // Any construction failure falls back to the default family instead of null.
            return new FontFamily(fontName, fallbackChain);
        } catch (Exception unused) {
            return FontFamily.getDefault();
        }
    }

    public static boolean isKnownFamily(String fontName) {
        // A null name is never known, and matching ignores letter case.
        if (fontName != null) {
            for (String known : ScriptFallbacks.getSymbolFonts()) {
                if (known.equalsIgnoreCase(fontName)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static String replaceEllipsis(FontSpec fontSpec, String str) {
        // The swap is tried only when the text has an ellipsis and the font cannot show the whole
        // text.
        if (str.contains("…") && fontSpec.getAwtFont().canDisplayUpTo(str) != -1) {
            String str2 = str.replaceAll("…", "...");
            // The dotted text is kept only if it is then fully displayable. Otherwise the
            // original, with its ellipsis, is returned.
            if (fontSpec.getAwtFont().canDisplayUpTo(str2) == -1) {
                return str2;
            }
        }
        return str;
    }

    public static float getFullHeight(FontSpec fontSpec, int i) {
        FontFamily font2 = fontSpec.getFamily();
        // The raw height is scaled like the other metrics, using the same size and maximum glyph
        // size.
        return scaleMetric(font2, fontSpec, i, font2.getHeight5(i));
    }

    public static FontResource getFallbackChain() {
        return fallbackChain;
    }

    public static float getDescent(FontSpec fontSpec, int i) {
        FontFamily font2 = fontSpec.getFamily();
        return scaleMetric(font2, fontSpec, i, font2.getDescent2(i));
    }
}
