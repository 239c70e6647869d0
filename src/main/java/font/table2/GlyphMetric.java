package font.table2;

public class GlyphMetric {

    private final char character;

    private final int advance;

    private final int leftBearing;

    private final int rightBearing;

    public GlyphMetric(char character, int advance, int leftBearing, int rightBearing) {
        this.character = character;
        this.advance = advance;
        this.leftBearing = leftBearing;
        this.rightBearing = rightBearing;
    }

    public int getLeftBearing() {
        return leftBearing;
    }

    public char getCharacter() {
        return character;
    }

    public int getAdvance() {
        return advance;
    }
}
