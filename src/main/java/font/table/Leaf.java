package font.table;

import app.font.GlyphRef;

/**
 * A stream of characters; getWidth is the line of the current one and getAscent its column.
 */
public interface Leaf extends GlyphRef {
    int getWidth();

    int getAscent();
}
