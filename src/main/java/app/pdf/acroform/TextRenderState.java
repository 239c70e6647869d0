package app.pdf.acroform;

/**
 * Text and image drawing state of the writer: the text render mode and whether scaled images are
 * smoothed.
 */
final class TextRenderState {
    private final TextRenderMode renderMode = new TextRenderMode();
    private boolean smooth;

    TextRenderMode getRenderMode() {
        return renderMode;
    }

    boolean isSmooth() {
        return smooth;
    }
}
