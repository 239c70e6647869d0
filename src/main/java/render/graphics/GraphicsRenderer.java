/*
 * Renders metafile-style drawing commands onto the Graphics2D of a GraphicsContext. The
 * constructor combines the context's transform with an optional extra matrix into baseTransform,
 * reads color-mapping and text hints, and selects a preset fill, pen and font. A mutable
 * StyledShape holds the current pen, fill, font, transforms, clip and path; pushState and
 * restoreState save and pop copies of it on a stack. Between beginPath and endPath, drawing calls
 * append to state.path; at other times they draw at once through strokeShape and
 * fillWithTransform. lastPaintMode and lastFontMode record what was last pushed to the graphics,
 * so repeated calls skip reapplying it. The mapping setters rebuild state.inverseTransform and
 * reapply the transform, and flushRenderer restores the context at the end.
 */
package render.graphics;

import app.font.spec.FontRecord;
import app.font.spec.FontSpec;
import app.font.spec.WmfRegion;
import app.graphics.geom.AffineMatrix;
import app.graphics.geom.GraphicsState;
import app.graphics.geometry.FontFamily;
import app.font.format.FontFinder;
import app.graphics.geometry.GraphicsContext;
import app.graphics.geometry.ImageWarp;
import app.image.metafile.Metafile;
import app.image.metafile.MetafileRecord;
import app.image.metafile.WmfImage;
import app.imaging.bmp.ColorFill;
import app.imaging.bmp.Fill;
import app.imaging.bmp.GlyphSpec;
import app.imaging.bmp.LinearSystem;
import app.imaging.bmp.Pen;
import app.imaging.bmp.RecordBase;
import app.imaging.units.HeaderInfo;
import app.resource.blocks.ObjectDescriptorBlock;
import css.paint.ColorComposite;
import css.paint.PaintHolder;
import font.fallback.FontFallback;
import lookup.exception.ChainedException;
import lookup.exception.MappingException;
import pdf.file.PdfFile;
import pdf.file.PdfPlaceholder;
import lib.common.internal.colormap.ColorMap;
import render.colormap.TextRenderHint;
import codec.graphics.DummyGraphics2D;
import render.text.TextFlags;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.RasterFormatException;
import java.awt.image.RenderedImage;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

/**
 * Only a protected constructor is shown, so instances come from subclasses; every drawing
 * operation goes through the shared StyledShape state and the Graphics2D taken from the context.
 */
public abstract class GraphicsRenderer {

    // Stock objects, addressed by slot indices with the high bit set.
    private static Object[] presets = {
        new ColorFill(Color.WHITE),
        new ColorFill(Color.LIGHT_GRAY),
        new ColorFill(Color.GRAY),
        new ColorFill(Color.DARK_GRAY),
        new ColorFill(Color.BLACK),
        new ColorFill(null),
        new Pen(Pen.createStroke(0, 0), Color.WHITE),
        new Pen(Pen.createStroke(0, 0), Color.BLACK),
        new Pen(Pen.createStroke(5, 0), null),
        null,
        new FontSpec("Tahoma", 0, 12),
        new FontSpec("Tahoma", 0, 12),
        new FontSpec("Tahoma", 0, 12),
        new FontSpec("Tahoma", Font.BOLD, 12),
        new FontSpec("Tahoma", 0, 12),
        null,
        new FontSpec("Tahoma", 0, 12),
        new FontSpec("Tahoma", 0, 12),
        null,
        null
    };

    /**
     * Family names compared case-insensitively with the current font family in drawTextRuns; a
     * match moves characters whose high byte is zero into the U+F000 block, unless the run takes
     * the fallback-font path, which turns that remap off.
     */
    private static String[] symbolFontNames = {"Wingdings", "Wingdings 1", "Wingdings 2", "Symbol", "Webdings", "MT Extra"};

    /**
     * Each blend composite wraps its operation in a PaintHolder and is created once and shared by
     * every renderer; compositeModes and drawImageRegion refer to these same instances.
     */
    public final static Composite blendComposite = new PaintHolder(new BlendOp());

    public final static Composite multiplyComposite = new PaintHolder(new MultiplyOp());

    public final static Composite screenComposite = new PaintHolder(new ScreenOp());

    public final static Composite darkenComposite = new PaintHolder(new DarkenOp());

    public final static Composite lightenComposite = new PaintHolder(new LightenOp());

    public final static Composite overlayComposite = new PaintHolder(new OverlayOp());

    public final static Composite hardLightComposite = new PaintHolder(new HardLightOp());

    public final static Composite differenceComposite = new PaintHolder(new DifferenceOp());

    public final static Composite exclusionComposite = new PaintHolder(new ExclusionOp());

    public final static Composite colorDodgeComposite = new PaintHolder(new ColorDodgeOp());

    public final static Composite colorBurnComposite = new PaintHolder(new ColorBurnOp());

    public final static Composite softLightComposite = new PaintHolder(new SoftLightOp());

    public final static Composite invertComposite = new PaintHolder(new InvertOp());

    /**
     * Plain source-over alpha blending; the constructor installs it, and it is restored whenever
     * the paint mode is out of range.
     */
    public final static Composite srcOverComposite = AlphaComposite.SrcOver;

    /**
     * A null placeholder in slots 0, 1 and 16 of the table; the constructor replaces slots 1 and
     * 16 in its copy and applyPaintState never reads slot 0, so it does not reach Graphics2D
     * through the table.
     */
    public final static Composite noComposite = null;

    /**
     * Indexed by state.compositeMode as set by setPaintMode; the 17 entries give valid indices 1
     * to 16 for applyPaintState, e.g. mode 2 selects screenComposite and mode 13 selects
     * srcOverComposite.
     */
    private final static Composite[] compositeModes = {noComposite, noComposite, screenComposite, differenceComposite, multiplyComposite, lightenComposite, colorDodgeComposite, overlayComposite, exclusionComposite, darkenComposite, colorBurnComposite, invertComposite, blendComposite, srcOverComposite, softLightComposite, hardLightComposite, noComposite};

    /**
     * Parallel to compositeModes, with the same 17 positions; a true entry turns both shape and
     * text antialiasing off while that mode is active, e.g. mode 2 is true and mode 4 is false.
     */
    private final static boolean[] antialiasModes = {false, false, true, true, false, true, true, true, true, true, true, false, true, false, true, true, true};

    /**
     * Static, so FontFallback.isKnownFamily is computed once per family name and reused by all
     * renderers; HashMap accepts a null family name as a key.
     */
    private static Map<String, Boolean> knownFamilyCache = new HashMap<>();

    /**
     * Stays null unless the graphics is a DummyGraphics2D; in that case drawTextRuns appends one
     * GlyphSpec per drawn run, with its position, text, font, color and transform.
     */
    public List<GlyphSpec> renderedTexts = null;

    /**
     * The live drawing state; pushState puts it on stateStack and continues on a clone, and
     * restoreState pops it back.
     */
    private StyledShape state = new StyledShape();

    private Stack<StyledShape> stateStack = new Stack<>();

    /**
     * Current position in logical coordinates, before any transform; moveTo, lineTo, polyline and
     * curve calls update it, and range drawing and pen-aligned text start from it.
     */
    private Point penPoint = new Point(0, 0);

    private float lineWidth = 1f;

    /**
     * When set, setCanvasMode does not preset the extents, drawTextRuns forces font mode 2, and
     * text in metafiles without a placeable header gets its aspect adjusted.
     */
    private boolean strokeOnlyMode = false;

    /**
     * Records which paint was last pushed into the graphics: 0 nothing valid, 1 the pen, 2 the
     * fill style from applyTextPaint, 3 the fill color from applyFillPaint, 4 the text color in
     * drawTextRuns. Setting it to 0 forces the next apply.
     */
    private int lastPaintMode = 0;

    /**
     * 0 until a font is applied, then 1 or 2 as chosen by setFontMode; changing the font object or
     * restoring state resets it to 0.
     */
    private int lastFontMode = 0;

    /**
     * Every color passes through this map in resolveColor before it is used; it is never null
     * after construction.
     */
    private ColorMap renderingHintHolder = null;

    /**
     * Per-instance copy of compositeModes whose slots 1 and 16 hold color composites built from
     * the mapped black and white.
     */
    private Composite[] compositeTable = null;

    /**
     * The context transform combined with the matrix given to the constructor; currentTransform
     * starts as a copy of it.
     */
    protected AffineTransform baseTransform = new AffineTransform();

    protected GraphicsContext context;

    protected Graphics2D graphics;

    /**
     * Captured at construction and pushed back into the context and its Graphics2D by
     * flushRenderer.
     */
    private GraphicsState graphicsState;

    private GraphicsStateSnapshot stateSnapshot;

    /**
     * Device-side part of every transform: applyStateTransform, fillWithTransform and strokeShape
     * all apply it last, after state.transform.
     */
    protected AffineTransform currentTransform;

    protected AffineTransform identityTransform;

    /**
     * Table of pens, fills, fonts and regions addressed by index; null entries are free slots that
     * addObjectSlot reuses.
     */
    private ArrayList<Object> objectSlots;

    /**
     * Supplies the encoding that turns record bytes into text; a TextRenderHint rendering hint on
     * the graphics replaces the default.
     */
    private TextRenderHint textRenderMode;

    /**
     * Antialiasing values read from the graphics at construction; applyPaintState restores them
     * whenever a mode does not override them. The LCD contrast may stay null.
     */
    private Object defaultAntialias;

    private Object defaultTextAntialias;

    private Object textLcdContrast;

    /**
     * drawTextRuns scans these for the first ObjectDescriptorBlock that yields a font name for the
     * fallback path.
     */
    private Collection<MetafileRecord> fontResolvers;

    /**
     * Horizontal factor in recomputeBaseTransform for draw modes 2 to 6; setting it changes
     * nothing until that method runs again.
     */
    private double fontSizeBase;

    /**
     * Multiplied by 10 to give the dirty-bounds extent when setCanvasMode enters mode 7.
     */
    private PdfPlaceholder pageSize;

    /**
     * Gives the clip-bounds extent, with its height negated, when mode 7 is entered. Region
     * operations 3 and 4 also use it as a rectangle at the origin when either side is null.
     */
    private PdfPlaceholder clipSize;

    /**
     * True from beginPath until endPath or disableFlag; while set, moveTo, lineTo, polyline, curve
     * and polygon calls append to state.path instead of drawing, and fillShapeIfVisible draws
     * nothing.
     */
    private boolean pathMode;

    /**
     * Negated and used as the vertical factor in recomputeBaseTransform for modes 2 to 6, so those
     * modes flip the y axis; like fontSizeBase, it takes effect only on the next recompute.
     */
    private double rotationBase;

    /**
     * Sets up the transforms first, captures the hints before any drawing so applyPaintState can
     * later restore the caller's values, and ends by selecting the preset fill, pen and font and
     * the starting colors.
     */
    protected GraphicsRenderer(GraphicsContext context, AffineMatrix transform) {
        // The context's own transform goes in first, then preConcatenate places the extra matrix
        // after it, so points pass through the context transform and then the matrix.
        if (context.getGraphicsTransformState() != null) {
            baseTransform.concatenate(context.getGraphicsTransformState().getTransform());
        }

        if (transform != null) {
            baseTransform.preConcatenate(transform.getTransform());
        }

        this.context = context;
        this.graphics = context.getGraphics2D();
        // The context is given an identity transform state and the full base transform, so from
        // here on this renderer alone decides which transform the Graphics2D uses; the snapshot
        // and the GraphicsState let flushRenderer undo that.
        graphicsState = new GraphicsState(context, AffineMatrix.IDENTITY, false);
        stateSnapshot = new GraphicsStateSnapshot(context.getGraphics2D(), baseTransform);
        context.setTransform(AffineMatrix.wrap(baseTransform));
        context.setTransformState(AffineMatrix.IDENTITY.copy());
        currentTransform = new AffineTransform(baseTransform);
        identityTransform = new AffineTransform();

        // Text antialiasing is reset to the default only when the base transform has no shear.
        if (baseTransform.getShearX() == 0 && baseTransform.getShearY() == 0) {
            graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_DEFAULT);
        }

        objectSlots = new ArrayList<Object>();
        if (graphics instanceof DummyGraphics2D) {
            renderedTexts = new ArrayList<>();
        }

        // The color-map hint may already be a ColorMap, or a plain Map to convert; a failed
        // conversion, a missing hint or any other value all end with the fallback ColorMap(1).
        Object obj = (graphics.getRenderingHint(ColorMap.colorKey));
        if (obj != null) {
            if (obj instanceof ColorMap) {
                renderingHintHolder = (ColorMap) obj;
            } else if (obj instanceof Map) {
                try {
                    renderingHintHolder = new ColorMap((Map <String, ?>) obj);
                } catch (ChainedException ne) {
                    renderingHintHolder = null;
                }
            }
        }

        if (renderingHintHolder == null) {
            renderingHintHolder = new ColorMap(1);
        }

        // Cloned so that replacing slots 1 and 16 with the mapped black and white does not alter
        // the static table shared by other instances.
        compositeTable = compositeModes.clone();
        compositeTable[1] = new ColorComposite(resolveColor(java.awt.Color.black));
        compositeTable[16] = new ColorComposite(resolveColor(java.awt.Color.white));
        textRenderMode = TextRenderHint.DEFAULT;

        obj = graphics.getRenderingHint(TextRenderHint.KEY);
        if (obj != null && (obj instanceof TextRenderHint)) {
            textRenderMode = (TextRenderHint) obj;
        }

        Object platformAntialias;
        if (System.getProperty("os.name").indexOf("win") >= 0) {
            platformAntialias = RenderingHints.VALUE_TEXT_ANTIALIAS_GASP;
        } else {
            platformAntialias = RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB;
        }

        // Missing hints fall back to antialiasing on and default text antialiasing, so
        // applyPaintState always has a value to restore.
        RenderingHints hints = graphics.getRenderingHints();
        defaultAntialias = hints.get(RenderingHints.KEY_ANTIALIASING);
        if (defaultAntialias == null) {
            defaultAntialias = RenderingHints.VALUE_ANTIALIAS_ON;
        }

        defaultTextAntialias = hints.get(RenderingHints.KEY_TEXT_ANTIALIASING);
        if (defaultTextAntialias == null) {
            defaultTextAntialias = RenderingHints.VALUE_TEXT_ANTIALIAS_DEFAULT;
        }

        textLcdContrast = hints.get(RenderingHints.KEY_TEXT_LCD_CONTRAST);
        // The high bit marks preset indices, so these select presets 0, 7 and 13: the white color
        // fill, the black pen and the bold font entry.
        applyObjectSlot(0x80000000);
        applyObjectSlot(0x80000007);
        applyObjectSlot(0x8000000D);
        // Fill and stroke colors go through the color map, and the composite starts as source-over
        // before any paint mode is set.
        setFillColor(java.awt.Color.WHITE);
        setStrokeColor(java.awt.Color.BLACK);
        graphics.setComposite(srcOverComposite);
    }
    /**
     * Takes the logical transform. state.transform becomes that transform followed by the mapping
     * in inverseTransform, and the Graphics2D transform adds currentTransform last. With a local
     * translate(10, 0) and a mapping scale of 0.5, x 0 goes to 10 and then to 5 before
     * currentTransform. The cached clip area is dropped and rebuilt because it depends on
     * state.transform.
     */
    private void applyStateTransform(AffineTransform transform) {
        if (transform == null) {
            transform = new AffineTransform();
        }

        state.localTransform = transform;
        AffineTransform finalTransform = (AffineTransform) transform.clone();
        if (state.inverseTransform != null) {
            finalTransform.preConcatenate(state.inverseTransform);
        }

        state.transform = new AffineTransform(finalTransform);
        if (currentTransform != null) {
            finalTransform.preConcatenate(currentTransform);
        }

        graphics.setTransform(finalTransform);
        state.fillArea = null;
        updateClipShape();
    }

    /**
     * Combines the state outline and the snapshot clip, intersected when both exist, and caches
     * the result in state.bounds. Both live in the space after state.transform, so the inverse
     * carries them into the user space the Graphics2D draws in. A non-invertible transform keeps
     * the untransformed bounds. With neither source present, fillArea stays null and applyClip
     * removes the clip. A cached fillArea is reused until a transform or outline change clears it.
     */
    private void updateClipShape() {
        if (state.fillArea == null && (stateSnapshot.getClip() != null || state.outline != null)) {
            if (state.bounds == null) {
                if (stateSnapshot.getClip() != null) {
                    if (state.outline != null) {
                        Area area = new Area(state.outline);
                        area.intersect(new Area(stateSnapshot.getClip()));
                        state.bounds = area;
                    } else {
                        state.bounds = stateSnapshot.getClip();
                    }
                } else {
                    state.bounds = state.outline;
                }
            }

            if (state.transform != null) {
                try {
                    AffineTransform inv = state.transform.createInverse();
                    state.fillArea = inv.createTransformedShape(state.bounds);
                } catch (NoninvertibleTransformException e) {
                    state.fillArea = state.bounds;
                }
            } else {
                state.fillArea = state.bounds;
            }
        }

        applyClip(state.fillArea);
    }

    /**
     * Fills under currentTransform followed by state.transform, the same composition
     * applyStateTransform installs, and restores the previous Graphics2D transform even if fill
     * throws.
     */
    private void fillWithTransform(Shape shape) {
        AffineTransform localTransform;
        if (state.transform == null) {
            localTransform = new AffineTransform();
        } else {
            localTransform = state.transform;
        }

        AffineTransform tempTransform = new AffineTransform(currentTransform);
        tempTransform.concatenate(localTransform);
        AffineTransform savedTransform = graphics.getTransform();

        try {
            graphics.setTransform(tempTransform);
            graphics.fill(shape);
        } finally {
            graphics.setTransform(savedTransform);
        }
    }

    /**
     * Replacing the outline invalidates both cached clip forms, so updateClipShape rebuilds them;
     * a null shape leaves only the snapshot clip in effect.
     */
    private void setPathShape(Shape shape) {
        state.fillArea = null;
        state.bounds = null;
        state.outline = shape;
        updateClipShape();
    }

    private void movePen(int x, int y) {
        penPoint.move(x, y);
    }

    /**
     * Scales width by numX/denX and height by numY/denY in double arithmetic, adding 0.5 before
     * truncation; a width of 101 with 3/2 gives 151.5 + 0.5, which truncates to 152. Only the size
     * changes; x and y stay.
     */
    private static void scaleRectangle(Rectangle rect, int numX, int denX, int numY, int denY) {
        Dimension dim = rect.getSize();
        rect.setSize(
            (int) (dim.getWidth() * numX / denX + 0.5),
            (int) (dim.getHeight() * numY / denY + 0.5)
        );
    }

    /**
     * Modes 1 to 16 take a composite from compositeTable; anything else, including 0, returns to
     * source-over and the captured default hints. For a valid mode the antialias table is checked
     * first, then the font flags. Strikethrough disables text antialiasing, and decorative fonts
     * get horizontal LCD text at contrast 140 unless a contrast was captured. The low flag turns
     * text antialiasing on. These font branches leave shape antialiasing as it was and need
     * state.textStyle to be non-null.
     */
    private void applyPaintState() {
        if (state.compositeMode <= 0 || state.compositeMode >= compositeTable.length) {
            graphics.setComposite(srcOverComposite);
            graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, defaultAntialias);
            graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, defaultTextAntialias);
            if (textLcdContrast != null) {
                graphics.setRenderingHint(RenderingHints.KEY_TEXT_LCD_CONTRAST, textLcdContrast);
            }
        } else {
            graphics.setComposite(compositeTable[state.compositeMode]);
            if (antialiasModes[state.compositeMode]) {
                graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
                graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
            } else if (state.textStyle.isStrikethrough()) {
                graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
            } else if (state.textStyle.isDecorative()) {
                graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);
                if (textLcdContrast == null) {
                    graphics.setRenderingHint(RenderingHints.KEY_TEXT_LCD_CONTRAST, 140);
                } else {
                    graphics.setRenderingHint(RenderingHints.KEY_TEXT_LCD_CONTRAST, textLcdContrast);
                }
            } else if (state.textStyle.hasFlagLow()) {
                if (textLcdContrast == null) {
                    graphics.setRenderingHint(RenderingHints.KEY_TEXT_LCD_CONTRAST, 140);
                } else {
                    graphics.setRenderingHint(RenderingHints.KEY_TEXT_LCD_CONTRAST, textLcdContrast);
                }

                graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            } else {
                graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, defaultAntialias);
                graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, defaultTextAntialias);
                if (textLcdContrast != null) {
                    graphics.setRenderingHint(RenderingHints.KEY_TEXT_LCD_CONTRAST, textLcdContrast);
                }
            }
        }
    }

    /**
     * Reads two bytes per glyph code, so a trailing odd byte is ignored, and builds the glyphs
     * with the state font rather than the font currently on the graphics.
     */
    private GlyphVector createGlyphVectorFromBytes(byte[] bytes) {
        int codeCount = bytes.length / 2;
        int[] codes = new int[codeCount];

        // Glyph codes are stored as little-endian 16-bit values.
        for (int i = 0; i < codeCount; i++) {
            // For bytes 0x41, 0x01 the code is 0x0141, since the second byte of each pair is the
            // high byte.
            int j = i << 1;
            int chunk = (bytes[j + 1] & 255) << 8;
            codes[i] = chunk | (bytes[j] & 255);
        }

        return state.textStyle.getFont().createGlyphVector(graphics.getFontRenderContext(), codes);
    }

    /**
     * Applies the pen and paint state only when the previous paint was not the pen. Thick pens
     * draw the shape under the full transform, so their width scales with it. For thin pens,
     * state.transform moves the shape's geometry and the drawing uses currentTransform alone, so
     * the mapping does not widen the line. strokeStyle must be non-null here; the constructor
     * installs a preset pen, and applyObjectSlot only ever assigns non-null objects.
     */
    public void strokeShape(Shape shape) {
        if (lastPaintMode != 1) {
            lastPaintMode = 1;
            if (state.strokeStyle != null) {
                state.strokeStyle.apply(this);
            }

            applyPaintState();
        }

        if (state.strokeStyle.isThick()) {
            graphics.draw(shape);
        } else {
            AffineTransform xform;
            if (state.transform == null) {
                xform = new AffineTransform();
            } else {
                xform = state.transform;
            }

            // With a flipping transform, a Rectangle is copied and mirrored on each axis that has
            // a negative scale: x=10, width=5 under a negative x scale becomes x=15, width=-5. The
            // caller's rectangle is not changed.
            boolean sharpStroke = ((xform.getType() & AffineTransform.TYPE_FLIP) != 0)
                            && ((shape instanceof Rectangle));

            if (sharpStroke) {
                Rectangle r = (Rectangle) ((Rectangle) shape).clone();
                shape = r;

                if (xform.getScaleX() < 0) {
                    r.x += r.width;
                    r.width = -r.width;
                }

                if (xform.getScaleY() < 0) {
                    r.y += r.height;
                    r.height = -r.height;
                }
            }

            Shape transformed = xform.createTransformedShape(shape);
            AffineTransform saved = graphics.getTransform();
            graphics.setTransform(currentTransform);
            graphics.draw(transformed);
            graphics.setTransform(saved);
        }
    }

    /**
     * Switches to paint mode 3 even when fillColor is null; the Graphics2D paint then stays
     * whatever it was.
     */
    private void applyFillPaint() {
        if (lastPaintMode != 3) {
            lastPaintMode = 3;
            if (state.fillColor != null) {
                graphics.setPaint(state.fillColor);
            }
        }
    }

    /**
     * Applies the fill style as paint mode 2, with its composite and hints; runs before every fill
     * of a shape or path.
     */
    private void applyTextPaint() {
        if (lastPaintMode != 2) {
            lastPaintMode = 2;
            if (state.fillStyle != null) {
                state.fillStyle.apply(this);
            }

            applyPaintState();
        }
    }

    /**
     * state.path is built in the space after state.transform, so the inverse maps it back before
     * drawing under the full Graphics2D transform, which would otherwise apply the mapping twice.
     * A non-invertible transform yields the raw path.
     */
    private Shape currentPathShape() {
        if (state.transform != null) {
            try {
                return state.transform.createInverse().createTransformedShape(state.path);
            } catch (NoninvertibleTransformException e) {
            }
        }

        return state.path;
    }

    /**
     * A three-way sign; NaN fails both tests and, like zero, gives 0.0.
     */
    private static double signOf(double value) {
        if (value < 0.0) {
            return -1.0;
        }

        if (value > 0.0) {
            return 1.0;
        }

        return 0.0;
    }

    /**
     * Adjusts only mode 7. Both axes take the smaller of the two ratio magnitudes and keep their
     * own signs, so x and y scale equally. For clip 100 by -50 and dirty 200 by 200 the ratios are
     * 0.5 and -0.25. The clip becomes 50 by (int)(-49.5) = -49, because the cast truncates toward
     * zero.
     */
    private void updateScaleRatio() {
        if (state.drawMode == 7) {
            double xRatio = state.clipBounds.getWidth() / state.dirtyBounds.getWidth();
            double yRatio = state.clipBounds.getHeight() / state.dirtyBounds.getHeight();
            double xSign = signOf(xRatio);
            double ySign = signOf(yRatio);
            double minRatio = Math.min(Math.abs(xRatio), Math.abs(yRatio));
            state.clipBounds.setSize(
                (int) (state.dirtyBounds.width * minRatio * xSign + 0.5),
                (int) (state.dirtyBounds.height * minRatio * ySign + 0.5)
            );
        }
    }

    /**
     * Mode 1 maps to font state 2 and every other mode to state 1. The spec is applied and the
     * paint hints refreshed only when that state differs from lastFontMode, so runs in the same
     * mode reuse the font already on the graphics.
     */
    private void setFontMode(int mode, FontSpec spec) {
        int fontState = 1;
        if (mode == 1) {
            fontState = 2;
        }

        if (lastFontMode != fontState) {
            lastFontMode = fontState;
            if (spec != null) {
                spec.applyTo(this, mode);
            }

            applyPaintState();
        }
    }
    /**
     * Builds the mapping p -> (p - dirty origin) * scale + clip origin. Modes 2 to 6 use fixed
     * divisors with y negated: in mode 2, factors of 1 give scales 0.1 and -0.1, so (100, 200)
     * with zero origins maps to (10, -20). Modes 7 and 8 use clip size over dirty size. Any other
     * mode returns without touching inverseTransform or the Graphics2D transform.
     */
    private void recomputeBaseTransform() {
        double scaleX;
        double scaleY;
        switch (state.drawMode) {
            case 1:
                scaleX = 1.0;
                scaleY = 1.0;
                break;
            case 2:
                scaleX = fontSizeBase / 10.0;
                scaleY = -rotationBase / 10.0;
                break;
            case 3:
                scaleX = fontSizeBase / 100.0;
                scaleY = -rotationBase / 100.0;
                break;
            case 4:
                scaleX = fontSizeBase * 25.4 / 100.0;
                scaleY = -rotationBase * 25.4 / 100.0;
                break;
            case 5:
                scaleX = fontSizeBase * 25.4 / 1000.0;
                scaleY = -rotationBase * 25.4 / 1000.0;
                break;
            case 6:
                scaleX = fontSizeBase * 25.4 / 1440.0;
                scaleY = -rotationBase * 25.4 / 1440.0;
                break;
            case 7:
            case 8:
                scaleX = state.clipBounds.getWidth() / state.dirtyBounds.getWidth();
                scaleY = state.clipBounds.getHeight() / state.dirtyBounds.getHeight();
                break;
            default:
                return;
        }

        // The translation is set before the scale so that the origins work in mapped units: the
        // result is sx * (x - dirty.x) + clip.x.
        AffineTransform inverse = AffineTransform.getTranslateInstance(
            -state.dirtyBounds.x * scaleX + state.clipBounds.x,
            -state.dirtyBounds.y * scaleY + state.clipBounds.y
        );
        inverse.scale(scaleX, scaleY);
        state.inverseTransform = inverse;
        reapplyTransform();
    }

    /**
     * Each non-empty polygon becomes a closed subpath in transformed coordinates, and null or
     * empty entries are skipped; this needs path mode, because state.path is used directly.
     */
    private void addPathPoints(Point[][] polygons) {
        for (int i = 0; i < polygons.length; i++) {
            Point[] polygon = polygons[i];
            if (polygon != null && polygon.length > 0) {
                if (state.transform != null) {
                    Point2D.Float[] transformed = new Point2D.Float[polygon.length];
                    state.transform.transform(polygon, 0, transformed, 0, polygon.length);
                    state.path.moveTo((float) transformed[0].getX(), (float) transformed[0].getY());

                    for (int j = 1; j < polygon.length; j++) {
                        state.path.lineTo((float) transformed[j].getX(), (float) transformed[j].getY());
                    }
                } else {
                    state.path.moveTo(polygon[0].x, polygon[0].y);

                    for (int j = 1; j < polygon.length; j++) {
                        state.path.lineTo(polygon[j].x, polygon[j].y);
                    }
                }

                state.path.closePath();
            }
        }

        // After closePath the current point is the start of the last subpath, so the pen lands on
        // the first point of the last polygon, mapped back to logical coordinates; a
        // non-invertible transform leaves it in transformed units.
        Point2D endPoint = state.path.getCurrentPoint();
        if (endPoint != null) {
            if (state.transform != null) {
                try {
                    state.transform.inverseTransform(endPoint, endPoint);
                } catch (NoninvertibleTransformException ex) {
                }
            }

            movePen((int) endPoint.getX(), (int) endPoint.getY());
        }
    }

    /**
     * Rectangular clips are simplified first. Only width and height are compared with the device
     * size, so a large rectangle at any offset also clears the clip. Other shapes are set
     * unchanged.
     */
    private void applyClip(Shape shape) {
        if (shape == null) {
            graphics.setClip(null);
        } else {
            Shape simplified = HeaderInfo.simplifyRectangle(shape);
            if (simplified instanceof Rectangle2D.Double) {
                ImageWarp warp = new ImageWarp();
                Rectangle rect = warp.getDefaultSize();
                Rectangle2D.Double r2d = (Rectangle2D.Double) simplified;
                // A clip covering the whole device is dropped.
                if (r2d.getWidth() >= (double) rect.width && r2d.getHeight() >= (double) rect.height) {
                    graphics.setClip(null);
                    return;
                }

                graphics.setClip(simplified);
            } else {
                graphics.setClip(shape);
            }
        }
    }

    /**
     * The collection is kept by reference and read on every fallback-font run.
     */
    public void setFontResolvers(Collection<MetafileRecord> resolvers) {
        fontResolvers = resolvers;
    }

    /**
     * The given transform applies on top of the current Graphics2D transform, which includes the
     * state mapping.
     */
    public void drawImage(RenderedImage image, AffineTransform transform) {
        graphics.drawRenderedImage(image, transform);
    }

    public void setFontSizeBase(double fontUnits) {
        fontSizeBase = fontUnits;
    }

    public boolean isStrokeOnly() {
        return strokeOnlyMode;
    }

    public GraphicsContext getCanvas() {
        return context;
    }

    /**
     * Shifts the clip outline, which is held in post-transform units, and rebuilds the clip; with
     * no outline nothing happens.
     */
    public void translatePath(int dx, int dy) {
        if (state.outline != null) {
            AffineTransform translateTransform = AffineTransform.getTranslateInstance(dx, dy);
            setPathShape(translateTransform.createTransformedShape(state.outline));
        }
    }

    public Graphics2D getGraphics() {
        return graphics;
    }

    /**
     * Merges the path built in path mode into the clip with the given region operation, then
     * discards the path; pathMode itself is not changed.
     */
    public void finishRegionOp(int op) throws ChainedException {
        if (state.path != null) {
            combineRegion(state.path, op);
            state.path = null;
        }
    }

    /**
     * Reuses the first null slot, otherwise appends; with slots [A, null, B] the new object goes
     * to index 1.
     */
    public int addObjectSlot(Object object) {
        int size = objectSlots.size();

        for (int i = 0; i < size; i++) {
            if (objectSlots.get(i) == null) {
                objectSlots.set(i, object);
                return i;
            }
        }

        objectSlots.add(object);
        return objectSlots.size() - 1;
    }

    /**
     * Sets the dirty-bounds size, the divisor of the mode 7 and 8 scales, and rebuilds the
     * mapping.
     */
    public void setDirtySize(PdfPlaceholder stringSize) {
        state.dirtyBounds.setSize(stringSize);
        recomputeBaseTransform();
    }

    /**
     * Out-of-range indices are ignored; a cleared slot becomes available to addObjectSlot.
     */
    public void clearObjectSlot(int slotIndex) {
        if (slotIndex >= 0 && slotIndex < objectSlots.size()) {
            objectSlots.set(slotIndex, null);
        }
    }

    /**
     * The encoding is chosen by its numeric code through textRenderMode.
     */
    public final String decodeText(int encoding, byte[] bytes) {
        return textRenderMode.getFontEncoding(encoding).decode(bytes);
    }

    /**
     * Applies the fill style first, so the composite saved and restored is the one that style
     * left; the given composite affects only this fill.
     */
    public void fillWithComposite(Composite composite, Shape shape) {
        applyTextPaint();
        Composite saved = graphics.getComposite();
        graphics.setComposite(composite);
        fillWithTransform(shape);
        graphics.setComposite(saved);
    }

    /**
     * Scales the dirty-bounds size, re-squares the ratios for mode 7, then rebuilds the mapping.
     */
    public void resizeClip(int widthNum, int widthDen, int heightNum, int heightDen) {
        scaleRectangle(state.dirtyBounds, widthNum, widthDen, heightNum, heightDen);
        updateScaleRatio();
        recomputeBaseTransform();
    }

    /**
     * Invalidates only an applied text color (paint mode 4), since only text drawing uses the
     * stroke color.
     */
    public void setStrokeColor(Color color) {
        state.strokeColor = resolveColor(color);
        if (lastPaintMode == 4) {
            lastPaintMode = 0;
        }
    }

    public void disableFlag() {
        pathMode = false;
    }

    /**
     * Clamped to 1 through 100, so 0.3 becomes 1 and 250 becomes 100.
     */
    public void setStrokeWidth(float width) {
        if (width < 1.0F) {
            width = 1.0F;
        }

        if (width > 100.0F) {
            width = 100.0F;
        }

        state.strokeWidth = width;
    }

    /**
     * Indices past the end pad the list with nulls: with 2 slots, index 5 adds nulls at 2 to 4 and
     * the object at 5. A negative index takes the append path and lands at the end.
     */
    public void setObjectSlot(int index, Object object) {
        if (index >= 0 && index < objectSlots.size()) {
            objectSlots.set(index, object);
        } else {
            objectSlots.ensureCapacity(index + 1);

            for (int i = objectSlots.size(); i < index; i++) {
                objectSlots.add(null);
            }

            objectSlots.add(object);
        }
    }

    /**
     * Returns the slot only when it holds a WmfRegion; any other object, an empty slot or an
     * out-of-range index all give null.
     */
    public WmfRegion getFontSlot(int index) throws ChainedException {
        Object obj = null;
        if (index >= 0 && index < objectSlots.size()) {
            obj = objectSlots.get(index);
        }

        return obj instanceof WmfRegion ? (WmfRegion) obj : null;
    }

    /**
     * drawTextRuns reads this as alignment bits. Bit 1 starts the text at the pen and advances the
     * pen. Bits 2 and 6 choose right or centered placement. Bits 8 and 24 raise the text by the
     * box height or the ascent.
     */
    public void setFontIndex(int index) {
        state.fontIndex = index;
    }

    /**
     * Passes a single polygon to drawPolygonPaths, so it is closed, filled and outlined, or
     * appended in path mode.
     */
    public void fillPoints(Point[] points) {
        drawPolygonPaths(new Point[][]{points});
    }

    /**
     * Strokes the built path without ending path mode or discarding the path.
     */
    public void strokePath() {
        if (state.path != null) {
            Shape shape = currentPathShape();
            strokeShape(shape);
        }
    }

    public void setClipSize(PdfPlaceholder size) {
        clipSize = size;
    }

    public void setPageSize(PdfPlaceholder displaySize) {
        pageSize = displaySize;
    }

    /**
     * Only the width and height are kept, copied into a new placeholder.
     */
    public void setPageSize(Dimension displaySize) {
        pageSize = new PdfPlaceholder(displaySize.width, displaySize.height);
    }

    /**
     * In path mode the shape is appended as separate subpaths, and the current point is then moved
     * back so later lineTo calls continue from it. Outside path mode the shape is only stroked,
     * not filled, and the pen does not move.
     */
    public void appendShape(Shape shape) {
        if (pathMode) {
            Point2D endPoint = state.path.getCurrentPoint();
            Shape use = state.transform != null ? state.transform.createTransformedShape(shape) : shape;
            state.path.append(use, false);
            if (endPoint != null) {
                state.path.moveTo((float) endPoint.getX(), (float) endPoint.getY());
            }
        } else {
            strokeShape(shape);
        }
    }

    public void setLineWidth(float width) {
        lineWidth = width;
    }

    /**
     * Index into compositeTable and antialiasModes; it takes effect at the next paint switch,
     * because applyPaintState runs only when lastPaintMode changes.
     */
    public void setPaintMode(int mode) {
        state.compositeMode = mode;
    }

    /**
     * Outside path mode, each point list becomes a closed subpath with the state winding rule, in
     * logical coordinates. The pen moves to the start of the last subpath, then the shape is
     * filled with the fill style and outlined with the pen.
     */
    public void drawPolyline(Point[][] points) {
        if (pathMode) {
            addPathPoints(points);
        } else {
            GeneralPath path = new GeneralPath(state.getKind());

            for (int i = 0; i < points.length; i++) {
                Point[] seg = points[i];
                if (seg != null && seg.length > 0) {
                    path.moveTo(seg[0].x, seg[0].y);

                    for (int j = 1; j < seg.length; j++) {
                        path.lineTo(seg[j].x, seg[j].y);
                    }

                    path.closePath();
                }
            }

            Point2D endPoint = path.getCurrentPoint();
            if (endPoint != null) {
                movePen((int) endPoint.getX(), (int) endPoint.getY());
            }

            applyTextPaint();
            fillWithTransform(path);
            strokeShape(path);
        }
    }

    /**
     * Closes the current subpath only in path mode; any exception from closePath is discarded.
     */
    public void closeSubpath() {
        if (pathMode) {
            try {
                state.path.closePath();
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Fills the built path with the fill style; path mode and the path are kept.
     */
    public void fillPath() {
        if (state.path != null) {
            applyTextPaint();
            Shape shape = currentPathShape();
            fillWithTransform(shape);
        }
    }

    /**
     * Ignores fewer than two points. In path mode the points form a new open subpath, the previous
     * current point is restored afterwards, and the pen stays. Outside path mode the open polyline
     * is stroked and the pen ends on the last point.
     */
    public void polylineTo(Point[] points) {
        if (points.length >= 2) {
            if (pathMode) {
                Point2D currentPoint = state.path.getCurrentPoint();
                if (state.transform != null) {
                    Point2D[] transformed = new Point2D[points.length];
                    state.transform.transform(points, 0, transformed, 0, points.length);
                    state.path.moveTo((float) transformed[0].getX(), (float) transformed[0].getY());

                    for (int i = 1; i < points.length; i++) {
                        state.path.lineTo((float) transformed[i].getX(), (float) transformed[i].getY());
                    }
                } else {
                    state.path.moveTo(points[0].x, points[0].y);

                    for (int i = 1; i < points.length; i++) {
                        state.path.lineTo(points[i].x, points[i].y);
                    }
                }

                if (currentPoint != null) {
                    state.path.moveTo((float) currentPoint.getX(), (float) currentPoint.getY());
                }
            } else {
                GeneralPath path = new GeneralPath(state.getKind());
                path.moveTo(points[0].x, points[0].y);

                for (int i = 1; i < points.length; i++) {
                    Point point = points[i];
                    path.lineTo(point.x, point.y);
                }

                moveTo(points[points.length - 1].x, points[points.length - 1].y);
                strokeShape(path);
            }
        }
    }

    /**
     * Continues through points[offset] up to end, clamped to the array length. In path mode lines
     * run from the path's current point, and the pen moves only if at least one point was used.
     * Outside path mode the stroke starts at penPoint, and the pen ends on the last point used.
     */
    public void polylineToRange(Point[] points, int offset, int length) {
        int end = offset + length;
        if (end > points.length) {
            end = points.length;
        }

        if (pathMode) {
            int i;
            if (state.transform != null) {
                Point2D[] transformedPoints = new Point2D[points.length];
                state.transform.transform(points, 0, transformedPoints, 0, points.length);

                for (i = offset; i < end; i++) {
                    state.path.lineTo((float) transformedPoints[i].getX(), (float) transformedPoints[i].getY());
                }
            } else {
                for (i = offset; i < end; i++) {
                    state.path.lineTo(points[i].x, points[i].y);
                }
            }

            if (offset < end) {
                movePen(points[end - 1].x, points[end - 1].y);
            }
        } else {
            GeneralPath path = new GeneralPath(state.getKind());
            path.moveTo((float) penPoint.x, (float) penPoint.y);

            for (int i = offset; i < end; i++) {
                Point point = points[i];
                path.lineTo(point.x, point.y);
            }

            moveTo(points[end - 1].x, points[end - 1].y);
            strokeShape(path);
        }
    }

    /**
     * Sets the dirty-bounds origin, which the mapping subtracts from logical coordinates, and
     * rebuilds the mapping.
     */
    public void setPenLocation(Point point) {
        state.dirtyBounds.setLocation(point);
        recomputeBaseTransform();
    }

    /**
     * For a color fill, true when the pen paint differs from the fill color or, with no pen paint,
     * when the fill color is non-null; any other fill style gives true.
     */
    public boolean isSameColorAsBackground() {
        if ((state.fillStyle instanceof ColorFill)) {
            if (state.strokeStyle != null && state.strokeStyle.getPaint() != null) {
                return !state.strokeStyle.getPaint().equals(((ColorFill) state.fillStyle).getColor());
            } else {
                return ((ColorFill) state.fillStyle).getColor() != null;
            }
        } else {
            return true;
        }
    }

    /**
     * Sets the clip-bounds size, the numerator of the mode 7 and 8 scales, and rebuilds the
     * mapping.
     */
    public void setClipBoundsSize(PdfPlaceholder size) {
        state.clipBounds.setSize(size);
        recomputeBaseTransform();
    }

    /**
     * Always resets the paint cache, whatever paint is currently applied.
     */
    public void setFillColor(Color color) {
        state.fillColor = resolveColor(color);
        lastPaintMode = 0;
    }

    /**
     * Leaves path mode and drops the path without drawing it.
     */
    public void endPath() {
        pathMode = false;
        state.path = null;
    }

    /**
     * Draws the single record as a one-element run list.
     */
    public void drawText(Metafile wmf, RecordBase record, int fontMode, float posX, float posY) {
        drawTextRuns(wmf, new RecordBase[]{record}, fontMode, posX, posY);
    }

    public void setAntialiasMode(int mode) {
        state.antialiasMode = mode;
    }

    /**
     * Scales the clip-bounds size, re-squares the ratios for mode 7, then rebuilds the mapping.
     */
    public void resizeFont(int widthNum, int widthDen, int heightNum, int heightDen) {
        scaleRectangle(state.clipBounds, widthNum, widthDen, heightNum, heightDen);
        updateScaleRatio();
        recomputeBaseTransform();
    }

    /**
     * Clears both caches because the popped state may hold a different pen, fill or font from what
     * the graphics has. Zero or positive levels pop nothing but still reapply the transform and
     * clip. Asking for -3 with two saved states pops both and stops.
     */
    public void restoreState(int levels) {
        lastPaintMode = 0;
        lastFontMode = 0;

        // Negative levels count the saved states to pop.
        while (levels < 0 && !stateStack.isEmpty()) {
            state = stateStack.pop();
            levels++;
        }

        reapplyTransform();
    }

    /**
     * Copies the transform so later changes by the caller do not reach the state; null becomes
     * identity.
     */
    public void setTransform(AffineTransform transform) {
        transform = transform != null ? (AffineTransform) transform.clone() : new AffineTransform();
        applyStateTransform(transform);
    }

    /**
     * Shifts the dirty-bounds origin, which is subtracted before scaling, by the given delta and
     * rebuilds the mapping.
     */
    public void translateFontPosition(int dx, int dy) {
        state.dirtyBounds.setLocation(state.dirtyBounds.x + dx, state.dirtyBounds.y + dy);
        recomputeBaseTransform();
    }

    /**
     * Shifts the clip-bounds origin, which is added after scaling, by the given delta and rebuilds
     * the mapping.
     */
    public void translateFontBounds(int dx, int dy) {
        state.clipBounds.setLocation(state.clipBounds.x + dx, state.clipBounds.y + dy);
        recomputeBaseTransform();
    }

    /**
     * Mode 1 resets the logical transform to identity. Mode 2 gives local.concatenate(transform),
     * so points pass through the new transform first and the existing one second; mode 3 reverses
     * that order. Any other mode replaces the logical transform with a copy of the argument.
     */
    public void concatTransform(AffineTransform transform, int mode) {
        AffineTransform combined;
        switch (mode) {
            case 1:
                combined = new AffineTransform();
                break;
            case 2:
                if (state.localTransform != null) {
                    combined = (AffineTransform) state.localTransform.clone();
                    combined.concatenate(transform);
                } else {
                    combined = (AffineTransform) transform.clone();
                }
                break;
            case 3:
                combined = (AffineTransform) transform.clone();
                if (state.localTransform != null) {
                    combined.concatenate(state.localTransform);
                }
                break;
            default:
                combined = (AffineTransform) transform.clone();
        }

        applyStateTransform(combined);
    }

    /**
     * The composite in effect before the call is restored at the end of every branch. Codes 0 and
     * 255 fill the destination with mapped black or white and draw no image, and 85, 90 and 240
     * also only fill. 192 and 251 fill and then draw with blendComposite. The other listed codes
     * pick a composite for the image, and unknown codes draw with source-over.
     */
    public void drawImageRegion(int ropCode, BufferedImage image, Rectangle destRect, Rectangle srcRect) {
        // The raster operation code is held in the upper 16 bits.
        int rop = ropCode >> 16;
        Composite saved = graphics.getComposite();

        boolean skipDraw = false;
        // A negative code stays negative after the arithmetic shift and falls to the default
        // branch.
        switch (rop) {
            case 0:
            case 255: {
                Paint savedPaint = graphics.getPaint();
                graphics.setComposite(srcOverComposite);
                graphics.setPaint(resolveColor(rop == 0 ? Color.BLACK : Color.WHITE));
                graphics.fill(destRect);
                graphics.setPaint(savedPaint);
                skipDraw = true;
                break;
            }
            case 17:
                graphics.setComposite(screenComposite);
                break;
            case 51:
                graphics.setComposite(multiplyComposite);
                break;
            case 68:
                graphics.setComposite(lightenComposite);
                break;
            case 85: {
                Paint savedPaint = graphics.getPaint();
                graphics.setComposite(overlayComposite);
                graphics.setPaint(Color.WHITE);
                graphics.fill(destRect);
                graphics.setPaint(savedPaint);
                skipDraw = true;
                break;
            }
            case 90:
                fillWithComposite(overlayComposite, destRect);
                skipDraw = true;
                break;
            case 102:
                graphics.setComposite(overlayComposite);
                break;
            case 136:
                graphics.setComposite(darkenComposite);
                break;
            case 187:
                graphics.setComposite(blendComposite);
                break;
            case 192:
                fillWithComposite(srcOverComposite, destRect);
                graphics.setComposite(darkenComposite);
                graphics.setComposite(blendComposite);
                break;
            case 238:
                graphics.setComposite(hardLightComposite);
                break;
            case 240:
                fillWithComposite(srcOverComposite, destRect);
                skipDraw = true;
                break;
            case 251:
                fillWithComposite(hardLightComposite, destRect);
                graphics.setComposite(blendComposite);
                break;
            default:
                graphics.setComposite(srcOverComposite);
        }

        // Any exception thrown while cropping or drawing the image is dropped; the composite is
        // still restored afterwards.
        if (!skipDraw) {
            try {
                PdfPlaceholder size = new PdfPlaceholder(image.getWidth(), image.getHeight());
                Object[] parts = null;
                float leftRatio = 0.0F;
                float topRatio = 0.0F;
                float rightRatio = 0.0F;
                float bottomRatio = 0.0F;
                if (srcRect != null) {
                    int x1 = srcRect.x;
                    int x2 = srcRect.x + srcRect.width;
                    int y1 = srcRect.y;
                    int y2 = srcRect.y + srcRect.height;
                    // A source rectangle entirely off the image yields null parts, so nothing is
                    // drawn.
                    if (x1 >= size.width || y1 >= size.height || x2 < 0 || y2 < 0) {
                        parts = new Object[]{null, null};
                    } else {
                        // Parts of the source outside the image shrink the destination proportionally.
                        if (x1 < 0) {
                            // For srcRect x=-10, width 40 on a 100-wide image, leftRatio is 0.25
                            // and the source becomes x 0, width 30.
                            leftRatio = (float) (-x1 / srcRect.getWidth());
                            x1 = 0;
                        }

                        if (y1 < 0) {
                            topRatio = (float) (-y1 / srcRect.getHeight());
                            y1 = 0;
                        }

                        if (x2 > size.width) {
                            rightRatio = (float) ((x2 - size.width) / srcRect.getWidth());
                            x2 = size.width;
                        }

                        if (y2 > size.height) {
                            bottomRatio = (float) ((y2 - size.height) / srcRect.getHeight());
                            y2 = size.height;
                        }

                        srcRect = new Rectangle(x1, y1, x2 - x1, y2 - y1);
                    }
                }

                // Destination trimming mirrors the source trimming: with a destination at x 0,
                // width 80 and leftRatio 0.25, dx is (int)20.5 = 20 and dw is (int)60.5 = 60.
                // Ratios totalling under 1e-6 leave the destination untouched.
                if (parts == null) {
                    float horizontalRatio = rightRatio + leftRatio;
                    if (horizontalRatio + topRatio + bottomRatio > 1e-06) {
                        int dx = (int) (destRect.x + leftRatio * destRect.width + 0.5);
                        int dy = (int) (destRect.y + destRect.height * topRatio + 0.5);
                        int dw = (int) (destRect.width - horizontalRatio * destRect.width + 0.5);
                        int dh = (int) (destRect.height - (topRatio + bottomRatio) * destRect.height + 0.5);
                        destRect = new Rectangle(dx, dy, dw, dh);
                    }

                    // A subimage is taken only when the source rectangle is a strict part of the
                    // image; otherwise the whole image is used.
                    if (srcRect != null && (srcRect.x != 0 || srcRect.y != 0 || srcRect.width < size.width || srcRect.height < size.height)) {
                        parts = new Object[]{image.getSubimage(srcRect.x, srcRect.y, srcRect.width, srcRect.height), destRect};
                    } else {
                        parts = new Object[]{image, destRect};
                    }
                }

                BufferedImage finalSrcImage = (BufferedImage) parts[0];
                Rectangle finalDest = (Rectangle) parts[1];
                if (finalSrcImage != null) {
                    // Translate then scale stretches the image pixels over the destination; a
                    // 30-pixel source drawn into 60 destination pixels scales by 2.
                    AffineTransform transform = AffineTransform.getTranslateInstance(finalDest.x, finalDest.y);
                    transform.scale(
                        finalDest.getWidth() / finalSrcImage.getWidth(),
                        finalDest.getHeight() / finalSrcImage.getHeight()
                    );

                    try {
                        graphics.drawRenderedImage(finalSrcImage, transform);
                    } catch (RasterFormatException rasterException) {
                        // Retries only a RasterFormatException carrying exactly this message; any
                        // other one is rethrown into the outer catch.
                        if (!rasterException.getMessage().equals("(x + width) is outside of Raster")) {
                            throw rasterException;
                        }

                        // Retry with the clip reduced to its bounds.
                        Shape savedClip = graphics.getClip();
                        applyClip(graphics.getClipBounds());

                        try {
                            graphics.drawRenderedImage(finalSrcImage, transform);
                        } finally {
                            applyClip(savedClip);
                        }
                    }
                }
            } catch (Exception ex) {
            }
        }

        graphics.setComposite(saved);
    }

    /**
     * Op 1 intersects, 2 unites, 3 takes the exclusive or, 4 subtracts the shape from the outline,
     * 5 replaces the outline, and anything else throws. With no outline, op 1 adopts the shape and
     * op 2 does nothing. A null shape leaves op 1 unchanged but clears the outline for op 2. Ops 3
     * and 4 put a clipSize rectangle at the origin in place of a missing side, so clipSize must be
     * set first.
     */
    public void combineRegion(Shape shape, int op) throws ChainedException {
        Shape outline = state.outline;
        switch (op) {
            case 1:
                if (outline == null) {
                    setPathShape(shape);
                } else {
                    if (shape == null) {
                        return;
                    }

                    Area area = new Area(outline);
                    area.intersect(new Area(shape));
                    setPathShape(area);
                }
                break;
            case 2:
                if (outline != null) {
                    if (shape == null) {
                        setPathShape(null);
                    } else {
                        Area area = new Area(outline);
                        area.add(new Area(shape));
                        setPathShape(area);
                    }
                }
                break;
            case 3:
                if (outline == null) {
                    outline = new Rectangle(new Point(0, 0), clipSize);
                }

                if (shape == null) {
                    shape = new Rectangle(new Point(0, 0), clipSize);
                }

                Area area = new Area(outline);
                Area clipped = new Area(shape);
                area.exclusiveOr(clipped);
                setPathShape(area);
                break;
            case 4:
                if (outline == null) {
                    outline = new Rectangle(new Point(0, 0), clipSize);
                }

                if (shape == null) {
                    shape = new Rectangle(new Point(0, 0), clipSize);
                }

                Area area1 = new Area(outline);
                Area clipped1 = new Area(shape);
                area1.subtract(clipped1);
                setPathShape(area1);
                break;
            case 5:
                setPathShape(shape);
                break;
            default:
                throw new ChainedException("Unknown region operation");
        }
    }

    /**
     * Outside path mode the shape is filled with the fill style; in path mode it is neither drawn
     * nor added to the path.
     */
    public void fillShapeIfVisible(Shape shape) {
        if (!pathMode) {
            applyTextPaint();
            fillWithTransform(shape);
        }
    }

    /**
     * Sets the clip-bounds origin, which the mapping adds after scaling, and rebuilds the mapping.
     */
    public void setFontLocation(Point point) {
        state.clipBounds.setLocation(point);
        recomputeBaseTransform();
    }

    /**
     * The pushed object is the live one, and work continues on its clone; no caches are reset
     * because the clone holds the same settings.
     */
    public void pushState() {
        stateStack.push(state);
        state = (StyledShape) state.clone();
    }

    /**
     * Stored only; it takes effect at the next recomputeBaseTransform.
     */
    public void setRotation(double angle) {
        rotationBase = angle;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    /**
     * Entering mode 7 or 8 presets the mapping extents unless strokeOnlyMode is set or the mode is
     * unchanged. Mode 7 takes clipSize with its height negated and pageSize times 10, so both must
     * be set, then squares the ratios. clipSize 100 by 50 with pageSize 20 by 10 gives ratios 0.5
     * and -0.5 and a clip of 100 by -49 after truncation. Mode 8 starts both at 1 by 1. The
     * mapping is rebuilt even when the mode is unchanged.
     */
    public void setCanvasMode(int mode) {
        if (mode != state.drawMode && !strokeOnlyMode) {
            switch (mode) {
                case 7:
                    state.clipBounds.setSize(clipSize.width, -clipSize.height);
                    state.dirtyBounds.setSize(pageSize.width * 10, pageSize.height * 10);
                    break;
                case 8:
                    state.clipBounds.setSize(1, 1);
                    state.dirtyBounds.setSize(1, 1);
            }
        }

        state.drawMode = mode;
        updateScaleRatio();
        recomputeBaseTransform();
    }

    /**
     * Recomputes state.transform and the graphics transform from the stored logical transform,
     * which picks up any new mapping.
     */
    protected final void reapplyTransform() {
        applyStateTransform(state.localTransform);
    }

    public void setFontScale(int widthScale, int heightScale) {
        state.offsetX = widthScale;
        state.offsetY = heightScale;
    }

    public PdfPlaceholder getPageSize() {
        return pageSize;
    }

    public void lineToPoints(Point[] points) {
        polylineToRange(points, 0, points.length);
    }

    /**
     * Changes the Graphics2D composite directly without recording it in the state; the next paint
     * switch through applyPaintState replaces it.
     */
    public void setComposite(Composite composite) {
        graphics.setComposite(composite);
    }

    /**
     * In path mode a new subpath starts at the transformed point; the pen always receives the
     * logical coordinates.
     */
    public void moveTo(int x, int y) {
        if (pathMode) {
            if (state.transform != null) {
                Point2D.Float dest = new Point2D.Float(x, y);
                state.transform.transform(dest, dest);
                state.path.moveTo(dest.x, dest.y);
            } else {
                state.path.moveTo((float) x, (float) y);
            }
        }

        movePen(x, y);
    }

    /**
     * Moves the shape into the post-transform space where the clip outline is kept, then combines
     * them.
     */
    public void combineRegionTransformed(Shape shape, int op) throws ChainedException {
        if (state.transform != null) {
            combineRegion(state.transform.createTransformedShape(shape), op);
        } else {
            combineRegion(shape, op);
        }
    }

    public PdfPlaceholder getClipSize() {
        return clipSize;
    }

    /**
     * Ignores fewer than four points. The first point starts a subpath and each following group of
     * three gives one cubic curve, so seven points give two curves. In path mode the previous
     * current point is restored and the pen stays; outside it the curves are stroked and the pen
     * ends on the last point.
     */
    public void curveToPoints(Point[] points) {
        if (points.length >= 4) {
            if (pathMode) {
                Point2D currentPoint = state.path.getCurrentPoint();
                if (state.transform != null) {
                    Point2D[] transformed = new Point2D[points.length];
                    state.transform.transform(points, 0, transformed, 0, points.length);
                    state.path.moveTo((float) transformed[0].getX(), (float) transformed[0].getY());

                    for (int i = 1; i < points.length; i += 3) {
                        state.path.curveTo(
                            (float) transformed[i].getX(),
                            (float) transformed[i].getY(),
                            (float) transformed[i + 1].getX(),
                            (float) transformed[i + 1].getY(),
                            (float) transformed[i + 2].getX(),
                            (float) transformed[i + 2].getY()
                        );
                    }
                } else {
                    state.path.moveTo(points[0].x, points[0].y);

                    for (int i = 1; i < points.length; i += 3) {
                        state.path.curveTo(
                            points[i].x,
                            points[i].y,
                            points[i + 1].x,
                            points[i + 1].y,
                            points[i + 2].x,
                            points[i + 2].y
                        );
                    }
                }

                if (currentPoint != null) {
                    state.path.moveTo((float) currentPoint.getX(), (float) currentPoint.getY());
                }
            } else {
                GeneralPath path = new GeneralPath(state.getKind());
                path.moveTo(points[0].x, points[0].y);

                for (int i = 1; i < points.length; i += 3) {
                    Point p1 = points[i];
                    Point p2 = points[i + 1];
                    Point p3 = points[i + 2];
                    path.curveTo(p1.x, p1.y, p2.x, p2.y, p3.x, p3.y);
                }

                moveTo(points[points.length - 1].x, points[points.length - 1].y);
                strokeShape(path);
            }
        }
    }

    /**
     * Takes count groups of three control points starting at offset. In path mode the curves
     * continue from the current path point; outside it the stroke starts at penPoint, and the pen
     * follows each curve's end point.
     */
    public void curveToRange(Point[] points, int offset, int count) {
        int end = offset + count * 3;
        if (end > points.length) {
            end = points.length - offset;
            end -= end % 3;
        }

        if (pathMode) {
            if (state.transform != null) {
                Point2D[] transformed = new Point2D[points.length];
                state.transform.transform(points, 0, transformed, 0, points.length);

                for (int i = offset; i < end; i += 3) {
                    state.path.curveTo(
                        (float) transformed[i].getX(),
                        (float) transformed[i].getY(),
                        (float) transformed[i + 1].getX(),
                        (float) transformed[i + 1].getY(),
                        (float) transformed[i + 2].getX(),
                        (float) transformed[i + 2].getY()
                    );
                }
            } else {
                for (int i = offset; i < end; i += 3) {
                    state.path.curveTo(
                        points[i].x,
                        points[i].y,
                        points[i + 1].x,
                        points[i + 1].y,
                        points[i + 2].x,
                        points[i + 2].y
                    );
                }
            }

            if (offset < end) {
                movePen(points[end - 1].x, points[end - 1].y);
            }
        } else {
            GeneralPath path = new GeneralPath(state.getKind());
            path.moveTo((float) penPoint.x, (float) penPoint.y);

            for (int i = offset; i < end; i += 3) {
                Point p1 = points[i];
                Point p2 = points[i + 1];
                Point p3 = points[i + 2];
                path.curveTo(p1.x, p1.y, p2.x, p2.y, p3.x, p3.y);
                movePen(p3.x, p3.y);
            }

            strokeShape(path);
        }
    }
    /**
     * Extra space added between glyphs in drawTextRuns when a record has no per-character
     * advances.
     */
    public void setLetterSpacing(int extra) {
        state.letterSpacing = extra;
    }

    public void setStrokeOnly(boolean value) {
        strokeOnlyMode = value;
    }

    /**
     * The shape becomes the clip outline as given, so it must already be in the post-transform
     * space; combineRegionTransformed transforms a shape before combining it.
     */
    public void setClipShape(Shape shape) {
        setPathShape(shape);
    }

    /**
     * Non-negative indices read objectSlots, and out-of-range values are ignored. Negative indices
     * have the sign bit masked off and read presets, so 0x80000007 selects preset 7, the black
     * pen. The object's type decides which state field it replaces. Pens and fills clear the paint
     * cache only when that kind is currently applied, while a font always clears the font cache.
     * Null entries and other types change nothing.
     */
    public void applyObjectSlot(int index) {
        Object obj;
        if (index >= 0) {
            if (index >= objectSlots.size()) {
                return;
            }

            obj = objectSlots.get(index);
        } else {
            index &= Integer.MAX_VALUE;
            obj = index < presets.length ? presets[index] : null;
        }

        if (obj != null) {
            if ((obj instanceof Pen)) {
                state.strokeStyle = (Pen) obj;
                if (lastPaintMode == 1) {
                    lastPaintMode = 0;
                }
            } else if ((obj instanceof Fill)) {
                state.fillStyle = (Fill) obj;
                if (lastPaintMode == 2) {
                    lastPaintMode = 0;
                }
            } else if ((obj instanceof FontSpec)) {
                state.textStyle = (FontSpec) obj;
                lastFontMode = 0;
            } else if ((obj instanceof WmfRegion)) {
                setClipShape((WmfRegion) obj);
            }
        }
    }

    /**
     * Returns the live state object, not a copy, so changes made through it skip the cache resets
     * that the setters perform.
     */
    public StyledShape getState() {
        return state;
    }

    /**
     * Puts back the context transform state and the Graphics2D settings captured when this
     * renderer was built.
     */
    public void flushRenderer() {
        graphicsState.apply(context);
        stateSnapshot.restore(context.getGraphics2D());
    }

    /**
     * In path mode the shape is joined to the current subpath with a connecting line, and moveTo
     * then starts a new subpath at its end, which also updates the pen. Outside path mode the
     * shape is stroked and the pen moves to its last point.
     */
    public void strokeShapeAndMove(Shape shape) {
        if (pathMode) {
            Shape traceShape = state.transform != null ? state.transform.createTransformedShape(shape) : shape;
            state.path.append(traceShape, true);
            Point2D endPoint = state.path.getCurrentPoint();
            if (state.transform != null) {
                try {
                    state.transform.inverseTransform(endPoint, endPoint);
                } catch (NoninvertibleTransformException ex) {
                }
            }

            moveTo((int) endPoint.getX(), (int) endPoint.getY());
        } else {
            strokeShape(shape);
            PathIterator pathIterator = shape.getPathIterator(null);
            if (pathIterator.isDone()) {
                return;
            }

            float endX = (float) penPoint.x;
            float endY = (float) penPoint.y;
            float[] coords = new float[6];

            // The pen ends at the last point of the shape.
            while (!pathIterator.isDone()) {
                // Segment types 0 and 1 are moves and lines with the point in the first pair, 2 is
                // a quadratic ending at the second pair and 3 a cubic ending at the third pair;
                // close segments keep the previous end.
                switch (pathIterator.currentSegment(coords)) {
                    case 0:
                    case 1:
                        endX = coords[0];
                        endY = coords[1];
                        break;
                    case 2:
                        endX = coords[2];
                        endY = coords[3];
                        break;
                    case 3:
                        endX = coords[4];
                        endY = coords[5];
                }

                pathIterator.next();
            }

            movePen((int) endX, (int) endY);
        }
    }

    /**
     * Builds and fills the path as drawPolyline does, but runs the outline step inline. The pen is
     * applied and the outline is always drawn with source-over, even when a blend mode is set,
     * while the hints still follow the mode tables. A thick pen draws and returns straight away.
     */
    public void drawPolygonPaths(Point[][] points) {
        if (pathMode) {
            addPathPoints(points);
        } else {
            GeneralPath path = new GeneralPath(state.getKind());
            Shape shape = path;

            for (int i = 0; i < points.length; i++) {
                Point[] polygon = points[i];
                if (polygon != null && polygon.length > 0) {
                    path.moveTo(polygon[0].x, polygon[0].y);

                    for (int j = 1; j < polygon.length; j++) {
                        path.lineTo(polygon[j].x, polygon[j].y);
                    }

                    path.closePath();
                }
            }

            Point2D endPoint = path.getCurrentPoint();
            if (endPoint != null) {
                movePen((int) endPoint.getX(), (int) endPoint.getY());
            }

            applyTextPaint();
            fillWithTransform(shape);

            // Saved so that a non-BasicStroke left by the pen can be swapped back after a thin
            // outline; the thick-pen return skips that.
            Stroke savedStroke = graphics.getStroke();
            if (lastPaintMode != 1) {
                lastPaintMode = 1;
                if (state.strokeStyle != null) {
                    state.strokeStyle.apply(this);
                }

                if (state.compositeMode > 0 && state.compositeMode < compositeTable.length) {
                    graphics.setComposite(srcOverComposite);
                    if (antialiasModes[state.compositeMode]) {
                        graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
                        graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
                    } else if (state.textStyle.isStrikethrough()) {
                        graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
                    } else if (state.textStyle.isDecorative()) {
                        graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);
                        if (textLcdContrast == null) {
                            graphics.setRenderingHint(RenderingHints.KEY_TEXT_LCD_CONTRAST, 140);
                        } else {
                            graphics.setRenderingHint(RenderingHints.KEY_TEXT_LCD_CONTRAST, textLcdContrast);
                        }
                    } else if (state.textStyle.hasFlagLow()) {
                        if (textLcdContrast == null) {
                            graphics.setRenderingHint(RenderingHints.KEY_TEXT_LCD_CONTRAST, 140);
                        } else {
                            graphics.setRenderingHint(RenderingHints.KEY_TEXT_LCD_CONTRAST, textLcdContrast);
                        }

                        graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
                    } else {
                        graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, defaultAntialias);
                        graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, defaultTextAntialias);
                        if (textLcdContrast != null) {
                            graphics.setRenderingHint(RenderingHints.KEY_TEXT_LCD_CONTRAST, textLcdContrast);
                        }
                    }
                } else {
                    graphics.setComposite(srcOverComposite);
                    graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, defaultAntialias);
                    graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, defaultTextAntialias);
                    if (textLcdContrast != null) {
                        graphics.setRenderingHint(RenderingHints.KEY_TEXT_LCD_CONTRAST, textLcdContrast);
                    }
                }
            }

            if (state.strokeStyle.isThick()) {
                graphics.draw(shape);
                return;
            }

            AffineTransform transform;
            if (state.transform == null) {
                transform = new AffineTransform();
            } else {
                transform = state.transform;
            }

            boolean scaleCheck = ((transform.getType() & AffineTransform.TYPE_FLIP) != 0)
                            && ((shape instanceof Rectangle));

            if (scaleCheck) {
                Rectangle rect = (Rectangle) ((Rectangle) shape).clone();
                shape = rect;

                if (transform.getScaleX() < 0.0) {
                    rect.x += rect.width;
                    rect.width = -rect.width;
                }

                if (transform.getScaleY() < 0.0) {
                    rect.y += rect.height;
                    rect.height = -rect.height;
                }
            }

            Shape transformed = transform.createTransformedShape(shape);
            AffineTransform oldTransform = graphics.getTransform();
            graphics.setTransform(currentTransform);
            graphics.draw(transformed);
            graphics.setTransform(oldTransform);

            if (lastPaintMode == 1 && !(graphics.getStroke() instanceof BasicStroke)) {
                graphics.setStroke(savedStroke);
            }
        }
    }

    /**
     * Goes through drawPolyline, so the single point list is closed, filled and outlined.
     */
    public void drawSinglePolyline(Point[] points) {
        drawPolyline(new Point[][]{points});
    }

    /**
     * Draws each list as an open polyline through polylineTo; lists with fewer than two points are
     * skipped.
     */
    public void drawPolylines(Point[][] points) {
        for (int i = 0; i < points.length; i++) {
            polylineTo(points[i]);
        }
    }

    public final Color resolveColor(Color color) {
        return renderingHintHolder.mapColor(color);
    }

    /**
     * Any mode other than 2 is stored as 1.
     */
    public void setFontStyleMode(int mode) {
        if (mode != 2) {
            mode = 1;
        }

        state.fontStyleMode = mode;
    }

    /**
     * Draws each record with the state font, transforms and alignment, and may apply a resolved
     * fallback font first. For each record it decodes the text, fills an opaque box, installs the
     * rotation and optionally clips to the record bounds. It then builds and spaces the glyph
     * vector, aligns and draws it in the text color, and adds decorations. Finally it advances the
     * pen and restores the transform and clip. A null record array draws nothing.
     */
    public void drawTextRuns(Metafile metafile, RecordBase[] records, int fontMode, float posX, float posY) {
        if (records != null) {
            boolean allowCache = false;
            boolean needsSymbolFont = false;
            String familyName = null;
            FontSpec textStyle = state.textStyle;
            if (textStyle != null) {
                familyName = textStyle.getFamily();
            }

            // A null family skips the symbol-font check.
            if (familyName != null) {
                for (int i = 0; i < symbolFontNames.length; i++) {
                    if (symbolFontNames[i].compareToIgnoreCase(familyName) == 0) {
                        needsSymbolFont = true;
                        break;
                    }
                }
            }

            // Stroke-only mode always uses font mode 2 for font selection; the rotation step below
            // still tests the fontMode argument.
            int effectiveMode = fontMode;
            if (strokeOnlyMode) {
                effectiveMode = 2;
            }

            // The fallback font applies only to seekable bare WmfImage metafiles whose state font
            // has getSize() other than 2, the same value that later picks the text encoding. It
            // also requires FontFallback to report the family as known.
            if (metafile.isSeekable()
                    && metafile instanceof WmfImage
                    && ((WmfImage) metafile).isBareWmf()
                    && state.textStyle.getSize() != 2) {
                allowCache = true;
            }

            if (allowCache) {
                Boolean builtin = knownFamilyCache.get(familyName);
                if (builtin == null) {
                    builtin = FontFallback.isKnownFamily(familyName);
                    knownFamilyCache.put(familyName, builtin);
                }

                allowCache = builtin;
            }

            // The fallback name comes from the first resolver that yields text, or else the
            // default family, and the font is created at the spec's size and style. setFontMode
            // skips it when lastFontMode already matches. The state font itself is not replaced,
            // and the symbol remap is turned off on this path.
            if (allowCache) {
                FontSpec currentStyle = state.textStyle;
                PdfFile fontSpec;
                if (effectiveMode == 2) {
                    fontSpec = currentStyle.getRotatedFont();
                } else {
                    fontSpec = currentStyle.getFont();
                }

                String fontName = null;
                if (fontResolvers != null) {
                    for (MetafileRecord fontRecordObj : fontResolvers) {
                        if (fontRecordObj instanceof ObjectDescriptorBlock) {
                            fontName = ((ObjectDescriptorBlock) fontRecordObj).readText(this);
                            if (fontName != null) {
                                break;
                            }
                        }
                    }
                }

                if (fontName == null) {
                    FontFamily fontFamily = FontFamily.getDefaultFamily();
                    fontName = fontFamily.getFamilyName();
                }

                Font awtFont = FontFinder.createFont(fontName, fontSpec.getSize(), fontSpec.getStyle()).getAwtFont();
                awtFont = awtFont.deriveFont(fontSpec.getStyle(), fontSpec.getSize());
                FontRecord fr = new FontRecord((PdfFile) (Object) awtFont);
                FontSpec fallbackFont = new FontSpec(this, fr);
                fallbackFont.getFamily();
                setFontMode(effectiveMode, fallbackFont);
                needsSymbolFont = false;
            } else {
                setFontMode(effectiveMode, state.textStyle);
            }

            AffineTransform localTransform = state.localTransform;
            new Point2D.Float();
            // Reads the metrics once from the graphics font and uses them for every record.
            FontMetrics fontMetrics = graphics.getFontMetrics();
            int ascent = fontMetrics.getMaxAscent();
            int height = fontMetrics.getHeight();
            AffineTransform savedMapping = null;

            for (int i = 0; i < records.length; i++) {
                RecordBase record = records[i];

                int charCount;
                String text = record.getText();
                // Records without text are decoded from their bytes with the encoding picked by
                // the font's getSize(). That encoding also gives charCount, the number of advance
                // entries each non-ASCII character uses; text supplied directly uses 1.
                if (text == null) {
                    int charset = 1;
                    FontSpec currentFont = state.textStyle;
                    if (currentFont != null) {
                        charset = currentFont.getSize();
                    }

                    text = textRenderMode.getFontEncoding(charset).decode(record.getData());
                    charCount = textRenderMode.getFontEncoding(charset).getCharCount();
                } else {
                    charCount = 1;
                }

                // Empty or undecodable text skips the record entirely, including its opaque box.
                if (text != null && text.length() != 0) {
                    // The opaque flag fills the record bounds with the fill color before any
                    // rotation is applied.
                    if ((record.getFlags() & TextFlags.OPAQUE) != 0) {
                        applyFillPaint();
                        fillWithTransform(record.getBounds());
                    }

                    Shape savedClip = null;
                    AffineTransform clipTransform = null;
                    // Captures the clip and transform before rotation, so the record bounds can
                    // clip in the unrotated space.
                    if ((record.getFlags() & TextFlags.CLIPPED) != 0) {
                        savedClip = graphics.getClip();
                        clipTransform = graphics.getTransform();
                    }

                    double posXVal = record.getPosition().x;
                    double posYVal = record.getPosition().y;
                    AffineTransform rotationTransform;
                    // In font mode 2 the text is rotated about the record position by
                    // getPointSize() degrees, negated; a value of 90 turns by -pi/2.
                    if (fontMode == 2) {
                        if (localTransform != null) {
                            rotationTransform = (AffineTransform) localTransform.clone();
                        } else {
                            rotationTransform = new AffineTransform();
                        }

                        // Mirrored mappings flip the text around its reference point.
                        if ((float) state.clipBounds.width * state.dirtyBounds.width < 0.0F
                                || (float) state.clipBounds.height * state.dirtyBounds.height < 0.0F) {
                            // Each axis sign comes from the product of the clip and dirty extents;
                            // clip width 100 with dirty width -200 gives a negative product, so x
                            // is mirrored.
                            rotationTransform.translate(record.getPosition().x, record.getPosition().y);
                            rotationTransform.scale(
                                (float) state.clipBounds.width * state.dirtyBounds.width < 0.0F ? -1.0 : 1.0,
                                (float) state.clipBounds.height * state.dirtyBounds.height < 0.0F ? -1.0 : 1.0
                            );
                            rotationTransform.rotate(
                                -state.textStyle.getPointSize() / 180.0F * Math.PI
                                    * ((float) state.clipBounds.width * state.dirtyBounds.width * state.clipBounds.height * state.dirtyBounds.height < 0.0F ? -1 : 1)
                            );
                            rotationTransform.translate(-record.getPosition().x, -record.getPosition().y);
                        }

                        rotationTransform.rotate(
                            -(state.textStyle.getPointSize() * Math.PI / 180.0),
                            record.getPosition().x,
                            record.getPosition().y
                        );
                        applyStateTransform(rotationTransform);
                    } else {
                        // Other modes rotate by the same angle about the position. When posX and
                        // posY are both non-zero, x is scaled by posX/|posY| and y is flipped for
                        // a negative posY; posX 2 and posY -1 give scale(2, -1).
                        double angle = -state.textStyle.getPointSize() / 180.0F * Math.PI;
                        if (localTransform == null) {
                            rotationTransform = new AffineTransform();
                        } else {
                            rotationTransform = (AffineTransform) localTransform.clone();
                        }

                        rotationTransform.translate(record.getPosition().x, record.getPosition().y);
                        rotationTransform.rotate(angle);
                        if (Math.abs(posX) > 0.0F && Math.abs(posY) > 0.0F) {
                            rotationTransform.scale(posX / Math.abs(posY), posY < 0.0F ? -1.0 : 1.0);
                        }

                        rotationTransform.translate(-record.getPosition().x, -record.getPosition().y);
                        applyStateTransform(rotationTransform);
                    }

                    // Aspect adjustment applies only in stroke-only mode, to metafiles without a
                    // placeable header and fonts with a non-empty family; the metafile is cast to
                    // WmfImage here.
                    boolean adjustAspect = false;
                    if (strokeOnlyMode && !((WmfImage) metafile).hasPlaceableHeader() && !state.textStyle.getFamily().equals("")) {
                        adjustAspect = true;
                    }

                    // The mapping's x scale is replaced by its y scale so glyphs keep their shape.
                    // The original is kept in savedMapping to rescale advances and positions, and
                    // it is restored after all records.
                    if (adjustAspect) {
                        AffineTransform mapping = state.inverseTransform;
                        if (mapping != null) {
                            double scaleY = mapping.getScaleY();
                            state.inverseTransform = new AffineTransform(
                                scaleY,
                                mapping.getShearY(),
                                mapping.getShearX(),
                                scaleY,
                                mapping.getTranslateX(),
                                mapping.getTranslateY()
                            );
                            savedMapping = mapping;
                        }

                        reapplyTransform();
                    }

                    // Applies the bounds clip under the saved unrotated transform, then puts the
                    // rotated transform back.
                    if (clipTransform != null) {
                        AffineTransform textTransform = graphics.getTransform();
                        graphics.setTransform(clipTransform);
                        graphics.clip(record.getBounds());
                        graphics.setTransform(textTransform);
                    }

                    // Symbol fonts map single-byte codes into the U+F000 private range.
                    if (needsSymbolFont) {
                        char[] chars = text.toCharArray();

                        for (int j = 0; j < chars.length; j++) {
                            if ((chars[j] & 65280) == 0) {
                                chars[j] |= '\uf000';
                            }
                        }

                        text = new String(chars);
                    }

                    // Glyph-index records use the raw codes from their bytes. Right-to-left
                    // records are laid out with flag 1, the right-to-left layout flag of
                    // Font.layoutGlyphVector, and other records get plain glyph creation with the
                    // graphics font.
                    GlyphVector gv;
                    if ((record.getFlags() & TextFlags.GLYPH_INDEX) != 0) {
                        gv = createGlyphVectorFromBytes(record.getData());
                    } else if ((record.getFlags() & TextFlags.RTL_READING) != 0) {
                        char[] chars = text.toCharArray();
                        gv = graphics.getFont().layoutGlyphVector(graphics.getFontRenderContext(), chars, 0, chars.length, 1);
                    } else {
                        gv = graphics.getFont().createGlyphVector(graphics.getFontRenderContext(), text);
                    }

                    float widthAdjust;
                    // Per-character advances from the record replace the font's own. Right-to-left
                    // advances are reversed, and glyph char indices are put in ascending order so
                    // that glyph j follows text order.
                    if (record.getIndices() != null) {
                        int[] indices = record.getIndices();
                        if ((record.getFlags() & TextFlags.RTL_READING) != 0) {
                            int[] reversedIndices = new int[indices.length];

                            for (int j = 0; j < indices.length; j++) {
                                reversedIndices[j] = indices[indices.length - 1 - j];
                            }

                            indices = reversedIndices;
                        }

                        int numGlyphs = gv.getNumGlyphs();
                        int[] charIndices = gv.getGlyphCharIndices(0, numGlyphs, null);
                        if (charIndices[0] > charIndices[charIndices.length - 1]) {
                            int half = charIndices.length / 2;
                            for (int j = 0; j < half; j++) {
                                int temp = charIndices[j];
                                charIndices[j] = charIndices[charIndices.length - 1 - j];
                                charIndices[charIndices.length - 1 - j] = temp;
                            }
                        }

                        widthAdjust = -1.0F;
                        float deviceLength = 0.0F;
                        int charPosition = 0;

                        // Place each glyph at the advance given by the record.
                        for (int j = 0; j < numGlyphs; j++) {
                            // Non-ASCII characters use charCount advance entries and ASCII
                            // characters one. With charCount 2, a two-character text whose second
                            // character is above 0x7F, and advances 5, 6, 7, glyph 0 advances 5
                            // and glyph 1 advances 13. Entries past the end count as 0.
                            int charRange;
                            if (text.charAt(charIndices[j]) > '\u007f') {
                                charRange = charCount;
                            } else {
                                charRange = 1;
                            }

                            float advance = 0.0F;

                            for (int k = 0; k < charRange; k++) {
                                if (charPosition < indices.length) {
                                    advance += (float) indices[charPosition];
                                }

                                ++charPosition;
                            }

                            // Scales the advance by the original mapping's x-to-y scale ratio, so
                            // it matches the adjusted mapping.
                            double scaleFactor;
                            if (savedMapping != null) {
                                scaleFactor = savedMapping.getScaleX() / savedMapping.getScaleY();
                            } else {
                                scaleFactor = 1.0;
                            }

                            // With aspect adjustment and multi-entry characters, each glyph is
                            // stretched horizontally to its advance: an advance of 12 for a glyph
                            // whose own advance is 6 gives an x scale of 2 times the ratio.
                            if (adjustAspect && charCount > 1) {
                                float charAdvanceX = gv.getGlyphMetrics(j).getAdvanceX();
                                AffineTransform scaleTransform;
                                if (adjustAspect) {
                                    scaleTransform = AffineTransform.getScaleInstance(
                                        (double) advance / charAdvanceX * scaleFactor,
                                        1.0
                                    );
                                } else {
                                    scaleTransform = new AffineTransform();
                                }

                                gv.setGlyphTransform(j, scaleTransform);
                            }

                            // Places glyph j at the sum of the earlier advances. widthAdjust ends
                            // as the last glyph's position plus the width of its logical bounds,
                            // and that value sets the box width below.
                            gv.setGlyphPosition(j, new Point2D.Float(deviceLength, 0.0F));
                            deviceLength = (float) (deviceLength + advance * scaleFactor);
                            widthAdjust = (float) gv.getGlyphPosition(j).getX() + (float) gv.getGlyphLogicalBounds(numGlyphs - 1).getBounds2D().getWidth();
                        }
                    } else {
                        // Without advances, glyph j shifts right by j times the spacing and the
                        // end position at index numGlyphs by numGlyphs times it; spacing 2 over
                        // three glyphs shifts them by 0, 2 and 4 and the end by 6.
                        if (state.letterSpacing != 0) {
                            int numGlyphs = gv.getNumGlyphs();
                            float extraSpacing = (float) state.letterSpacing;

                            for (int j = 1; j < numGlyphs; j++) {
                                float shiftX = (float) gv.getGlyphPosition(j).getX() + j * extraSpacing;
                                Point2D.Float shifted = new Point2D.Float(shiftX, 0.0F);
                                gv.setGlyphPosition(j, shifted);
                            }

                            Point2D lastPos = gv.getGlyphPosition(numGlyphs);
                            float shiftedX = (float) lastPos.getX() + extraSpacing * numGlyphs;
                            Point2D.Float shiftedLast = new Point2D.Float(shiftedX, 0.0F);
                            gv.setGlyphPosition(numGlyphs, shiftedLast);
                        }

                        widthAdjust = -1.0F;
                    }

                    // The box width comes from the advances when they are known, otherwise from
                    // the rounded logical bounds; the height is the font line height.
                    int alignMode = state.fontIndex;
                    Rectangle2D bounds = gv.getLogicalBounds();
                    int abWidth = (int) (widthAdjust >= 0.0F ? widthAdjust : bounds.getWidth() + 0.5);
                    PdfPlaceholder abstractBox = new PdfPlaceholder(abWidth, height);
                    // Alignment bit 1 starts the text at the pen, except in stroke-only mode
                    // without a placeable header.
                    if (!(strokeOnlyMode && !((WmfImage) metafile).hasPlaceableHeader()) && (alignMode & 1) == 1) {
                        posXVal = (double) penPoint.x;
                        posYVal = (double) penPoint.y;
                    }

                    // Converts positions from the adjusted mapping back into units of the original
                    // one.
                    if (savedMapping != null) {
                        posXVal = posXVal * savedMapping.getScaleX() / state.inverseTransform.getScaleX();
                        posYVal = posYVal * savedMapping.getScaleY() / state.inverseTransform.getScaleY();
                    }

                    // Right alignment subtracts the box width, and centering subtracts half of it
                    // by integer division, so a 121-wide box shifts by 60.
                    switch (alignMode & 6) {
                        case 2:
                            posXVal -= (double) abstractBox.width;
                            break;
                        case 6:
                            posXVal -= (double) (abstractBox.width / 2);
                    }

                    // A value of 8 in these bits raises the text by the box height and 24 raises
                    // it by the ascent; otherwise the position is the top of the box.
                    switch (alignMode & 24) {
                        case 8:
                            posYVal -= (double) abstractBox.height;
                            break;
                        case 24:
                            posYVal -= (double) ascent;
                    }

                    // Background mode 2 from setTextMode fills the text box with the fill color
                    // first.
                    if (state.fillBackground) {
                        applyFillPaint();
                        graphics.fill(new Rectangle2D.Double(posXVal, posYVal, (double) abstractBox.width, (double) abstractBox.height));
                    }

                    // The text color is the stroke color, applied as paint mode 4.
                    if (lastPaintMode != 4) {
                        lastPaintMode = 4;
                        if (state.strokeColor != null) {
                            graphics.setPaint(state.strokeColor);
                        }
                    }

                    float textX = (float) posXVal;
                    float textY = (float) posYVal;
                    float halfAscent = (float) ascent / 2.0F;
                    // The position is the top of the box, so the baseline is one maximum ascent
                    // lower.
                    float baseline = textY + ascent;
                    graphics.drawGlyphVector(gv, textX, baseline);
                    if (renderedTexts != null) {
                        renderedTexts.add(new GlyphSpec(
                            textX,
                            baseline,
                            text,
                            graphics.getFont(),
                            graphics.getColor(),
                            graphics.getTransform()
                        ));
                    }

                    // Line thickness is the line height over 22, e.g. 1 for a height of 22. The
                    // underline sits one thickness above the box bottom and the strikethrough half
                    // the ascent above it. The stroke set here is not put back.
                    if (state.textStyle.isUnderlined() || state.textStyle.isStrikethrough()) {
                        float penWidth = (float) height / 22.0F;
                        BasicStroke penStroke = new BasicStroke(penWidth);
                        graphics.setStroke(penStroke);
                        if (state.textStyle.isUnderlined()) {
                            Line2D penLine = new Line2D.Float(
                                textX + penWidth,
                                abstractBox.height + textY - penWidth,
                                abstractBox.width + textX - penWidth,
                                abstractBox.height + textY - penWidth
                            );
                            graphics.draw(penLine);
                        }

                        if (state.textStyle.isStrikethrough()) {
                            graphics.draw(new Line2D.Float(
                                textX + penWidth,
                                abstractBox.height + textY - halfAscent,
                                textX + abstractBox.width - penWidth,
                                textY + abstractBox.height - halfAscent
                            ));
                        }
                    }

                    // With bit 1, the pen moves to the rounded start plus the box width and keeps
                    // its y.
                    if ((alignMode & 1) == 1) {
                        movePen((int) Math.round(posXVal) + abstractBox.width, penPoint.y);
                    }

                    // Each record leaves the logical transform, and the clip for clipped records,
                    // as they were before it.
                    applyStateTransform(localTransform);
                    if ((record.getFlags() & TextFlags.CLIPPED) != 0) {
                        applyClip(savedClip);
                    }
                }
            }

            // Restores the mapping changed for aspect adjustment once, after all records.
            if (savedMapping != null) {
                state.inverseTransform = savedMapping;
                applyStateTransform(state.localTransform);
            }
        }
    }

    public void drawCurveTo(Point[] points) {
        curveToRange(points, 0, points.length / 3);
    }

    /**
     * Uses the first three point pairs. After solving, each system's vector holds the coefficients
     * of one output coordinate, and these fill the x and y rows of the transform. A singular
     * system throws MappingException, and nothing is drawn.
     */
    public void drawImageWarped(RenderedImage image, Point2D[] srcPoints, Point2D[] dstPoints) {
        // Solve for the affine mapping that carries the destination points onto the source points.
        LinearSystem a = new LinearSystem(3);
        LinearSystem b = new LinearSystem(3);
        a.matrix[0][0] = dstPoints[0].getX();
        a.matrix[0][1] = dstPoints[0].getY();
        a.matrix[0][2] = 1.0;
        a.vector[0] = srcPoints[0].getX();
        b.matrix[0][0] = dstPoints[0].getX();
        b.matrix[0][1] = dstPoints[0].getY();
        b.matrix[0][2] = 1.0;
        b.vector[0] = srcPoints[0].getY();
        a.matrix[1][0] = dstPoints[1].getX();
        a.matrix[1][1] = dstPoints[1].getY();
        a.matrix[1][2] = 1.0;
        a.vector[1] = srcPoints[1].getX();
        b.matrix[1][0] = dstPoints[1].getX();
        b.matrix[1][1] = dstPoints[1].getY();
        b.matrix[1][2] = 1.0;
        b.vector[1] = srcPoints[1].getY();
        a.matrix[2][0] = dstPoints[2].getX();
        a.matrix[2][1] = dstPoints[2].getY();
        a.matrix[2][2] = 1.0;
        a.vector[2] = srcPoints[2].getX();
        b.matrix[2][0] = dstPoints[2].getX();
        b.matrix[2][1] = dstPoints[2].getY();
        b.matrix[2][2] = 1.0;
        b.vector[2] = srcPoints[2].getY();

        try {
            a.solve();
            b.solve();
            AffineTransform t = new AffineTransform(a.vector[0], b.vector[0], a.vector[1], b.vector[1], a.vector[2], b.vector[2]);
            graphics.drawRenderedImage(image, t);
        } catch (MappingException me) {
        }
    }

    /**
     * Mode 2 turns on the background box behind text and any other value turns it off; the paint
     * cache is reset either way.
     */
    public void setTextMode(int mode) {
        state.fillBackground = mode == 2;
        lastPaintMode = 0;
    }

    /**
     * The new path uses the state winding rule and starts with a move to (0, 0), so it always has
     * a current point; any earlier path is replaced.
     */
    public void beginPath() {
        pathMode = true;
        state.path = new GeneralPath(state.getKind());
        state.path.moveTo(0.0F, 0.0F);
    }

    /**
     * In path mode a line is added in transformed coordinates; otherwise a line from the pen is
     * stroked at once. Either way the pen moves to the given logical point.
     */
    public void lineTo(int x, int y) {
        if (pathMode) {
            if (state.transform != null) {
                Point2D.Float dest = new Point2D.Float(x, y);
                state.transform.transform(dest, dest);
                state.path.lineTo(dest.x, dest.y);
            } else {
                state.path.lineTo(x, y);
            }
        } else {
            Line2D.Float line = new Line2D.Float(penPoint.x, penPoint.y, x, y);
            strokeShape(line);
        }

        movePen(x, y);
    }

    /**
     * Replaces the path with a flattened copy whose curves become line segments, keeping the
     * winding rule. Flatness grows with size, e.g. bounds of 300 by 200 give 0.5. An exception
     * leaves the path as it was.
     */
    public void trimPath() {
        if (state.path != null) {
            try {
                GeneralPath newPath = new GeneralPath(state.path.getWindingRule());
                Rectangle bounds = state.path.getBounds();
                double flatness = (bounds.getWidth() + bounds.getHeight()) / 1000.0;
                newPath.append(state.path.getPathIterator(null, flatness), false);
                state.path = newPath;
            } catch (Exception ex) {
            }
        }
    }
}
