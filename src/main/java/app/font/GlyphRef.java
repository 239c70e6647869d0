package app.font;

/**
 * A stream of symbols read by position: getIndex is the current position and getValue(i) the
 * symbol i steps ahead of it (negative steps look back).
 */
public interface GlyphRef {
    int getIndex();

    int getValue(int i);
}
