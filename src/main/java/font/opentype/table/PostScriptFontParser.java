package font.opentype.table;

import app.array.StringUtil;
import app.array.text.CodePageEncoding;
import app.array.text.regex.MatchList;
import app.array.text.regex.RegexPattern;
import app.files.stream.AsyncStream;

final class PostScriptFontParser {
    /**
     * Group 1 captures the name after '/FontName', up to the 'def' or 'readonly def' that ends the
     * entry.
     */
    private static RegexPattern fontNamePattern = ((RegexPattern) new RegexPattern("\\/FontName[^\\/]*?\\/((.)*?)((\\Wdef)|(\\Wreadonly def))", (int) (0)));

    private FontStreamSource source;
    private FontSource font;

    public PostScriptFontParser() {
    }

    public final FontSource parse(FontStreamSource source) {
        try {
            {
                this.source = ((FontStreamSource) source);
                String fontName = ((String) StringUtil.DEFAULT_NAME);
                AsyncStream stream = ((AsyncStream) source.openFontStream());
                try {
                    stream.setPosition((long) (0));
                    byte[] data = ((byte[]) new byte[(int) ((int) stream.getLength())]);
                    stream.read((byte[]) data, (int) (0), (int) ((int) stream.getLength()));
                    // The whole font program is decoded as ASCII so the pattern can search it as
                    // text.
                    String tmp = ((String) ((CodePageEncoding.getAsciiEncoding()).getString((byte[]) data)));
                    MatchList matches = ((MatchList) PostScriptFontParser.fontNamePattern.find((String) tmp));
                    // Without a match the font keeps the default name.
                    if ((int) (matches.getCount()) > (int) (0)) {
                        fontName = ((String) matches.getMatch((int) (0)).getGroups().getGroup((int) (1)).getMatchedText());
                    }

                    this.font = ((FontSource) new FontSource((String) fontName, (String) fontName, (int) (1), new LocatedName(this.source)));
                } finally {
                    // The stream is closed only when the source asks for it; otherwise the source
                    // keeps ownership.
                    FontStreamSource current = this.source;
                    if (current != null && current.isReusable()) {
                        stream.close();
                    }
                }

                return this.font;
            }
        } catch (InvalidFontException ex) {
            throw (InvalidFontException) ex;
        } catch (RuntimeException e) {
            throw (RuntimeException) new TableException((String) "Unexpected font parsing exception", (RuntimeException) e);
        }
    }

}
