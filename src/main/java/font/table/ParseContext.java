package font.table;

import app.font.GlyphRef;

/**
 * A stream of tables read by position; getTable(i) is the table i steps ahead of the current one.
 */
public interface ParseContext extends GlyphRef {
    GlyphTable getTable(int i);
}
