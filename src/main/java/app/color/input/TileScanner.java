/*
 * Walks drawing commands from either the context's cached command list or its stream, and hands
 * each item to its ClassMappingRegistry mapping with this scanner as the ColorSource. Items whose
 * handler is Metrics are collected as chunks and decoded into a raster that is added to tileStore.
 * Points reported through setHandler and setOptions grow a floating bounding window. start()
 * prepares the canvas and walks with previewing false. finish() walks again with previewing true
 * and returns the rounded window.
 */
package app.color.input;

import app.drawing.DrawingLayer;
import app.graphics.emf.PathPainter;
import app.render.impl.DefaultPainter;
import app.render.impl.AbstractRasterPainter;
import engine.imaging.shared.core.metadata.Metrics;
import lib.common.geometry.BaseImage;
import lib.common.geometry.Color2;
import lib.common.geometry.IntRectangle;
import lib.common.geometry.OffsetStream;
import lib.common.geometry.Point2;
import lib.common.geometry.Size;
import codec.model.LegacyBase;
import lib.common.model.BaseValue;
import lib.common.model.RowHandler;
import app.buffer.view.BufferManager;
import app.jpeg.convert.Converters;
import app.graphics.geometry.PointF;
import app.graphics.geometry.FloatRectangle;
import app.graphics.geometry.ArgumentException2;
import app.page.model.Converter;
import app.graphics.emf.PrintLayout;
import app.net.log.Log2;
import app.binary.codec.StreamReader;
import app.dex.util.access.TypeUtil;
import app.arrays.dynamic.Maths;

public class TileScanner implements ColorSource {
    private final DrawingLayer context;
    private final PathPainter tileStore;
    private int mode;
    /**
     * Holds pending tile chunks; it is null when no tile is being assembled.
     */
    private ChunkBuffer cachedTile = null;
    private FloatRectangle window = new FloatRectangle();
    /**
     * Set by loadTile in modes 1 and 3 to end the current walk early; only start() clears it.
     */
    private boolean stopped = false;
    /**
     * Set at the start of each walk, so the next point resets the window instead of extending it.
     */
    private boolean started;

    public TileScanner(DrawingLayer context, PathPainter tileStore) {
        this(context, tileStore, 0);
    }

    public TileScanner(DrawingLayer context, PathPainter tileStore, int mode) {
        this.context = context;
        this.tileStore = tileStore;
        this.mode = mode;
    }

    private void walkRoutes(DefaultPainter routes, boolean previewing) {
        started = true;
        for (BaseValue item : (Iterable<BaseValue>) routes) {
            if (shouldSkip(item, previewing)) continue;
            ClassMappingRegistry.findMapping(item).process(item, previewing, this);
            if (stopped) break;
        }
    }

    /**
     * For example, window (10, 10, 0, 0) and point (5, 20): x 5 < 10 gives width 5 and x 5, then y
     * 20 beyond the max gives height 10, so the result is (5, 10, 5, 10).
     */
    private void updateWindow(PointF pos) {
        if (started) {
            window.setX(pos.getX());
            window.setY(pos.getY());
            window.setWidth(0);
            window.setHeight(0);
            started = false;
            return;
        }

        if (pos.getX() < window.getMinX()) {
            window.setWidth(window.getWidth() + (window.getMinX() - pos.getX()));
            window.setX(pos.getX());
        }
        if (pos.getY() < window.getMinY()) {
            window.setHeight(window.getHeight() + (window.getMinY() - pos.getY()));
            window.setY(pos.getY());
        }

        if (pos.getX() > window.getMaxX())
            window.setWidth(pos.getX() - window.getX());
        if (pos.getY() > window.getMaxY())
            window.setHeight(pos.getY() - window.getY());
    }

    /**
     * Returns true for items consumed or dropped here: any Metrics item, and an item that flushes
     * a pending tile.
     */
    private boolean shouldSkip(BaseValue item, boolean previewing) {
        RowHandler rowHandler = TypeUtil.tryCast(item, RowHandler.class);
        Metrics meta = rowHandler != null
                ? TypeUtil.tryCast(rowHandler.getHandler(), Metrics.class)
                : null;

        if (meta != null) {
            // Tiles are never gathered in previewing walks, for invalid metrics, or in mode 0.
            if (previewing || !meta.isValid()
                    || mode == 0) return true;
            // The first chunk creates a buffer sized by getTotalSize(). A false result from append
            // leaves the tile pending and skips the item; a true result falls through to loadTile.
            if (cachedTile != null
                    ? !cachedTile.append(meta.getChunk())
                    : !(cachedTile = new ChunkBuffer(meta.getTotalSize())).append(meta.getChunk())) {
                return true;
            }
        } else if (cachedTile == null)
            return false;

        // A non-Metrics item that arrives while chunks are pending also triggers loadTile, and
        // that item is itself skipped.
        loadTile();
        return true;
    }

    private void loadTile() {
        try {
            byte[] raw = cachedTile.toArray();
            // Copies the bytes into a managed stream so the image decoder can read them.
            try (OffsetStream bs = BufferManager.newBuffer(raw.length)) {
                bs.write(raw, 0, raw.length);
                // Rewinds after writing; otherwise decoding would start at the end of the data.
                bs.setPosition(0L);

                try (AbstractRasterPainter img = (AbstractRasterPainter) BaseImage.loadWithoutOptions(bs.getInnerStream())) {

                    // Builds options from the default colour and the decoded image's own width and
                    // height.
                    LegacyBase legacyImg
                            = (LegacyBase) img.createOptions(new Object[]{
                            Color2.getDefault(),
                            img.getSize().getWidth(),
                            img.getSize().getHeight()
                    });

                    tileStore.addToActive(img.createRasterizer(legacyImg).getBaseGroup());

                    stopped = mode == 3 || mode == 1;
                }
            }
        } catch (RuntimeException ex) {
            // Decode failures are logged, not rethrown, so the walk continues.
            Log2.logObject(ex);
        }

        // Cleared on success and on failure, so a failed tile is dropped rather than retried.
        cachedTile = null;
    }

    private void walkStream(OffsetStream source, boolean previewing) {
        started = true;

        // Holds the lock on source.getValue() for the whole read, so other code locking the same
        // object waits.
        synchronized (source.getValue()) {
            StreamReader reader = new StreamReader(source.getInnerStream());

            try {
                // The mark is restored after the loop, so the later finish() walk can read the
                // same frames again.
                reader.mark();
                while (!reader.getEndOfStream()) {
                    BaseValue item = reader.readFrame();
                    if (item == null || shouldSkip(item, previewing))
                        continue;
                    // In mode 1, stream items only feed tile gathering and are never passed to a
                    // mapping.
                    if (mode == 1) continue;

                    ClassMappingRegistry.findMapping(item).process(item, previewing, this);
                    if (stopped) break;
                }
                reader.restoreMark();
            } finally {
                reader.release();
            }
        }
    }

    @Override
    public void setHandler(Point2 absPt) {
        updateWindow(tileStore.getCanvas().getTransform().transformPoint(
                new PointF(absPt.getX(), absPt.getY())));
    }

    /**
     * Order matters: the canvas origin, size and layout mode (8 when enabled, else 1) are set
     * before any item is drawn against it.
     */
    public void start() {
        PrintLayout canvas = tileStore.getCanvas();
        Converter ctx = context.getCanvas2().getConverter();
        canvas.resetOrigin(Converters.toSize(ctx.getBounds().getLocation()));

        Size absSize = ctx.getOrigin();
        canvas.fitToBaseSize(new ArgumentException2(absSize.getWidth(), absSize.getHeight()));
        canvas.transferSize(new ArgumentException2(absSize.getWidth(), absSize.getHeight()));
        canvas.setLayoutMode(context.getCanvas2().isEnabled()
                ?8:1);
        stopped = false;

        if (context.isCached())
            walkRoutes(context.getCommands(), false);
        else
            walkStream(context.getStream(), false);
    }

    /**
     * Runs the first pass, the one that draws.
     */
    public void run() {
        start();
    }

    /**
     * Because previewing is true, Metrics items are skipped, so this pass only gathers bounds.
     */
    public IntRectangle finish() {
        if (context.isCached())
            walkRoutes(context.getCommands(), true);
        else
            walkStream(context.getStream(), true);

        return currentBounds();
    }

    public IntRectangle currentBounds() {
        // Rounds each window component separately, so the width comes from the rounded float
        // width, not from the rounded edges.
        return new IntRectangle(TypeUtil.toInt(Maths.round(window.getX())),
                TypeUtil.toInt(Maths.round(window.getY())),
                TypeUtil.toInt(Maths.round(window.getWidth())),
                TypeUtil.toInt(Maths.round(window.getHeight())));
    }

    @Override
    public PathPainter getConverter() {
        return tileStore;
    }

    @Override
    public final void setOptions(IntRectangle spec) {
        // Transforms all four corners rather than two, so a rotated rectangle is still fully
        // covered by the window.
        PointF[] corners = new PointF[]{
                new PointF(spec.getX(), spec.getY()),
                new PointF(spec.getMaxX(), spec.getY()),
                new PointF(spec.getMaxX(), spec.getMaxY()),
                new PointF(spec.getX(), spec.getMaxY())
        };
        tileStore.getCanvas().getTransform().transformPoints(corners);

        for (PointF corner : corners) updateWindow(corner);
    }
}
