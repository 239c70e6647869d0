package app.text.font;

/**
 * The glyphs of a run of text in one font, measured without laying the text out.
 */
public interface FontContext {

    /**
     * The advance of the characters from start up to, but not including, limit.
     */
    float advanceOf(int start, int limit);

    /**
     * The index of the first character from start that no longer fits in the width.
     */
    int getIndexAt(int start, float width);
}
