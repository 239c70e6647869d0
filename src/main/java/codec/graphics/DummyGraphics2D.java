/*
 * Measures where drawing would land instead of painting it. Every draw, fill, text and image call
 * is reduced to a shape, mapped to device space by the current transform, cut to the clip and
 * merged into one bounding rectangle that getBounds returns. Graphics made by create start with
 * copies of this one's state and pass each rectangle they add up to their parent, so the root
 * collects everything drawn through its children. The shared scratch image only supplies a default
 * font, font metrics and the device configuration.
 */
package codec.graphics;

import pdf.file.PdfFile;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.Image;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Paint;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.Area;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Path2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;
import java.awt.image.ImageObserver;
import java.awt.image.RenderedImage;
import java.awt.image.renderable.RenderableImage;
import java.text.AttributedCharacterIterator;
import java.util.Map;

/**
 * <p>
 * Graphics2D implementation that keeps its own drawing state.
 */
final public class DummyGraphics2D extends Graphics2D
{
    // we need some image to create mock Graphics2D
    private static BufferedImage scratchImage = new BufferedImage(16, 16, BufferedImage.TYPE_3BYTE_BGR);
    // graphics created on the scratch image
    private static Graphics2D scratchGraphics = scratchImage.createGraphics();

    /**
     * Union of every device-space rectangle drawn here or in a child; null until the first
     * drawing.
     */
    private Rectangle2D.Double bounds = null;
    /**
     * Scratch results of the latest addBounds call: the device-space shape and its clipped bounds.
     */
    private Shape shape = null;
    private Rectangle2D rect = null;

    /**
     * Device-space clip, fixed under the transform in force when it was set, so later transform
     * changes do not move it; null means no clip.
     */
    private Area clipArea = null;
    // graphics this one was created from; drawn bounds are passed on to it
    private DummyGraphics2D parent = null;

    
    /**
     * Null stands for identity until a transform call or setTransform creates it.
     */
    private AffineTransform transform = null;
    private PdfFile pdfFile = null;
    private Stroke stroke = null;
    private Paint paint = null;
    private Composite composite = null;

    /**
     * Starts as white, while paint stays null until setColor or setPaint is called.
     */
    private Color color = Color.WHITE;
    /**
     * Cached for the current transform; cleared whenever the transform changes.
     */
    private FontRenderContext fontRenderContext = null;
    private Font font = null;
    private Color background = null;

    private RenderingHints renderingHints = new RenderingHints(null);
    public DummyGraphics2D()
    {
    }

    /**
     * Returns a copy so callers cannot alter the collected bounds; null when nothing has been
     * drawn.
     */
    public final Rectangle2D getBounds()
    {
        if( bounds != null ) return (Rectangle2D)bounds.clone();
        else return null;
    }

    // BOUNDS --------------------------------------------------------------------------------

    /**
     * Adds the device-space bounds of a user-space shape, cut to the clip, to the drawn bounds.
     */
    private void addBounds(Shape userShape)
    {
        // With a scale of 2 and a device clip of (0,0,15,15), filling the user rectangle
        // (0,0,10,10) gives the device shape (0,0,20,20) and clipped bounds (0,0,15,15).
        shape = transform != null ? transform.createTransformedShape(userShape) : userShape;
        if( clipArea != null )
        {
            Area area = new Area(shape);
            area.intersect(clipArea);
            rect = area.getBounds2D();
        }
        else rect = shape.getBounds2D();
        // Drawing wholly outside the clip adds nothing.
        if( clipArea != null && rect.isEmpty() ) return;
        // Without a clip an empty rectangle is still merged, so a zero-size shape still stretches
        // the union to its position.
        addDeviceBounds(rect);
    }

    /**
     * The first rectangle is copied into a new one so the union never shares the argument; each
     * later one widens it. The same device rectangle then climbs the parent chain, so every
     * ancestor's bounds include it.
     */
    private void addDeviceBounds(Rectangle2D r)
    {
        if( bounds == null ) bounds = new Rectangle2D.Double(r.getX(), r.getY(), r.getWidth(), r.getHeight());
        else bounds.add(r);
        if( parent != null ) parent.addDeviceBounds(r);
    }

    /**
     * Returns the live transform for in-place changes, creating an identity one first, and drops
     * the cached font render context because it was built from the old transform.
     */
    private AffineTransform transformForUpdate()
    {
        if( transform == null ) transform = new AffineTransform();
        fontRenderContext = null;
        return transform;
    }

    // SHAPES --------------------------------------------------------------------------------

    @Override
    public void draw(Shape s)
    {
        // Bounds cover the stroked outline, so line width and caps count: a line from (0,0) to
        // (10,0) under the default BasicStroke of width 1 with square caps spans x from -0.5 to
        // 10.5 and y from -0.5 to 0.5.
        addBounds((stroke != null ? stroke : new BasicStroke()).createStrokedShape(s));
    }

    @Override
    public void fill(Shape s)
    {
        addBounds(s);
    }

    @Override
    public boolean hit(Rectangle r, Shape s, boolean onStroke)
    {
        // Same order as drawing: stroke in user space, then map to device space, where r is given.
        if( onStroke ) s = (stroke != null ? stroke : new BasicStroke()).createStrokedShape(s);
        if( transform != null ) s = transform.createTransformedShape(s);
        return s.intersects(r);
    }

    @Override
    public void drawLine(int x1, int y1, int x2, int y2)
    {
        draw(new Line2D.Float(x1, y1, x2, y2));
    }

    @Override
    public void fillRect(int x, int y, int width, int height)
    {
        fill(new Rectangle(x, y, width, height));
    }

    @Override
    public void clearRect(int x, int y, int width, int height)
    {
        // Clearing still changes pixels, so it counts like a fill.
        fill(new Rectangle(x, y, width, height));
    }

    @Override
    public void drawRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight)
    {
        draw(new RoundRectangle2D.Float(x, y, width, height, arcWidth, arcHeight));
    }

    @Override
    public void fillRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight)
    {
        fill(new RoundRectangle2D.Float(x, y, width, height, arcWidth, arcHeight));
    }

    @Override
    public void drawOval(int x, int y, int width, int height)
    {
        draw(new Ellipse2D.Float(x, y, width, height));
    }

    @Override
    public void fillOval(int x, int y, int width, int height)
    {
        fill(new Ellipse2D.Float(x, y, width, height));
    }

    @Override
    public void drawArc(int x, int y, int width, int height, int startAngle, int arcAngle)
    {
        draw(new Arc2D.Float(x, y, width, height, startAngle, arcAngle, Arc2D.OPEN));
    }

    @Override
    public void fillArc(int x, int y, int width, int height, int startAngle, int arcAngle)
    {
        // Filled arcs use the pie shape, closed to the centre, while drawn arcs stay open.
        fill(new Arc2D.Float(x, y, width, height, startAngle, arcAngle, Arc2D.PIE));
    }

    /**
     * Builds an open path: the first point is moved to and each later one joined by a line; unlike
     * drawPolygon's Polygon, the path is not closed.
     */
    private static Path2D polyline(int[] xPoints, int[] yPoints, int nPoints)
    {
        Path2D.Float path = new Path2D.Float();
        for( int i = 0; i < nPoints; i++ )
        {
            if( i == 0 ) path.moveTo(xPoints[i], yPoints[i]);
            else path.lineTo(xPoints[i], yPoints[i]);
        }
        return path;
    }

    @Override
    public void drawPolyline(int[] xPoints, int[] yPoints, int nPoints)
    {
        // Zero or negative counts draw nothing.
        if( nPoints > 0 ) draw(polyline(xPoints, yPoints, nPoints));
    }

    @Override
    public void drawPolygon(int[] xPoints, int[] yPoints, int nPoints)
    {
        draw(new Polygon(xPoints, yPoints, nPoints));
    }

    @Override
    public void fillPolygon(int[] xPoints, int[] yPoints, int nPoints)
    {
        fill(new Polygon(xPoints, yPoints, nPoints));
    }

    @Override
    public void copyArea(int x, int y, int width, int height, int dx, int dy)
    {
        // Only the destination gains pixels, the source rectangle shifted by (dx, dy): (0,0,10,10)
        // moved by (5,0) adds (5,0,10,10).
        fill(new Rectangle(x + dx, y + dy, width, height));
    }

    // TEXT ----------------------------------------------------------------------------------

    @Override
    public void drawString(String str, int x, int y)
    {
        drawString(str, (float)x, (float)y);
    }

    @Override
    public void drawString(String str, float x, float y)
    {
        if( str.isEmpty() ) return;
        // The glyph outline is built in user space at the baseline point and then filled, so the
        // current transform is applied once, in addBounds.
        fill(getFont().createGlyphVector(getFontRenderContext(), str).getOutline(x, y));
    }

    @Override
    public void drawString(AttributedCharacterIterator iterator, int x, int y)
    {
        drawString(iterator, (float)x, (float)y);
    }

    @Override
    public void drawString(AttributedCharacterIterator iterator, float x, float y)
    {
        // TextLayout rejects empty text, so an empty character range returns early.
        if( iterator.getEndIndex() <= iterator.getBeginIndex() ) return;
        fill(new TextLayout(iterator, getFontRenderContext()).getOutline(AffineTransform.getTranslateInstance(x, y)));
    }

    @Override
    public void drawGlyphVector(GlyphVector g, float x, float y)
    {
        fill(g.getOutline(x, y));
    }

    @Override
    public Font getFont()
    {
        // Defaults to the scratch graphics' font on first use.
        if( font == null ) font = scratchGraphics.getFont();
        return font;
    }

    @Override
    public void setFont(Font font)
    {
        // A null font is ignored and the previous one kept.
        if( font != null ) this.font = font;
    }

    @Override
    public FontMetrics getFontMetrics(Font f)
    {
        // Metrics come from the scratch graphics, so this object's transform plays no part in
        // them.
        return scratchGraphics.getFontMetrics(f);
    }

    /**
     * Built from a copy of the current transform, with antialiasing and fractional metrics off.
     */
    @Override
    public FontRenderContext getFontRenderContext()
    {
        // Rebuilt after each change of the transform.
        if( fontRenderContext == null ) fontRenderContext = new FontRenderContext(getTransform(), false, false);
        return fontRenderContext;
    }

    // IMAGES --------------------------------------------------------------------------------

    private boolean imageBounds(Image img, int x, int y, int width, int height)
    {
        // Sizes of zero or less, such as the -1 an image reports before it has loaded, add
        // nothing; the result is always true, reporting the image as drawn.
        if( width > 0 && height > 0 ) fill(new Rectangle(x, y, width, height));
        return true;
    }

    @Override
    public boolean drawImage(Image img, AffineTransform xform, ImageObserver obs)
    {
        int width = img.getWidth(obs);
        int height = img.getHeight(obs);
        // The image rectangle goes through xform here and through the current transform in fill.
        if( width > 0 && height > 0 ) fill(xform.createTransformedShape(new Rectangle(0, 0, width, height)));
        return true;
    }

    @Override
    public void drawImage(BufferedImage img, BufferedImageOp op, int x, int y)
    {
        // The filter runs first because it may change the image's size.
        BufferedImage result = op != null ? op.filter(img, null) : img;
        imageBounds(result, x, y, result.getWidth(), result.getHeight());
    }

    @Override
    public void drawRenderedImage(RenderedImage img, AffineTransform xform)
    {
        fill(xform.createTransformedShape(new Rectangle(img.getMinX(), img.getMinY(), img.getWidth(), img.getHeight())));
    }

    @Override
    public void drawRenderableImage(RenderableImage img, AffineTransform xform)
    {
        fill(xform.createTransformedShape(new Rectangle2D.Float(img.getMinX(), img.getMinY(), img.getWidth(), img.getHeight())));
    }

    @Override
    public boolean drawImage(Image img, int x, int y, ImageObserver observer)
    {
        return imageBounds(img, x, y, img.getWidth(observer), img.getHeight(observer));
    }

    @Override
    public boolean drawImage(Image img, int x, int y, int width, int height, ImageObserver observer)
    {
        return imageBounds(img, x, y, width, height);
    }

    @Override
    public boolean drawImage(Image img, int x, int y, Color bgcolor, ImageObserver observer)
    {
        return imageBounds(img, x, y, img.getWidth(observer), img.getHeight(observer));
    }

    @Override
    public boolean drawImage(Image img, int x, int y, int width, int height, Color bgcolor, ImageObserver observer)
    {
        return imageBounds(img, x, y, width, height);
    }

    @Override
    public boolean drawImage(Image img, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1, int sx2, int sy2, ImageObserver observer)
    {
        // Destination corners may come in either order: dx1 = 10, dx2 = 2 gives x = 2, width = 8.
        // Source corners do not affect the bounds.
        return imageBounds(img, Math.min(dx1, dx2), Math.min(dy1, dy2), Math.abs(dx2 - dx1), Math.abs(dy2 - dy1));
    }

    @Override
    public boolean drawImage(Image img, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1, int sx2, int sy2, Color bgcolor, ImageObserver observer)
    {
        return imageBounds(img, Math.min(dx1, dx2), Math.min(dy1, dy2), Math.abs(dx2 - dx1), Math.abs(dy2 - dy1));
    }

    // STATE ---------------------------------------------------------------------------------

    @Override
    public Graphics create()
    {
        // The child starts with no bounds of its own, and its drawing reaches this object through
        // parent. Clip, transform and hints are copied so later changes in either graphics stay
        // apart; stroke, paint and font references are shared, and the font render context is
        // rebuilt on demand.
        DummyGraphics2D copy = new DummyGraphics2D();
        copy.parent = this;
        copy.clipArea = clipArea != null ? new Area(clipArea) : null;
        copy.transform = transform != null ? new AffineTransform(transform) : null;
        copy.pdfFile = pdfFile;
        copy.stroke = stroke;
        copy.paint = paint;
        copy.composite = composite;
        copy.color = color;
        copy.font = font;
        copy.background = background;
        copy.renderingHints = (RenderingHints)renderingHints.clone();
        return copy;
    }

    /**
     * Nothing is released; a disposed child keeps its link to the parent.
     */
    @Override
    public void dispose()
    {
    }

    @Override
    public GraphicsConfiguration getDeviceConfiguration()
    {
        return scratchGraphics.getDeviceConfiguration();
    }

    @Override
    public Color getColor()
    {
        return color;
    }

    @Override
    public void setColor(Color c)
    {
        // A null color is ignored; setting a color also makes it the paint.
        if( c == null ) return;
        color = c;
        paint = c;
    }

    @Override
    public Paint getPaint()
    {
        return paint;
    }

    @Override
    public void setPaint(Paint paint)
    {
        if( paint == null ) return;
        this.paint = paint;
        // A Color paint also becomes the color; other paints leave the last color in place.
        if( paint instanceof Color ) color = (Color)paint;
    }

    @Override
    public Color getBackground()
    {
        return background;
    }

    @Override
    public void setBackground(Color color)
    {
        background = color;
    }

    @Override
    public Composite getComposite()
    {
        return composite;
    }

    @Override
    public void setComposite(Composite comp)
    {
        composite = comp;
    }

    @Override
    public Stroke getStroke()
    {
        return stroke;
    }

    @Override
    public void setStroke(Stroke s)
    {
        stroke = s;
    }

    /**
     * The painting mode does not change where drawing lands, so it is not kept.
     */
    @Override
    public void setPaintMode()
    {
    }

    @Override
    public void setXORMode(Color c1)
    {
    }

    @Override
    public void setRenderingHint(RenderingHints.Key hintKey, Object hintValue)
    {
        renderingHints.put(hintKey, hintValue);
    }

    @Override
    public Object getRenderingHint(RenderingHints.Key hintKey)
    {
        return renderingHints.get(hintKey);
    }

    @Override
    public void setRenderingHints(Map<?, ?> hints)
    {
        // Replaces every hint, whereas addRenderingHints merges into the present ones.
        renderingHints = new RenderingHints(null);
        renderingHints.putAll(hints);
    }

    @Override
    public void addRenderingHints(Map<?, ?> hints)
    {
        renderingHints.putAll(hints);
    }

    @Override
    public RenderingHints getRenderingHints()
    {
        // A copy, so changes to it do not reach this object's hints.
        return (RenderingHints)renderingHints.clone();
    }

    // TRANSFORM -----------------------------------------------------------------------------

    @Override
    public AffineTransform getTransform()
    {
        // Callers get a copy, identity when no transform was set, so they cannot change this
        // object's state.
        return transform != null ? new AffineTransform(transform) : new AffineTransform();
    }

    @Override
    public void setTransform(AffineTransform tx)
    {
        // Copied so later changes to the argument have no effect; the font render context is
        // dropped for rebuilding.
        transform = new AffineTransform(tx);
        fontRenderContext = null;
    }

    @Override
    public void transform(AffineTransform tx)
    {
        // Concatenation applies tx first: with a scale of 2 in place, transform(translate 5, 0)
        // maps user (0,0) to (5,0) and then to device (10,0).
        transformForUpdate().concatenate(tx);
    }

    @Override
    public void translate(int x, int y)
    {
        transformForUpdate().translate(x, y);
    }

    @Override
    public void translate(double tx, double ty)
    {
        transformForUpdate().translate(tx, ty);
    }

    @Override
    public void rotate(double theta)
    {
        transformForUpdate().rotate(theta);
    }

    @Override
    public void rotate(double theta, double x, double y)
    {
        transformForUpdate().rotate(theta, x, y);
    }

    @Override
    public void scale(double sx, double sy)
    {
        transformForUpdate().scale(sx, sy);
    }

    @Override
    public void shear(double shx, double shy)
    {
        transformForUpdate().shear(shx, shy);
    }

    // CLIP ----------------------------------------------------------------------------------

    /**
     * The clip is kept in device space; null means no clip.
     */
    @Override
    public Shape getClip()
    {
        if( clipArea == null ) return null;
        if( transform == null ) return new Area(clipArea);
        // Maps the device-space clip back into the current user space; a non-invertible transform,
        // such as a scale of 0, yields null, the same value that means no clip.
        try
        {
            return transform.createInverse().createTransformedShape(clipArea);
        }
        catch( NoninvertibleTransformException e )
        {
            return null;
        }
    }

    @Override
    public Rectangle getClipBounds()
    {
        Shape clip = getClip();
        return clip != null ? clip.getBounds() : null;
    }

    @Override
    public void setClip(Shape clip)
    {
        // The clip is mapped to device space under the present transform; null removes it.
        if( clip == null ) clipArea = null;
        else clipArea = new Area(transform != null ? transform.createTransformedShape(clip) : clip);
    }

    @Override
    public void setClip(int x, int y, int width, int height)
    {
        setClip(new Rectangle(x, y, width, height));
    }

    @Override
    public void clip(Shape s)
    {
        // A null shape removes the clip.
        if( s == null )
        {
            clipArea = null;
            return;
        }
        // Intersection happens in device space: under identity, clipping to (0,0,10,10) and then
        // (5,5,10,10) leaves (5,5,5,5).
        Area area = new Area(transform != null ? transform.createTransformedShape(s) : s);
        if( clipArea == null ) clipArea = area;
        else clipArea.intersect(area);
    }

    @Override
    public void clipRect(int x, int y, int width, int height)
    {
        clip(new Rectangle(x, y, width, height));
    }
}
