/*
 * Wraps a token whose text may hold CSS backslash escapes, and offers both the raw name and a
 * lazily built, cached unescaped form. Static helpers take a Redirect node, cast its target to
 * this class and read its unescaped text, whole or without the first character. The rest
 * implements the GlyphTable accessors over fields inherited from AbstractToken, plus a source and
 * a token index.
 */
package css.escape;

import app.tree.Redirect;
import app.tree.TreeNode;
import app.core.lib.internal.base.util.regex.RegexPattern;
import font.table.AbstractToken;
import font.table.GlyphTable;
import font.table.Leaf;
import app.arrays.dynamic.SystemStrings;
import encoding.charset.TextBuilder;

public class CssIdentifier extends AbstractToken implements GlyphTable {
    /**
     * Matches a backslash plus one to six hex digits, newlines, carriage returns or form feeds,
     * together with any whitespace after them, so the space that ends an escape goes with it.
     */
    private static final RegexPattern CSS_ESCAPE_PATTERN = new RegexPattern("\\\\([\\n\\r\\f0-9a-fA-F]{1,6})\\s*");
    private String unescapedValue;
    private BitPackingWriter.Source source;
    private String text;
    private int tokenIndex = -1;

    public CssIdentifier(int token, BitPackingWriter.Source source) {
        super(token);
        // The given source is wrapped in a new Source here, while setSource stores its argument as
        // is.
        this.source = new BitPackingWriter.Source(source);
    }

    public CssIdentifier(int token, BitPackingWriter.Source source, int start, int length) {
        super(token);
        this.source = new BitPackingWriter.Source(source);
        this.startIndex = start;
        this.stopIndex = length;
    }

    public CssIdentifier(Leaf parent, int token, int count, int capacity, int flags) {
        super(parent, token, count, capacity, flags);
    }

    /**
     * Requires a Redirect whose target is a CssIdentifier, or the casts throw; the first unescaped
     * character is dropped, so "#main" gives "main".
     */
    public static String identifierSuffix(TreeNode left) {
        return SystemStrings.substringFrom(((CssIdentifier) ((Redirect) left).getTarget()).getUnescaped(), 1);
    }

    /**
     * Gives the same result as identifierSuffix for the same node.
     */
    public static String identifierTail(TreeNode left) {
        return SystemStrings.substringFrom(((CssIdentifier) ((Redirect) left).getTarget()).getUnescaped(), 1);
    }

    public static String getText(TreeNode node) {
        return ((CssIdentifier) ((Redirect) node).getTarget()).getUnescaped();
    }

    // Resolves hex escapes first, then drops any backslashes that remain.
    public String getUnescaped() {
        // The result is cached; while the raw text is null nothing is stored and later calls try
        // again. Text set by setName is not used here, since only rawText is read.
        if (unescapedValue == null && rawText() != null) {
            String value = rawText();
            if (SystemStrings.indexOfChar(value, '\\') != -1) {
                value = CSS_ESCAPE_PATTERN.replaceAll(value, new UnescapeResolver(this));
            }
            // A backslash the pattern cannot match, as in "a\-b", is removed here, giving "a-b".
            if (SystemStrings.indexOfChar(value, '\\') != -1) {
                value = SystemStrings.replaceValue(value, "\\", SystemStrings.EMPTY);
            }
            unescapedValue = value;
        }
        return unescapedValue;
    }

    public BitPackingWriter.Source getSource() {
        return source;
    }

    @Override
    public String toString() {
        TextBuilder builder = new TextBuilder();
        // Produces "/", the source, "/", then the base token's text.
        builder.appendString("/").appendObject(source).appendString("/").appendString(super.toString());
        return builder.toString();
    }

    public CssIdentifier setSource(BitPackingWriter.Source source) {
        this.source = source;
        return this;
    }

    /** The text set through setName, else the characters the token covers. */
    @Override
    public String getName() {
        return text != null ? text : rawText();
    }

    @Override
    public void setName(String name) {
        this.text = name;
    }

    /** The token's kind. */
    @Override
    public int getType() {
        return token;
    }

    @Override
    public void setType(int type) {
        this.token = type;
    }

    /** The line of the first character, from 1. */
    @Override
    public int getLine() {
        return line;
    }

    @Override
    public void setLine(int line) {
        this.line = line;
    }

    /** The column of the first character, from 0. */
    @Override
    public int getColumn() {
        return column;
    }

    @Override
    public void setColumn(int column) {
        this.column = column;
    }

    @Override
    public int getChannel() {
        return channel;
    }

    @Override
    public void setChannel(int channel) {
        this.channel = channel;
    }

    /** The token's position in its token stream. */
    @Override
    public int getTokenIndex() {
        return tokenIndex;
    }

    void setTokenIndex(int tokenIndex) {
        this.tokenIndex = tokenIndex;
    }
}
