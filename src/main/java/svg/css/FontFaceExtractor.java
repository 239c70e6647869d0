/*
 * Finds @font-face blocks in SVG style text and registers each font with a FontRegistry.
 * Extraction first parses the text and slices the source lines between each @font-face node and
 * the node after it. If parsing throws or yields no top-level nodes, a lazy regex over the raw
 * text is used instead. loadFontFaces then cuts the family and src out of each block, registering
 * base64 data directly and resolving url paths against the SVG path or baseDir.
 */
package svg.css;

import app.arrays.dynamic.Disposable;
import app.arrays.dynamic.SystemStrings;
import app.arrays.dynamic.UserDirs;
import app.dex.util.access.TypeUtil;
import app.dex.io.Directory;
import app.dex.io.PathUtil;
import app.mapping.GenericList;
import app.net.log.Logger;
import css.escape.ArgumentNullException;
import css.escape.BitPackingWriter;
import css.escape.ChecksumException;
import css.escape.IpAddress;
import font.table2.FontRegistry;
import app.tree.Redirect;
import app.tree.TreeNode;
import app.array.text.regex.RegexPattern;
import app.array.text.regex.MatchResult;

import java.io.File;
import java.util.Iterator;

/**

 Extracts @font-face rules from svg style text and registers their fonts.
 */
public final class FontFaceExtractor {

    /**
     * Fallback base for relative font paths when there is no SVG path; read once at class load.
     */
    private static String baseDir = UserDirs.getDataDir();

    // Parses the style sheet for @font-face rules; falls back to the regex pattern if that fails.
    private static String[] extractFontFaces(String text, String fontPattern) {

        GenericList<String> strings = new GenericList<>();

        try {
            // The parser chain yields a tree whose direct children are the top-level nodes, each
            // carrying a line that is 1-based and a column.
            IpAddress parser = new IpAddress(new BitPackingWriter(new ChecksumException(text)));
            ArgumentNullException root = new ArgumentNullException(parser);
            Redirect node = root.parse();
            node.childAt(0);
            int countChilds = node.childCount();

            if (countChilds > 0) {
                String[] lines = text.split("\n");

                int fromRow;
                int toRow;
                int toRowOffset;

                for (int i = 0; i < countChilds; i++) {
                    TreeNode fontNode = node.childAt(i);
                    if (fontNode.getText().equals("@font-face")) {
                        int entryIndex = i + 1;

                        fromRow = fontNode.getLine() - 1;

                        if (countChilds > entryIndex) {
                            toRow = node.childAt(entryIndex).getLine() - 1;
                            toRowOffset = node.childAt(entryIndex).getColumn();
                        } else {
                            toRow = lines.length - 1;
                            toRowOffset = lines[toRow].length();
                        }

                        StringBuilder buffer = new StringBuilder();
                        buffer.append(lines[fromRow].substring(fontNode.getColumn()));

                        // Runs from fromRow + 1 up to but not including toRow, so in the example
                        // rows 3 to 5 are copied whole; the first and last rows get their column
                        // cuts separately.
                        for (int j = fontNode.getLine(); j < toRow; j++) {
                            buffer.append('\n');
                            buffer.append(lines[j]);
                        }

                        buffer.append(lines[toRow], 0, toRowOffset);
                        // Each slice stops just before the next node's start, and a closing brace
                        // is appended to it.
                        buffer.append("\n}\n");

                        strings.add(buffer.toString());
                    }
                }

                return strings.toArray(new String[0]);
            }
        } catch (RuntimeException exception) {
            // Partial parser results are dropped so the regex pass starts from an empty list.
            Logger.info("Error parsing the font section in svg!");
            strings = new GenericList<>();
            Logger.logException(exception);
        }

        try {
            // The pattern matches lazily from @font-face to the first closing brace, and empty
            // matches are skipped.
            Iterator<MatchResult> iterator = new RegexPattern(fontPattern, 0x42).findAll(text).iterator();
            try {
                while (iterator.hasNext()) {
                    MatchResult match = iterator.next();
                    if (!SystemStrings.isNullOrEmpty(match.getMatchedText())) {
                        strings.addItem(match.getMatchedText());
                    }
                }
            } finally {
                if (TypeUtil.isInstanceOf(iterator, Disposable.class)) {
                    ((Disposable) iterator).dispose();
                }
            }
        } catch (StackOverflowError exception) {
            // A StackOverflowError during matching is logged, and the matches gathered so far are
            // still returned.
            Logger.logException(exception);
        }

        return strings.toArray(new String[0]);
    }

    /**
     * Returns the text after the first startString up to the next endString. A missing start reads
     * from index 0, and a missing end reads to the string's end. For example, start a: and end ;
     * on a:b;c give b.
     */
    private static String substringBetween(String string, String startString, String endString) {

        int num = SystemStrings.indexOfString(string, startString);

        if (num == -1)
            num = 0;
        else
            num += startString.length();

        int num2 = SystemStrings.indexOfFrom(string, endString, num);

        if (num2 == -1)
            num2 = string.length();

        return SystemStrings.substring(string, num, num2 - num);
    }

    public static void loadFontFaces(String text, String svgPath, FontRegistry fontManager) {
        final String pattern = "@font-face(.|\\n)*?}";
        for (String fontFace : extractFontFaces(text, pattern)) {
            // Family is the rest of its line, then the text inside the first pair of double
            // quotes, trimmed. An unquoted name keeps the whole remainder.
            String fontName = substringBetween(fontFace, "font-family:", "\n");
            fontName = SystemStrings.trim(substringBetween(fontName, "\"", "\""));

            String fontData = substringBetween(fontFace, "src:", "\n");
            // Only the src line is searched, so base64 data must start on that line; it runs up to
            // the next double quote.
            int idx = SystemStrings.indexOfString(fontData, "base64,");
            if (idx >= 0) {
                String encodedData = substringBetween(fontData, "base64,", "\"");
                fontManager.addFontEntry(fontName, encodedData);
            } else {
                String fontFileName = substringBetween(fontData, "url(\"", "\"");
                // An empty name is skipped, which also keeps the charAt(0) check below from
                // failing.
                if (SystemStrings.isNullOrEmpty(fontFileName)) {
                    continue;
                }
                String fontSource = PathUtil.normalize(fontFileName);
                // relative path: resolve against the svg path or the base directory
                if (fontFileName.indexOf(':') < 0 && fontFileName.charAt(0) != '/' && !fontFileName.startsWith("\\")) {
                    fontSource = PathUtil.normalize(fontFileName);
                    String dir;
                    if (SystemStrings.isNullOrEmpty(fontSource) || SystemStrings.isNullOrEmpty(svgPath)) {
                        dir = baseDir;
                    } else {
                        dir = PathUtil.normalize(svgPath);
                    }

                    if (!SystemStrings.isNullOrEmpty(dir)) {
                        StringBuilder sb = new StringBuilder();
                        if (fontFileName.startsWith("./") || fontFileName.startsWith(".\\")) {
                            sb.append(dir);
                            sb.append(File.separator);
                            fontFileName = fontFileName.substring(2);
                        } else {
                            sb.append(dir);
                            sb.append(File.separator);
                        }

                        sb.append(fontFileName);
                        fontSource = sb.toString();
                        fontSource = PathUtil.normalize(fontSource);
                    }
                }

                // Only an existing directory reaches setFontFolder; a file path or a missing
                // folder registers nothing.
                if (Directory.exists(fontSource)) {
                    fontManager.setFontFolder(fontSource);
                }
            }
        }
    }
}
