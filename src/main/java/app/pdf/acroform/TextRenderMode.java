package app.pdf.acroform;

/**
 * The text render mode of the writer; kind 1 strokes the glyph outlines.
 */
final class TextRenderMode {
    private int kind;

    int getKind() {
        return kind;
    }
}
