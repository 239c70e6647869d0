package font.table;

import css.escape.CssIdentifier;

/**
 * A token made from its kind and text alone, for a tree value that carries no token of its own;
 * it has no stream, so its line and column stay 0 and -1 until set, and it stands in no token
 * stream (getTokenIndex gives -1).
 */
public class BaseLookupTable extends CssIdentifier {
    public BaseLookupTable(int token, String text) {
        super(null, token, 0, -1, -1);
        setName(text);
    }
}
