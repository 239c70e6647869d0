package app.buffer.view;

import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.DrawingContext;
import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.IntRectangle;
import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.ShapeMapper;

/**
 * Draws every rectangle it receives through the pipeline, always with the shape mapper given at
 * construction.
 */
public class  IntTileProcessor  implements ImageConsumer {
    private final DrawingContext pipeline;
    private final ShapeMapper context;

    public IntTileProcessor(DrawingContext pipeline, ShapeMapper context) {
        this.pipeline = pipeline;
        this.context = context;
    }

    @Override
    public void accept(IntRectangle rect) {
        this.pipeline.drawShape(rect, this.context);
    }
}
