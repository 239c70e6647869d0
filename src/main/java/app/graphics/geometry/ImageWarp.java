package app.graphics.geometry;

import app.chart.model.CubicCurve;
import app.chart.model.CurveSegment;
import app.chart.model.GlyphGroup;
import app.chart.model.Node2;
import app.chart.model.PathNode;
import app.chart.model.PolyPath;
import app.graphics.geom.GlyphPath;
import app.mapping.GenericList;

import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.Path2D;
import java.awt.geom.PathIterator;
import java.awt.geom.Rectangle2D;

/**
 * A region: an area of the plane built from rectangles and paths and combined with the set
 * operations. A new region is infinite, which is held as the very large square
 * {@link #getDefaultSize()}.
 */
public class ImageWarp
{
    private static final int INFINITE_ORIGIN = -4194304;
    private static final int INFINITE_SIZE = 8388608;

    private Area area;

    public ImageWarp()
    {
        this.area = new Area(getDefaultSize());
    }

    public ImageWarp(FloatRectangle rect)
    {
        this.area = new Area(toAwt(rect));
    }

    public ImageWarp(GlyphPath path)
    {
        this.area = new Area(path.getPath());
    }

    private ImageWarp(Area area)
    {
        this.area = area;
    }

    private static Rectangle2D toAwt(FloatRectangle rect)
    {
        return new Rectangle2D.Float(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
    }

    /**
     * The bounds that stand for the whole device: the square an infinite region covers.
     */
    public Rectangle getDefaultSize()
    {
        return new Rectangle(INFINITE_ORIGIN, INFINITE_ORIGIN, INFINITE_SIZE, INFINITE_SIZE);
    }

    public ImageWarp copy()
    {
        return new ImageWarp(new Area(this.area));
    }

    public ImageWarp copyRegion()
    {
        return copy();
    }

    public void dispose()
    {
        // Holds no native resources.
    }

    /**
     * Region type 0x10000002 of the metafile records: the region becomes empty.
     */
    public void setIdentity()
    {
        this.area = new Area();
    }

    public void normalize()
    {
        setIdentity();
    }

    /**
     * Region type 0x10000003 of the metafile records: the region becomes infinite.
     */
    public void setEmpty()
    {
        this.area = new Area(getDefaultSize());
    }

    public Rectangle2D getBounds()
    {
        return this.area.getBounds2D();
    }

    public Rectangle2D getScanBounds()
    {
        return this.area.getBounds2D();
    }

    public Rectangle2D toRectangle()
    {
        return this.area.getBounds2D();
    }

    /**
     * True when the region is exactly the given rectangle.
     */
    public boolean matchesBounds(Rectangle2D bounds)
    {
        return this.area.isRectangular() && this.area.getBounds2D().equals(bounds);
    }

    public Shape getPathData()
    {
        return this.area;
    }

    public Area getArea()
    {
        return this.area;
    }

    /**
     * True when the region covers the whole infinite square {@link #getDefaultSize()}.
     */
    public boolean isInfinite(GraphicsContext context)
    {
        return this.area.getBounds2D().contains(getDefaultSize());
    }

    public boolean isVisible(int x, int y)
    {
        return this.area.contains(x, y);
    }

    public void offsetBy(float dx, float dy)
    {
        this.area.transform(AffineTransform.getTranslateInstance(dx, dy));
    }

    public void union(ImageWarp other)
    {
        this.area.add(other.area);
    }

    public void intersect(ImageWarp other)
    {
        this.area.intersect(other.area);
    }

    public void compose(ImageWarp other)
    {
        intersect(other);
    }

    /**
     * Removes the other region from this one.
     */
    public void subtract(ImageWarp other)
    {
        this.area.subtract(other.area);
    }

    public void exclude(ImageWarp other)
    {
        subtract(other);
    }

    // The combine operations below follow the metafile combine modes in order: 1 intersect,
    // 2 union, 3 xor, 4 exclude (this minus other), 5 complement (other minus this).

    public void preConcatenate(ImageWarp other)
    {
        this.area.intersect(other.area);
    }

    public void postConcatenate(ImageWarp other)
    {
        this.area.add(other.area);
    }

    public void concatenate(ImageWarp other)
    {
        this.area.exclusiveOr(other.area);
    }

    public void setTo(ImageWarp other)
    {
        this.area.subtract(other.area);
    }

    public void prepend(ImageWarp other)
    {
        final Area result = new Area(other.area);
        result.subtract(this.area);
        this.area = result;
    }

    public void intersectRect(FloatRectangle rect)
    {
        this.area.intersect(new Area(toAwt(rect)));
    }

    public void unionRect(FloatRectangle rect)
    {
        this.area.add(new Area(toAwt(rect)));
    }

    public void excludeRect(FloatRectangle rect)
    {
        this.area.exclusiveOr(new Area(toAwt(rect)));
    }

    public void setRect(FloatRectangle rect)
    {
        this.area.subtract(new Area(toAwt(rect)));
    }

    public void clipRect(FloatRectangle rect)
    {
        final Area result = new Area(toAwt(rect));
        result.subtract(this.area);
        this.area = result;
    }

    /**
     * The region as a drawing group: one closed path node per outline of the region, curves
     * flattened to polylines.
     */
    public static GlyphGroup unwrapSource(ImageWarp region)
    {
        final GlyphGroup group = new GlyphGroup();
        final java.util.List<PointF> points = new java.util.ArrayList<PointF>();
        final float[] c = new float[6];
        for (PathIterator it = region.area.getPathIterator(null, 0.25); !it.isDone(); it.next())
        {
            final int type = it.currentSegment(c);
            if (type == PathIterator.SEG_MOVETO && !points.isEmpty())
            {
                group.addPath(PathNode.ofPoints(points.toArray(new PointF[0]), false));
                points.clear();
            }
            if (type == PathIterator.SEG_CLOSE)
            {
                if (!points.isEmpty())
                {
                    group.addPath(PathNode.ofPoints(points.toArray(new PointF[0]), true));
                    points.clear();
                }
            }
            else
            {
                points.add(new PointF(c[0], c[1]));
            }
        }
        if (!points.isEmpty())
        {
            group.addPath(PathNode.ofPoints(points.toArray(new PointF[0]), false));
        }
        return group;
    }

    /**
     * The region covered by the path nodes of a drawing group (non-zero fill).
     */
    public static ImageWarp wrapSource(GlyphGroup group)
    {
        final Path2D.Float path = new Path2D.Float(Path2D.WIND_NON_ZERO);
        for (int i = 0; i < group.getChildCount(); i++)
        {
            final Node2 child = group.getChild(i);
            if (!(child instanceof PathNode))
            {
                continue;
            }
            final PathNode node = (PathNode) child;
            boolean started = false;
            for (int j = 0; j < node.getSegmentCount(); j++)
            {
                final Node2 segment = node.get(j);
                if (segment instanceof PolyPath)
                {
                    final GenericList<PointF> pts = ((PolyPath) segment).getPoints();
                    for (int k = 0; k < pts.size(); k++)
                    {
                        started = addPoint(path, pts.get(k), started);
                    }
                }
                else if (segment instanceof CubicCurve)
                {
                    final CurveSegment cs = ((CubicCurve) segment).getPoints();
                    started = addPoint(path, cs.getStart(), started);
                    path.curveTo(cs.getControl1().getX(), cs.getControl1().getY(),
                            cs.getControl2().getX(), cs.getControl2().getY(),
                            cs.getEnd().getX(), cs.getEnd().getY());
                }
            }
            if (started)
            {
                path.closePath();
            }
        }
        return new ImageWarp(new Area(path));
    }

    private static boolean addPoint(Path2D.Float path, PointF p, boolean started)
    {
        if (started)
        {
            path.lineTo(p.getX(), p.getY());
        }
        else
        {
            path.moveTo(p.getX(), p.getY());
        }
        return true;
    }
}
