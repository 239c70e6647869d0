package css.escape;

import font.table.GlyphTable;
import font.table.ParseContext;

import java.util.ArrayList;
import java.util.List;

/**
 * All tokens of a style sheet, read from the lexer at once and numbered in order; the last one is
 * of type EOF. getTable(1) is the current token, getValue(i) the type of getTable(i).
 */
public class IpAddress implements ParseContext {
    private final List<CssIdentifier> tokens = new ArrayList<CssIdentifier>();
    private int index;

    public IpAddress(BitPackingWriter lexer) {
        CssIdentifier token;
        do {
            token = lexer.nextToken();
            token.setTokenIndex(tokens.size());
            tokens.add(token);
        } while (token.getType() != BitPackingWriter.EOF);
    }

    @Override
    public int getIndex() {
        return index;
    }

    @Override
    public int getValue(int i) {
        GlyphTable token = getTable(i);
        return token == null ? BitPackingWriter.INVALID : token.getType();
    }

    /** Steps back before the first token give null; steps past the end give the EOF token. */
    @Override
    public CssIdentifier getTable(int i) {
        int at = i > 0 ? index + i - 1 : index + i;
        if (i == 0 || at < 0) {
            return null;
        }
        return tokens.get(Math.min(at, tokens.size() - 1));
    }

    void consume() {
        if (index < tokens.size() - 1) {
            index++;
        }
    }

    void seek(int index) {
        this.index = index;
    }
}
