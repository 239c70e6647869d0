package font.table2;

public class GlyphMetric {

    private final char character;

    private final int glyphId;

    private final int leftBearing;

    private final int rightBearing;

    public GlyphMetric(char character, int glyphId, int leftBearing, int rightBearing) {
        this.character = character;
        this.glyphId = glyphId;
        this.leftBearing = leftBearing;
        this.rightBearing = rightBearing;
    }

    public int getLeftBearing() {
        return leftBearing;
    }

    public char getCharacter() {
        return character;
    }

    public int getGlyphId() {
        return glyphId;
    }
}
