package app.text.font;

/**
 * The glyphs of a run of text in one font, measured without laying the text out.
 */
public interface FontContext {

    /**
     * The advance of the characters from start up to, but not including, limit.
     */
    float advanceOf(int start, int limit);
}
