package lib.common.internal.registry;

import app.graphics.text.Matrix2;
import app.jpeg.convert.PathBuilder;

/**
 * A canvas factory.
 */
public class ChartCanvasFactory extends PathBuilder {

    /**
     * Initializes a new instance of the {@link ChartCanvasFactory} class.
     * @param lineTo A line notifier.
     */
    public ChartCanvasFactory(final PathBuilder.Notifier lineTo) {
        super(lineTo);
    }

    /**
     * Each call returns a new Matrix2, so no matrix instance is shared between built paths.
     */
    @Override
    protected final Matrix2 createBasePath() {
        return new Matrix2();
    }
}
