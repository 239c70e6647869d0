package css.escape;

import font.table.Leaf;

/**
 * The characters of a style sheet held in memory and read forward by the lexer. getValue(1) is
 * the current character, getValue(-1) the one before it; -1 stands for the end of the text.
 */
public class ChecksumException implements Leaf {
    private final String text;
    private int index;
    private int line = 1;
    private int column;

    public ChecksumException(String text) {
        this.text = text == null ? "" : text;
    }

    @Override
    public int getIndex() {
        return index;
    }

    @Override
    public int getValue(int i) {
        int at = i > 0 ? index + i - 1 : index + i;
        if (i == 0 || at < 0 || at >= text.length()) {
            return -1;
        }
        return text.charAt(at);
    }

    /** The line of the current character, from 1. */
    @Override
    public int getLine() {
        return line;
    }

    /** The column of the current character, from 0. */
    @Override
    public int getColumn() {
        return column;
    }

    /** Steps past the current character, counting lines at '\n'. */
    void consume() {
        if (index < text.length()) {
            if (text.charAt(index) == '\n') {
                line++;
                column = 0;
            } else {
                column++;
            }
            index++;
        }
    }

    /** The characters from start to stop, both inclusive. */
    String substring(int start, int stop) {
        return text.substring(start, stop + 1);
    }
}
