package render.records;

import app.errors.ParseError;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.Area;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.nio.charset.Charset;
import java.util.ArrayList;

/**
 * The drawing context that metafile records are played into. It holds the device state (map
 * mode, window, viewport, current objects, path bracket), the object table and the save stack,
 * and draws through the Graphics2D it was made for.
 */
final class RenderContext {

    /** The encoded label texts; they are kept encoded here. */
    static final String[] encodedTexts = { "", "", "", "", "", "" };
    /** The encoded header descriptions; they are kept encoded here. */
    static final String[] encodedStrings = { "", "", "", "", "", "" };
    static final String separator = "";
    static final String versionLabel = "";

    /** Returns the text as given; no decoding is done. */
    static String decodeText(String s) {
        return s;
    }

    /** Stock objects, selected with an index that has the high bit set. */
    static final Object[] fontTable = createStockObjects();

    private final Graphics2D graphics;
    private final AffineTransform baseTransform;
    private final Shape baseClip;
    /** The clip in device space, or null when nothing limits drawing. */
    private Area clip;
    private final ArrayList<Object[]> saved = new ArrayList<Object[]>();

    GraphicsState state = new GraphicsState();
    /** The object table; a slot freed by a delete is reused by the next object made. */
    ArrayList<Object> recordList = new ArrayList<Object>();
    /** The texts drawn so far, as TextStyle entries; null until the first text. */
    ArrayList<Object> textStyles;
    boolean pathOpen = false;
    boolean transformLocked = false;
    boolean active = false;
    boolean ignoreScreenScale = false;
    Dimension viewSize;
    Dimension pageSize;
    double scaleX = 1.0;
    double scaleY = 1.0;
    float patternScale = 1.0F;
    final Settings settings = new Settings();
    final CharsetTable textDecoders = new CharsetTable();

    RenderContext(Graphics2D g) {
        this.graphics = g;
        this.baseTransform = g.getTransform();
        this.baseClip = g.getClip();
        this.state.window = new Rectangle(0, 0, 1, 1);
        this.state.worldTransform = new AffineTransform();
        this.state.pen = null;
        this.state.brush = null;
    }

    /** Font size units; 1 asks for point sizes. */
    static final class Settings {
        int sizeUnit = 0;
    }

    /** The decoders of the GDI character sets. */
    static final class CharsetTable {
        private final java.util.HashMap<Integer, CharsetDecoder2> decoders = new java.util.HashMap<Integer, CharsetDecoder2>();

        final CharsetDecoder2 forCharset(int charset) {
            CharsetDecoder2 decoder = decoders.get(charset);
            if (decoder == null) {
                String name;
                switch (charset) {
                    case 2: name = "ISO-8859-1"; break;
                    case 77: name = "x-MacRoman"; break;
                    case 128: name = "Shift_JIS"; break;
                    case 129: name = "x-windows-949"; break;
                    case 134: name = "GBK"; break;
                    case 136: name = "Big5"; break;
                    case 161: name = "windows-1253"; break;
                    case 162: name = "windows-1254"; break;
                    case 177: name = "windows-1255"; break;
                    case 178: name = "windows-1256"; break;
                    case 186: name = "windows-1257"; break;
                    case 204: name = "windows-1251"; break;
                    case 222: name = "x-windows-874"; break;
                    case 238: name = "windows-1250"; break;
                    case 255: name = "IBM437"; break;
                    default: name = "windows-1252";
                }
                Charset cs = Charset.isSupported(name) ? Charset.forName(name) : Charset.forName("ISO-8859-1");
                try {
                    decoder = new CharsetDecoder2(cs);
                } catch (ParseError e) {
                    throw new IllegalStateException(e);
                }
                decoders.put(charset, decoder);
            }
            return decoder;
        }
    }

    private static Object[] createStockObjects() {
        Object[] table = new Object[18];
        try {
            table[0] = new SolidPaintRecord(Color.WHITE);
            table[1] = new SolidPaintRecord(Color.LIGHT_GRAY);
            table[2] = new SolidPaintRecord(Color.GRAY);
            table[3] = new SolidPaintRecord(Color.DARK_GRAY);
            table[4] = new SolidPaintRecord(Color.BLACK);
            table[5] = new SolidPaintRecord(null);
            table[6] = new PenStyle(0, 1, Color.WHITE);
            table[7] = new PenStyle(0, 1, Color.BLACK);
            table[8] = new PenStyle(5, 1, Color.BLACK);
        } catch (ParseError e) {
            throw new IllegalStateException(e);
        }
        table[10] = new FontBuilder("Monospaced", Font.PLAIN, 12);
        table[11] = new FontBuilder("Monospaced", Font.PLAIN, 12);
        table[12] = new FontBuilder("SansSerif", Font.PLAIN, 12);
        table[13] = new FontBuilder("Dialog", Font.BOLD, 12);
        table[14] = new FontBuilder("Dialog", Font.PLAIN, 12);
        table[16] = new FontBuilder("Monospaced", Font.PLAIN, 12);
        table[17] = new FontBuilder("Dialog", Font.PLAIN, 12);
        return table;
    }

    /**
     * Converts a rectangle in device pixels to the logical units of a map mode; step is pixels
     * per millimetre on each axis.
     */
    static Rectangle2D.Float scaleRect(Rectangle r, int mapMode, double stepX, double stepY) {
        double unitsPerMm;
        switch (mapMode) {
            case 2: unitsPerMm = 10.0; break;
            case 3: unitsPerMm = 100.0; break;
            case 4: unitsPerMm = 100.0 / 25.4; break;
            case 5: unitsPerMm = 1000.0 / 25.4; break;
            case 6: unitsPerMm = 1440.0 / 25.4; break;
            default: unitsPerMm = 0.0;
        }
        double fx = unitsPerMm == 0.0 ? 1.0 : unitsPerMm / stepX;
        double fy = unitsPerMm == 0.0 ? 1.0 : unitsPerMm / stepY;
        return new Rectangle2D.Float((float)(r.x * fx), (float)(r.y * fy), (float)(r.width * fx), (float)(r.height * fy));
    }

    Graphics2D getGraphics() {
        return graphics;
    }

    /** Puts the Graphics2D back as it was handed in. */
    void finish() {
        graphics.setTransform(baseTransform);
        graphics.setClip(baseClip);
    }

    // ---- mapping from logical units to the device ----

    private AffineTransform pageTransform() {
        AffineTransform t = new AffineTransform(baseTransform);
        GraphicsState s = state;
        double sx = 1.0;
        double sy = 1.0;
        Rectangle w = s.window;
        switch (s.mapMode) {
            case 7:
            case 8:
                Dimension vp = s.viewportExt != null ? s.viewportExt : (viewSize != null ? viewSize : new Dimension(w.width, w.height));
                if (w.width != 0 && w.height != 0) {
                    sx = vp.getWidth() / w.width;
                    sy = vp.getHeight() / w.height;
                }
                if (s.mapMode == 7) {
                    double m = Math.min(Math.abs(sx), Math.abs(sy));
                    sx = Math.signum(sx) * m;
                    sy = Math.signum(sy) * m;
                }
                break;
            case 2: sx = scaleX * 0.1; sy = -scaleY * 0.1; break;
            case 3: sx = scaleX * 0.01; sy = -scaleY * 0.01; break;
            case 4: sx = scaleX * 0.254; sy = -scaleY * 0.254; break;
            case 5: sx = scaleX * 0.0254; sy = -scaleY * 0.0254; break;
            case 6: sx = scaleX * 25.4 / 1440.0; sy = -scaleY * 25.4 / 1440.0; break;
            default: break;
        }
        t.translate(s.viewportOrigin.x, s.viewportOrigin.y);
        t.scale(sx, sy);
        t.translate(-w.x, -w.y);
        if (s.worldTransform != null) {
            t.concatenate(s.worldTransform);
        }
        return t;
    }

    private void applyMapping() {
        graphics.setTransform(pageTransform());
    }

    private void applyClip() {
        AffineTransform t = graphics.getTransform();
        graphics.setTransform(new AffineTransform());
        graphics.setClip(baseClip == null ? null : baseTransform.createTransformedShape(baseClip));
        if (clip != null) {
            graphics.clip(clip);
        }
        graphics.setTransform(t);
    }

    // ---- object table ----

    /** Puts an object into the first free slot of the table. */
    void setBrush(Object object) {
        int slot = recordList.indexOf(null);
        if (slot < 0) {
            recordList.add(object);
        } else {
            recordList.set(slot, object);
        }
    }

    /** Puts an object into the given slot of the table. */
    void setObject(int index, Object object) {
        while (recordList.size() <= index) {
            recordList.add(null);
        }
        recordList.set(index, object);
    }

    @SuppressWarnings("unchecked")
    <T> T getObjectAt(int index) {
        if ((index & 0x80000000) != 0) {
            int stock = index & 0x7FFFFFFF;
            return stock < fontTable.length ? (T)fontTable[stock] : null;
        }
        return index >= 0 && index < recordList.size() ? (T)recordList.get(index) : null;
    }

    /** Deletes an object; a selected object stays in use until another is selected. */
    void writeInt32(int index) {
        if (index >= 0 && index < recordList.size()) {
            recordList.set(index, null);
        }
    }

    /** Selects an object of the table (or a stock object) as the current pen, brush, font or region. */
    void writeWord(int index) {
        Object object = getObjectAt(index);
        if (object instanceof PenStyle) {
            state.pen = (PenStyle)object;
        } else if (object instanceof RecordVisitor) {
            state.brush = (RecordVisitor)object;
        } else if (object instanceof FontBuilder) {
            state.font = (FontBuilder)object;
        } else if (object instanceof RectRegion) {
            selectObject((RectRegion)object);
        }
    }

    /** Makes a region the clip. */
    void selectObject(RectRegion region) {
        setClip(region, 5);
    }

    // ---- device state ----

    /** Sets the background mode (2 is opaque). */
    void setBackgroundMode(int mode) {
        state.paintMode = mode;
    }

    /** Sets the text alignment flags. */
    void setValue(int align) {
        state.textAlign = align;
    }

    /** Sets the mix mode of pens and brushes. */
    void setMode(int rop2) {
        state.rop2 = rop2;
    }

    /** Sets the map mode. */
    void setMapMode(int mapMode) {
        state.mapMode = mapMode;
        applyMapping();
    }

    /** Sets the fill mode of polygons: 1 alternate, 2 winding. */
    void setPolyFillMode(int fillMode) {
        state.polyFillMode = fillMode;
    }

    /** Sets the text colour. */
    void setColor(Color color) {
        state.foreground = color;
    }

    /** Sets the background colour. */
    void writeColor(Color color) {
        state.background = color;
    }

    /** Sets the window origin. */
    void setPoint(Point origin) {
        state.window.x = origin.x;
        state.window.y = origin.y;
        applyMapping();
    }

    /** Sets the window extent. */
    void setComposite(Dimension extent) {
        state.window.width = extent.width;
        state.window.height = extent.height;
        applyMapping();
    }

    /** Sets the viewport origin. */
    void setPosition(Point origin) {
        state.viewportOrigin = new Point(origin);
        applyMapping();
    }

    /** Sets the viewport extent. */
    void setCoords(Dimension extent) {
        state.viewportExt = new Dimension(extent);
        applyMapping();
    }

    /** Scales the window extent by xNum/xDenom and yNum/yDenom. */
    void drawBitmap(short yDenom, short yNum, short xDenom, short xNum) {
        if (xDenom != 0 && yDenom != 0) {
            state.window.width = state.window.width * xNum / xDenom;
            state.window.height = state.window.height * yNum / yDenom;
            applyMapping();
        }
    }

    /** Scales the viewport extent by xNum/xDenom and yNum/yDenom. */
    void drawText(short yDenom, short yNum, short xDenom, short xNum) {
        if (xDenom != 0 && yDenom != 0) {
            Dimension vp = state.viewportExt != null ? state.viewportExt
                    : (viewSize != null ? new Dimension(viewSize) : new Dimension(state.window.width, state.window.height));
            state.viewportExt = new Dimension(vp.width * xNum / xDenom, vp.height * yNum / yDenom);
            applyMapping();
        }
    }

    void setTransform(AffineTransform transform) {
        state.worldTransform = new AffineTransform(transform);
        applyMapping();
    }

    /** Changes the world transform: 1 identity, 2 left multiply, 3 right multiply, 4 set. */
    void modifyTransform(AffineTransform transform, int mode) {
        switch (mode) {
            case 1:
                state.worldTransform = new AffineTransform();
                break;
            case 2:
                state.worldTransform.concatenate(transform);
                break;
            case 3:
                state.worldTransform.preConcatenate(transform);
                break;
            case 4:
                state.worldTransform = new AffineTransform(transform);
                break;
            default:
                return;
        }
        applyMapping();
    }

    // ---- save and restore ----

    void saveState() {
        saved.add(new Object[]{state.clone(), clip == null ? null : clip.clone()});
    }

    /** Restores a saved state: a negative level counts back from the latest, a positive one is absolute. */
    void createElementOverridden(int level) {
        int index = level < 0 ? saved.size() + level : level - 1;
        if (index < 0 || index >= saved.size()) {
            return;
        }
        Object[] entry = saved.get(index);
        while (saved.size() > index) {
            saved.remove(saved.size() - 1);
        }
        state = (GraphicsState)entry[0];
        clip = (Area)entry[1];
        applyMapping();
        applyClip();
    }

    // ---- clipping ----

    /** Combines a shape into the clip: 1 and, 2 or, 3 xor, 4 diff, 5 copy. */
    void setClip(Shape shape, int mode) {
        Area area = shape == null ? null : new Area(graphics.getTransform().createTransformedShape(shape));
        if (mode == 5 || (clip == null && mode != 1 && mode != 4)) {
            clip = area;
        } else if (area != null) {
            Area current = clip != null ? clip : new Area(new Rectangle(-0x3FFFFFFF, -0x3FFFFFFF, 0x7FFFFFFE, 0x7FFFFFFE));
            switch (mode) {
                case 1: current.intersect(area); break;
                case 2: current.add(area); break;
                case 3: current.exclusiveOr(area); break;
                case 4: current.subtract(area); break;
                default: break;
            }
            clip = current;
        }
        applyClip();
    }

    /** Moves the clip by a logical offset. */
    void offsetClip(int x, int y) {
        if (clip != null) {
            Point2D d = graphics.getTransform().deltaTransform(new Point(x, y), null);
            clip.transform(AffineTransform.getTranslateInstance(d.getX(), d.getY()));
            applyClip();
        }
    }

    // ---- paths and drawing ----

    private GeneralPath newPath() {
        return new GeneralPath(state.polyFillMode == 2 ? GeneralPath.WIND_NON_ZERO : GeneralPath.WIND_EVEN_ODD);
    }

    private boolean appendToPath(Shape shape, boolean connect) {
        if (!pathOpen) {
            return false;
        }
        if (state.path == null) {
            state.path = newPath();
        }
        state.path.append(shape, connect);
        return true;
    }

    /** The colour as the mix mode draws it. */
    Color mapColor(Color color) {
        switch (state.rop2) {
            case 1: return Color.BLACK;
            case 16: return Color.WHITE;
            case 4: return new Color(255 - color.getRed(), 255 - color.getGreen(), 255 - color.getBlue(), color.getAlpha());
            default: return color;
        }
    }

    void fillShape(Shape shape) {
        if (appendToPath(shape, false) || state.brush == null) {
            return;
        }
        state.brush.visit(this);
        graphics.fill(shape);
    }

    void drawShape(Shape shape) {
        if (appendToPath(shape, false) || state.pen == null || state.pen.stroke == null) {
            return;
        }
        if (state.pen.pattern != null) {
            state.pen.pattern.visit(this);
        } else {
            graphics.setPaint(state.pen.paint instanceof Color ? mapColor((Color)state.pen.paint) : state.pen.paint);
        }
        java.awt.Stroke stroke = state.pen.stroke;
        if (stroke instanceof BasicStroke) {
            BasicStroke b = (BasicStroke)stroke;
            stroke = new BasicStroke(b.getLineWidth(), b.getEndCap(), b.getLineJoin(), Math.max(1.0F, state.miterLimit), b.getDashArray(), b.getDashPhase());
        }
        graphics.setStroke(stroke);
        graphics.draw(shape);
    }

    void moveTo(int x, int y) {
        state.position = new Point(x, y);
        if (pathOpen) {
            if (state.path == null) {
                state.path = newPath();
            }
            state.path.moveTo(x, y);
        }
    }

    void lineTo(int x, int y) {
        Line2D.Float line = new Line2D.Float(state.position.x, state.position.y, x, y);
        if (!appendToPath(line, true)) {
            drawShape(line);
        }
        state.position = new Point(x, y);
    }

    /** Draws an arc joined by a line to the current position, which moves to the arc's end. */
    void drawArc(Arc2D arc) {
        GeneralPath p = new GeneralPath();
        p.moveTo(state.position.x, state.position.y);
        p.append(arc, true);
        if (!appendToPath(arc, true)) {
            drawShape(p);
        }
        Point2D end = arc.getEndPoint();
        state.position = new Point((int)Math.round(end.getX()), (int)Math.round(end.getY()));
    }

    private static GeneralPath bezier(GeneralPath p, Point[] points, int from) {
        for (int i = from; i + 2 < points.length; i += 3) {
            p.curveTo(points[i].x, points[i].y, points[i + 1].x, points[i + 1].y, points[i + 2].x, points[i + 2].y);
        }
        return p;
    }

    /** Draws Bézier curves through the points, the first being the start. */
    void applyPoints(Point[] points) {
        if (points.length == 0) {
            return;
        }
        GeneralPath p = newPath();
        p.moveTo(points[0].x, points[0].y);
        drawShape(bezier(p, points, 1));
    }

    /** Draws Bézier curves from the current position, which moves to the last point. */
    void polyBezierTo(Point[] points) {
        GeneralPath p = newPath();
        p.moveTo(state.position.x, state.position.y);
        bezier(p, points, 0);
        if (!appendToPath(p, true)) {
            drawShape(p);
        }
        if (points.length > 0) {
            state.position = new Point(points[points.length - 1]);
        }
    }

    /** Draws lines from the current position through the points. */
    void polylineTo(Point[] points) {
        for (Point point : points) {
            lineTo(point.x, point.y);
        }
    }

    private GeneralPath polyline(Point[] points, boolean close) {
        GeneralPath p = newPath();
        for (int i = 0; i < points.length; i++) {
            if (i == 0) {
                p.moveTo(points[i].x, points[i].y);
            } else {
                p.lineTo(points[i].x, points[i].y);
            }
        }
        if (close && points.length > 0) {
            p.closePath();
        }
        return p;
    }

    void drawPolyline(Point[] points) {
        drawShape(polyline(points, false));
    }

    void drawPolygon(Point[] points) {
        GeneralPath p = polyline(points, true);
        fillShape(p);
        drawShape(p);
    }

    void drawPolyPolyline(Point[][] lines) {
        for (Point[] line : lines) {
            drawPolyline(line);
        }
    }

    void drawPolyPolygon(Point[][] polygons) {
        GeneralPath all = newPath();
        for (Point[] polygon : polygons) {
            all.append(polyline(polygon, true), false);
        }
        fillShape(all);
        drawShape(all);
    }

    /** Fills the path made between the path bracket. */
    void clearState() {
        if (state.path != null) {
            GeneralPath p = state.path;
            state.path = null;
            fillShape(p);
        }
    }

    /** Strokes the path made between the path bracket. */
    void resetState() {
        if (state.path != null) {
            GeneralPath p = state.path;
            state.path = null;
            drawShape(p);
        }
    }

    // ---- images and text ----

    /**
     * Copies the source part of an image onto the destination with a raster operation; without
     * an image the destination is filled with the brush, black or white as the operation says.
     */
    void drawImage(int rop, BufferedImage image, Rectangle dest, Rectangle src) {
        if (image == null) {
            if (rop == 0x00000042) {
                graphics.setPaint(Color.BLACK);
            } else if (rop == 0x00FF0062) {
                graphics.setPaint(Color.WHITE);
            } else if (state.brush != null) {
                state.brush.visit(this);
            } else {
                return;
            }
            graphics.fill(dest);
            return;
        }
        Rectangle s = src != null ? src : new Rectangle(0, 0, image.getWidth(), image.getHeight());
        graphics.drawImage(image, dest.x, dest.y, dest.x + dest.width, dest.y + dest.height,
                s.x, s.y, s.x + s.width, s.y + s.height, null);
    }

    void drawImage(BufferedImage image, AffineTransform transform) {
        graphics.drawImage(image, transform, null);
    }

    /** Draws an image onto the parallelogram of three points: upper left, upper right, lower left. */
    void writeRegion(BufferedImage image, Point[] anchors, Point2D[] corners) {
        if (image == null || anchors == null || anchors.length < 3) {
            return;
        }
        double w = image.getWidth();
        double h = image.getHeight();
        AffineTransform t = new AffineTransform(
                (anchors[1].x - anchors[0].x) / w, (anchors[1].y - anchors[0].y) / w,
                (anchors[2].x - anchors[0].x) / h, (anchors[2].y - anchors[0].y) / h,
                anchors[0].x, anchors[0].y);
        graphics.drawImage(image, t, null);
    }

    /** Draws each text of a poly-text record with the record's graphics mode and scales. */
    void applyTextGroups(TextRecord2[] groups, int graphicsMode, float sx, float sy) {
        for (TextRecord2 group : groups) {
            drawText(group, graphicsMode, sx, sy);
        }
    }

    /**
     * Draws the text of a text record at its point (or the current position when the alignment
     * asks for it), aligned by the text alignment flags.
     */
    void drawText(RecordData data, int mode, float sx, float sy) {
        String text = data.text;
        if (text == null && data.rawBytes != null) {
            int charset = state.font != null ? state.font.charset : 0;
            text = textDecoders.forCharset(charset).decode(data.rawBytes);
        }
        if (text == null || text.isEmpty()) {
            return;
        }
        if (state.font != null) {
            state.font.applyTo(this, mode);
        }
        boolean updateCp = (state.textAlign & 1) != 0;
        Point at = updateCp || data.point == null ? state.position : data.point;
        FontMetrics fm = graphics.getFontMetrics();
        int width = fm.stringWidth(text) + state.mode * text.length();
        float x = at.x;
        float y = at.y;
        switch (state.textAlign & 6) {
            case 6: x -= width / 2f; break;
            case 2: x -= width; break;
            default: break;
        }
        switch (state.textAlign & 24) {
            case 24: break;
            case 8: y -= fm.getDescent(); break;
            default: y += fm.getAscent(); break;
        }
        if (state.getPaintMode() == 1) {
            graphics.setPaint(state.background);
            graphics.fill(new Rectangle2D.Float(x, y - fm.getAscent(), width, fm.getHeight()));
        }
        graphics.setPaint(state.foreground);
        if (state.mode == 0) {
            graphics.drawString(text, x, y);
        } else {
            float cx = x;
            for (int i = 0; i < text.length(); i++) {
                String c = text.substring(i, i + 1);
                graphics.drawString(c, cx, y);
                cx += fm.stringWidth(c) + state.mode;
            }
        }
        if (updateCp) {
            state.position = new Point(at.x + width, at.y);
        }
        // Every text drawn is also kept, with its font, colour and placement, for the caller.
        if (textStyles == null) {
            textStyles = new ArrayList<Object>();
        }
        AffineTransform placement = graphics.getTransform();
        placement.translate(x, y);
        textStyles.add(new TextStyle(sx, sy, text, state.font != null ? state.font.plainFont : null, state.foreground, placement));
    }
}
