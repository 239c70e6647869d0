/*
 * Takes pixel regions of a raster image through map and either hands each region straight to the
 * image or gathers them into one buffer covering the renderer's bounds. The gathered buffer is
 * flushed to the image when a region reaching the bottom-right corner of the bounds arrives.
 * Subclasses supply drawContent and enqueueTask. map passes enqueueTask a PixelTask for a direct
 * region, or a DrawTask that serves the gathered buffer as chunks converted by ConvertFunction.
 * The buffer is created lazily and released after the flush or on dispose.
 */
package emf.render;

import app.mapping.Cursor2;
import app.mapping.Traversable;
import lib.common.geometry.BaseRasterImage;
import lib.common.geometry.Disposable2;
import lib.common.geometry.IntRectangle;
import lib.common.geometry.Point2;
import lib.common.geometry.ShapeMapper;
import app.buffer.view.BufferUtils;
import app.buffer.view.PixelBuffer;
import app.functions.Function1;
import app.functions.Supplier;
import app.arrays.dynamic.Disposable;
import app.dex.util.access.TypeUtil;
import app.buffer.store.ArrayBuffer;
import app.buffer.store.Chunk;

public abstract class BitmapRenderer extends Disposable2 implements ShapeMapper {
    /**
     * Shared converter that DrawTask maps over buffer chunks to wrap each one as a PixelBuffer.
     */
    static final Function1<Chunk<Integer>, PixelBuffer> converter = new ConvertFunction();
    /**
     * Package-visible so DrawTask can read it; null except while an async partial pass is being
     * gathered.
     */
    ArrayBuffer<Integer> arrayBuffer;
    private final IntRectangle currentState;
    private final BaseRasterImage context;

    /**
     * @param image a {@link BaseRasterImage} object.
     * @param bounds a {@link IntRectangle} object.
     */
    protected BitmapRenderer(final BaseRasterImage image, final IntRectangle bounds) {
        this.currentState = new IntRectangle();
        this.context = image;
        // The bounds are copied into the renderer's own rectangle rather than kept by reference.
        bounds.copyTo(this.currentState);
    }

    /**
     * Subclasses returning true skip handing pixels back to the context in map.
     */
    public boolean isBufferless() {
        return false;
    }

    @Override
    protected final void onDispose() {
        // The buffer exists only during an unfinished async pass, so it may be null here.
        if (this.arrayBuffer != null) {
            this.arrayBuffer.dispose();
        }
        super.onDispose();
    }

    protected abstract void drawContent();

    @Override
    public final void map(final IntRectangle offsViewport, final int[] array, final Point2 mouse3D, final Point2 convolution) {
        // The region reaches the bottom-right corner of the bounds
        final boolean fastRubberBand = offsViewport.getMaxX() == this.currentState.getMaxX() && offsViewport.getMaxY() == this.currentState.getMaxY();
        // Direct path: a region equal to the bounds, or any region when the renderer is not async.
        if (IntRectangle.sameBounds(offsViewport, this.currentState) || !this.isAsync()) {
            this.enqueueTask(new PixelTask(this, array, offsViewport));
            if (fastRubberBand) {
                this.drawContent();
            }
            if (!this.isBufferless()) {
                this.context.visit(offsViewport.copy(), array);
            }
        }
        else {
            // Collect the partial region into a buffer covering the whole bounds
            if (this.arrayBuffer == null) {
                // Allocated once per pass, sized to the full bounds rather than the incoming
                // region.
                this.arrayBuffer = this.context.getCurrentContext().newTypedBuffer(Integer.class, this.currentState, true);
            }
            final int height = offsViewport.getHeight();
            final int width = offsViewport.getWidth();
            final int bottom = offsViewport.getY();
            final int y = this.currentState.getY();
            final int width2 = this.currentState.getWidth();
            // A region spanning the full width keeps its rows contiguous in the buffer, so one
            // copy suffices; e.g. bounds y=10 width 100 and region y=30 height 5 write 500 ints at
            // offset 2000.
            if (offsViewport.getX() == this.currentState.getX() && width == width2) {
                BufferUtils.copyFromIntArray(array, 0, this.arrayBuffer, (bottom - y) * width, width * height);
            }
            else {
                final int x = offsViewport.getX();
                final int stateX = this.currentState.getX();
                // Otherwise each row goes to its own offset: the row relative to the bounds times
                // the bounds width, plus the column shift; e.g. bounds x=0 y=10 width 100 and
                // region x=20 y=30 start row 1 at 21*100+20=2120.
                for (int i = 0; i < height; ++i) {
                    BufferUtils.copyFromIntArray(array, i * width, this.arrayBuffer, (bottom + i - y) * width2 + (x - stateX), width);
                }
            }
            if (fastRubberBand) {
                this.enqueueTask(new DrawTask(this));
                this.drawContent();
                if (!this.isBufferless()) {
                    // Each chunk is visited with its own layout, not the incoming region.
                    final Cursor2<Chunk<Integer>> chunks = this.arrayBuffer.chunks(true).disposableIterator();
                    try {
                        while (chunks.hasNext()) {
                            final Chunk<Integer> next = chunks.next();
                            this.context.visit(next.layout, next.asInts());
                        }
                    }
                    finally {
                        // The iterator is disposed in finally even if visiting a chunk throws, but
                        // only when it is Disposable.
                        if (TypeUtil.isInstanceOf(chunks, Disposable.class)) {
                            chunks.dispose();
                        }
                    }
                }
                // Released and nulled so the next async pass allocates a fresh buffer.
                this.arrayBuffer.dispose();
                this.arrayBuffer = null;
            }
        }
    }

    /**
     * PixelTask wraps one region, DrawTask the gathered buffer.
     */
    protected abstract void enqueueTask(Supplier<Traversable<PixelBuffer>> task);

    /**
     * Defaults to synchronous, which routes every region down the direct path.
     */
    protected boolean isAsync() {
        return false;
    }

    protected final BaseRasterImage getContext() {
        return this.context;
    }
}
