package ui.scroll.direction;

import lib.common.geometry.IntRectangle;
import lib.common.geometry.Size;
import app.exceptions.InvalidOperationException;
import swf.movie.DefaultNodeFactory;
import app.imaging.engine.core.internal.support.recording.BlockContext;
import app.dex.util.access.TypeUtil;
import app.render.impl.AbstractRasterPainter;
import app.render.impl.RasterPainter;

/**
 * Manages scroll direction and rendering session state.
 *
 * <p>This controller tracks a direction and marks an end flag before
 * producing a final {@link AbstractRasterPainter}.</p>
 */
public final class ScrollDirectionController extends ViewStateBase
{
    /**
     * Direction indicator: {@code 1} = one way, {@code 2} = the other.
     */
    private int direction = -1;

    /**
     * Whether the builder's finalize step has been run.
     */
    private boolean ended = false;

    /**
     * Dimensions copied from the layout rectangle.
     */
    private Size callbacks = new Size();

    /**
     * Creates a controller and binds a movie builder using a default node
     * factory. The builder forwards scale change events to this controller via
     * a listener.
     *
     * @param rect the bounding rectangle for rendering
     * @param min  first size passed to the builder
     * @param max  second size passed to the builder
     */
    public ScrollDirectionController(IntRectangle rect, Size min, Size max)
    {
        BlockContext builder = new BlockContext(rect, min, max);
        this.bind(builder, new DefaultNodeFactory());
        // Level 1 is only requested here; the builder receives it the first time a stop pair is
        // applied.
        super.setInitialLevel(1);
        // This must follow bind, because getView returns null until a builder is bound.
        TypeUtil.castTo(this.getView(), BlockContext.class)
            .setScaleHandler(new ScrollDirectionListener(this));
        rect.getSize().copyTo(callbacks);
    }

    /**
     * Updates the scroll direction based on a scale value.
     *
     * @param scale scale value (<0 == 1, otherwise 2)
     */
    public final void updateDirection(float scale)
    {
        // Zero and positive scales give 2, and -0.5 gives 1; NaN fails the comparison and also
        // gives 2.
        int nextDirection = scale < 0.0F ? 1 : 2;

        // Direction starts at -1, so the first call always adds a depth change; repeated values
        // add none.
        if(this.direction != nextDirection)
        {
            this.direction = nextDirection;
            TypeUtil.castTo(this.getView(), BlockContext.class)
                .addCounterRecord(nextDirection);
        }
    }

    /**
     * Creates a new rendering session. If the controller has already produced
     * a session an exception is thrown. After finalization the underlying
     * builder is converted into a {@link AbstractRasterPainter}.
     *
     * @return completed raster painter
     */
    @Override
    public final AbstractRasterPainter createSession()
    {
        // A second call throws, because the builder has already been optimized and finished.
        if(this.ended)
        {
            throw new InvalidOperationException("The current instance was ended.");
        }

        BlockContext builder = (BlockContext) this.getView();
        builder.optimize();
        // The flag is set before finish(), so if finish throws, later calls still throw rather
        // than optimize again.
        this.ended = true;

        RasterPainter painter = builder.finish();
        painter.setTag(this.getTag());
        return painter;
    }
}
