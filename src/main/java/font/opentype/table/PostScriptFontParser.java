/*
 * Reads a PostScript font's whole stream as ASCII text and takes its name from the first /FontName
 * definition. When no definition matches, StringUtil.DEFAULT_NAME is used. Either way the name
 * serves as both names of the returned FontSource.
 */
package font.opentype.table;

import app.array.StringUtil;
import app.array.text.CodePageEncoding;
import app.array.text.regex.MatchList;
import app.array.text.regex.RegexPattern;
import app.files.stream.AsyncStream;

final class PostScriptFontParser {
    /**
     * Group 1 lazily captures the text after the slash up to a non-word character followed by
     * "def" or "readonly def". For "/FontName /MyFont def", group 1 is "MyFont".
     */
    private static RegexPattern fontNamePattern = new RegexPattern("\\/FontName[^\\/]*?\\/((.)*?)((\\Wdef)|(\\Wreadonly def))", 0);

    private FontStreamSource source;
    private FontSource font;

    public PostScriptFontParser() {
    }

    public final FontSource parse(FontStreamSource source) {
        try {
            {
                this.source = source;
                String fontName = StringUtil.DEFAULT_NAME;
                AsyncStream stream = source.openFontStream();
                try {
                    stream.setPosition((long) (0));
                    // The buffer is sized to the full stream length, so the regex sees the entire
                    // file at once.
                    byte[] data = new byte[(int) stream.getLength()];
                    stream.read(data, 0, (int) stream.getLength());
                    String tmp = (CodePageEncoding.getAsciiEncoding()).getString(data);
                    MatchList matches = PostScriptFontParser.fontNamePattern.find(tmp);
                    if (matches.getCount() > 0) {
                        fontName = matches.getMatch(0).getGroups().getGroup(1).getMatchedText();
                    }

                    this.font = new FontSource(fontName, fontName, 1, new LocatedName(this.source));
                } finally {
                    FontStreamSource current = this.source;
                    // The stream is closed only when the source is non-null and reports itself
                    // reusable; otherwise it is left open.
                    if (current != null && current.isReusable()) {
                        stream.close();
                    }
                }

                return this.font;
            }
        } catch (InvalidFontException ex) {
            throw ex;
        } catch (RuntimeException e) {
            // Invalid-font errors are rethrown as they are, while any other runtime error is
            // wrapped in a TableException.
            throw (RuntimeException) new TableException("Unexpected font parsing exception", e);
        }
    }

}
