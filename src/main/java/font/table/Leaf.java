package font.table;

import app.font.GlyphRef;

/**
 * A stream of characters; getLine is the line of the current one and getColumn its column.
 */
public interface Leaf extends GlyphRef {
    int getLine();

    int getColumn();
}
