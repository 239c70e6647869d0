package font.table2;

public class GlyphMetric {

    private final char character;

    private final int glyphId;

    private final int advanceWidth;

    private final int rightBearing;

    public GlyphMetric(char character, int glyphId, int advanceWidth, int rightBearing) {
        this.character = character;
        this.glyphId = glyphId;
        this.advanceWidth = advanceWidth;
        this.rightBearing = rightBearing;
    }

    public int getAdvanceWidth() {
        return advanceWidth;
    }

    public char getCharacter() {
        return character;
    }

    public int getGlyphId() {
        return glyphId;
    }
}
