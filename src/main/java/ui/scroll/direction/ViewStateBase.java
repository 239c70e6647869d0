package ui.scroll.direction;

import app.graphics.brush.StopPair;
import lib.common.geometry.BaseImage;
import lib.common.geometry.BaseRasterImage;
import lib.common.geometry.Color2;
import lib.common.geometry.FontSpec;
import lib.common.geometry.IntRectangle;
import lib.common.geometry.Path;
import lib.common.geometry.Point2;
import lib.common.geometry.ScaledOperation;
import lib.common.geometry.StrokeStyle;
import com.lanvitec.internal.graphics.formats.metafile.converters.ImageConverter;
import swf.movie.NodeFactory;
import swf.movie.PathBuilder;
import app.dex.util.access.TypeUtil;
import lib.common.model.Frame;
import app.render.impl.AbstractRasterPainter;
import app.render.impl.Duplicable;
import app.io.streams.AsyncStream;
import app.io.streams.ByteBuffer2;

/**
 * Base implementation for view state controllers.
 *
 * <p>Concrete controllers extend this class to create rendering sessions that
 * manage a {@link PathBuilder} and emit a {@link AbstractRasterPainter}.</p>
 */
public abstract class ViewStateBase
{
    /** Brush color tracker. */
    private Color2 color = Color2.newEmpty();

    /** Requested width level. */
    private int requestedLevel = -1;

    /** Applied width level. */
    private int appliedLevel = -1;

    /** Last applied transformer group. */
    private int lastGroup = -1;

    /** Last applied fill handler. */
    private int lastMode = -1;

    /** Last applied paint handler. */
    private int lastPaint = -1;

    /** Whether the stroke has been reset on the builder. */
    private boolean stopped = false;

    /** Whether the builder has been flushed. */
    private boolean started = false;

    /** Last applied draw order. */
    private int lastOrder = -1;

    /** Optional metadata tag. */
    private Object tag;

    /** Primary mode handler id. */
    private int primaryMode;

    /** Secondary mode handler id. */
    private int secondaryMode;

    /** Builder used to compose render operations. */
    private PathBuilder view;

    /** Factory for resolving node handlers. */
    private NodeFactory resolver;

    /**
     * Applies the given stop pair by adjusting the brush level and fill.
     *
     * @param state scaled operation tuple
     */
    private void applyState(ScaledOperation state)
    {
        // Only a StopPair changes colour or level; any other operation leaves both untouched.
        StopPair stops = TypeUtil.castTo(state, StopPair.class);

        if(stops != null)
        {
            Color2 nextColor = stops.getInnerStops();
            // Colour and level are cached so that repeated equal states send no builder calls.
            if(Color2.notEquals(this.color, nextColor))
            {
                Color2 previous = this.color;
                Color2 current = stops.getInnerStops();
                if(Color2.notEquals(previous, current))
                {
                    this.view.setLevel(current.getArgb());
                }
                current.copyTo(this.color);
            }

            // The requested level reaches the builder only alongside a stop pair. appliedLevel
            // starts at -1, so the first pair always sends it.
            if(this.appliedLevel != this.requestedLevel)
            {
                this.appliedLevel = this.requestedLevel;
                this.view.setSize(this.requestedLevel);
            }
        }
    }

    /**
     * Selects the draw order for the path's winding rule and passes the path
     * to the builder.
     *
     * @param path path to convert
     */
    private void applyTiming(Path path)
    {
        // The draw order is sent only when it differs from the last one; lastOrder starts at -1,
        // so the first path always sends it.
        int order = this.resolver.pickBranch(path.getWindingRule());
        if(order != this.lastOrder)
        {
            this.view.curveTo(order);
            this.lastOrder = order;
        }
        // The path itself is passed every time, even when the order is unchanged.
        this.view.setPen(path);
    }

    /**
     * Ensures that transformation stages have been flushed.
     */
    private void ensureStarted()
    {
        // The stroke reset happens once per instance, since nothing here sets stopped back to
        // false. Clearing started forces the flush below to follow it.
        if(!this.stopped)
        {
            this.view.strokePath(null);
            this.stopped = true;
            this.started = false;
        }

        // Every drawing entry point calls this first, so the reset and flush precede any draw
        // command.
        if(!this.started)
        {
            this.view.flush();
            this.started = true;
        }
    }

    /**
     * Applies a brush style if present, otherwise reverts to the primary mode.
     *
     * @param style brush style or {@code null}
     */
    private void applyTransform(StrokeStyle style)
    {
        if(style != null)
        {
            Duplicable transformer = this.resolver.convertPen(style);
            int id = this.view.addNode(transformer);
            // setMode is sent only when the node id differs from the last group applied.
            if(this.lastGroup != id)
            {
                this.lastGroup = id;
                this.view.setMode(id);
            }

            // The style's geometry is applied after the fill colour, so its stop pair's colour and
            // level take precedence.
            this.applyState(style.getGeometry());
        }
        else if(this.lastGroup != this.primaryMode)
        {
            // Without a style, the group falls back to the factory's primary mode, sent only if it
            // is not already current.
            this.lastGroup = this.primaryMode;
            this.view.setMode(this.primaryMode);
        }
    }

    /**
     * Performs the common operations for painting a filled path with optional
     * brush and stroke.
     *
     * @param style  optional brush/composition style
     * @param colour fill colour tuple
     * @param path   path used for the stroke outline if needed
     */
    public final void applyStroke(StrokeStyle style, ScaledOperation colour, Path path)
    {
        this.ensureStarted();

        Duplicable groupHandler = this.resolver.convertBrush(colour);
        int id = this.view.addNode(groupHandler);
        // lastMode is shared with replayFrame, so alternating fill and secondary draws re-sends
        // setMode each time.
        if(this.lastMode != id)
        {
            this.lastMode = id;
            this.view.setMode(id);
        }

        // Order matters: fill state first, then style, then path, and endPath finishes the filled
        // draw.
        this.applyState(colour);
        this.applyTransform(style);
        this.applyTiming(path);
        this.view.endPath();
    }

    /**
     * Applies a secondary stroke to the builder.
     *
     * @param style optional style
     * @param path  path used for stroking
     */
    public final void replayFrame(StrokeStyle style, Path path)
    {
        this.ensureStarted();

        // Switches to the factory's secondary mode; closePath below ends this draw instead of
        // endPath.
        if(this.lastMode != this.secondaryMode)
        {
            this.lastMode = this.secondaryMode;
            this.view.setMode(this.secondaryMode);
        }

        this.applyTransform(style);
        this.applyTiming(path);
        this.view.closePath();
    }

    /**
     * Creates a binding between this view state and the builder and factory
     * that created it.
     *
     * @param builder path builder instance
     * @param factory node factory instance
     */
    public final void bind(PathBuilder builder, NodeFactory factory)
    {
        // This must run before any drawing method, since those dereference view and resolver. Both
        // mode ids are read once here.
        this.view = builder;
        this.resolver = factory;
        this.primaryMode = factory.nullPenHandle();
        this.secondaryMode = factory.nullBrushHandle();
    }

    /**
     * Associates an arbitrary tag with this controller.
     *
     * @param tag metadata associated with built painter
     */
    public final void setTag(Object tag)
    {
        this.tag = tag;
    }

    /**
     * Retrieves the tag previously set via {@link #setTag(Object)}.
     *
     * @return tag value
     */
    public final Object getTag()
    {
        return this.tag;
    }

    /**
     * Creates a new rendering session and returns the resulting painter.
     *
     * @return painter instance
     */
    public abstract AbstractRasterPainter createSession();

    /**
     * Loads image data into the view from raw byte array components.
     *
     * @param imageBytes  raw image file content
     * @param renderBox   rendering rectangle for view placement
     * @param biRGBFormat not used
     */
    public final void loadFromBytes(byte[] imageBytes, IntRectangle renderBox, int biRGBFormat)
    {
        // The builder gets the first chance; the decode path below runs only when loadData returns
        // false.
        if(!this.view.loadData(imageBytes, renderBox))
        {
            AsyncStream buffer = new ByteBuffer2(imageBytes);

            try
            {
                // If the stream does not decode to a raster image, the cast throws, and the outer
                // finally still disposes the buffer.
                BaseRasterImage image = (BaseRasterImage) BaseImage.loadFromStart(buffer);

                try
                {
                    IntRectangle viewport = image.renderController();
                    Frame frame = ImageConverter.convertRasterImage(image);
                    // A null frame draws nothing and leaves the builder unstarted.
                    if(frame != null)
                    {
                        this.ensureStarted();
                        this.view.drawImage(frame, viewport.copy(), renderBox.copy());
                    }

                }
                finally
                {
                    // Nested finally blocks dispose the image before the buffer, even when
                    // conversion throws.
                    image.dispose();
                }
            }
            finally
            {
                buffer.dispose();
            }
        }
    }

    /**
     * Sets the initial brush width level requested by subclasses.
     *
     * @param width brush width level
     */
    protected void setInitialLevel(int width)
    {
        this.requestedLevel = width;
    }

    /**
     * Outputs textual content at a specific location.
     *
     * @param text textual content
     * @param font font specification
     * @param fill colour for the text
     * @param x    X position
     * @param y    Y position
     * @param size font size
     */
    public final void showLabel(String text, FontSpec font, Color2 fill, int x, int y, float size)
    {
        this.ensureStarted();
        // The text colour's ARGB value is sent through setWidth before the font mode is chosen.
        this.view.setWidth(fill.getArgb());

        Duplicable paintVariant = this.resolver.convertFont(font);
        int id = this.view.addNode(paintVariant);
        // lastPaint is tracked apart from lastMode and lastGroup, so it only skips repeats of the
        // same font node.
        if(this.lastPaint != id)
        {
            this.view.setMode(id);
            this.lastPaint = id;
        }

        this.view.drawText(text, new Point2(x, y), size);
    }

    /**
     * Provides the path builder to derived types.
     *
     * @return builder instance
     */
    public final PathBuilder getView()
    {
        return this.view;
    }
}
