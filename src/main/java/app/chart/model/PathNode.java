/*
 * Represents one path as a group of segment children, either polylines or cubic curves, plus a
 * closed flag. Factories build it from points, a line or a rectangle. Matrices are pushed into
 * every segment, copies rebuild segments from their sources, and visitors see the path before and
 * after its segments.
 */
package app.chart.model;

import app.graphics.geometry.FloatRectangle;
import app.graphics.geometry.PointF;
import app.graphics.text.Matrix2;
import app.mapping.GenericList;
import flags.Marker;

@Marker
public class PathNode extends Group
{
  /**
   * Read by GlyphGroup.endsWithBreak; ofLine and addLine leave it false.
   */
  private boolean closed;

  public static PathNode ofOpenPoints(PointF[] points)
  {
    PathNode p = new PathNode();
    p.closed = false;
    p.addCurves(points);
    return p;
  }

  public static PathNode ofRectPath(FloatRectangle r)
  {
    PathNode g = new PathNode();
    g.closed = true;
    g.addRect(r);
    return g;
  }

  public static PathNode ofLine(PointF p1, PointF p2)
  {
    PathNode g = new PathNode();
    g.addLine(p1, p2);
    return g;
  }



  public static PathNode ofPoints(PointF[] points, boolean closed)
  {
    PathNode p = new PathNode();
    p.closed = closed;
    p.addPolyline(points);
    return p;
  }

  /**
   * Adds one CubicCurve per segment built from the circle, after any existing children.
   */
  public void appendPath(GeodesicCircle circle)
  {
    for (CurveSegment c : circle.buildSegments())
    {
      CubicCurve curve = new CubicCurve(c);
      addChild(curve);
    }
  }

  /**
   * Every child must implement Transformable, or the cast throws.
   */
  public void applyMatrix(Matrix2 m)
  {
    for (int i = 0; i < getChildCount(); i++)
    {
      Transformable p = (Transformable)getChild(i);
      p.applyMatrix(m);
    }
  }

  /**
   * visitImage comes before the segments and visitSwitch after them; nothing is visited while the
   * path is hidden.
   */
  @Override public void accept(RenderVisitor visitor)
  {
    if (this.isVisible())
    {
      visitor.visitImage(this);
      super.accept(visitor);
      visitor.visitSwitch(this);
    }
  }

  /**
   * Takes four points per curve, and the last point of one curve starts the next. With 7 points,
   * the curves use points 0-3 and 3-6, and the loop stops at i = 6. Fewer than 4 points add
   * nothing, and trailing points that cannot fill a curve are ignored.
   */
  public void addCurves(PointF[] newPoints)
  {
    int ct = newPoints.length;
    int i = 0;
    // consecutive curves share their end points
    while (i < ct - 3)
    {
      CubicCurve l = new CubicCurve(
          newPoints[i], newPoints[i + 1], newPoints[i + 2], newPoints[i += 3]);
      addChild(l);
    }
  }

  public void addPolyline(PointF[] points2)
  {
    PolyPath p = new PolyPath(points2);
    addChild(p);
  }

  public void addLine(PointF p1, PointF p2)
  {
    PolyPath p = new PolyPath();
    GenericList<PointF> points = p.getPoints();
    points.add(p1.copy());
    points.add(p2.copy());
    addChild(p);
  }

  public void setClosed(boolean t)
  {
    this.closed = t;
  }

  public boolean isClosed()
  {
    return closed;
  }

  /**
   * Each child must implement Buildable; the copy receives each child's getSource() result and
   * keeps the closed flag.
   */
  public PathNode copy()
  {
    PathNode g2 = new PathNode();
    g2.closed = this.closed;
    for (int i = 0; i < this.getChildCount(); i++)
    {
      Buildable b = (Buildable)this.getChild(i);
      g2.addChild(b.getSource());
    }

    return g2;
  }

  public void addRect(FloatRectangle r)
  {
    PolyPath p = new PolyPath();
    GenericList<PointF> points = p.getPoints();
    // The corners go in the order min/min, max/min, max/max, min/max, and the first corner is not
    // repeated at the end.
    points.add(new PointF(r.getMinX(), r.getMinY()));
    points.add(new PointF(r.getMaxX(), r.getMinY()));
    points.add(new PointF(r.getMaxX(), r.getMaxY()));
    points.add(new PointF(r.getMinX(), r.getMaxY()));
    addChild(p);
  }

  // The segments are the children; callers count and fetch them by these names as well.
  public int getSegmentCount()
  {
    return getChildCount();
  }

  public int getPointCount()
  {
    return getChildCount();
  }

  public Node2 get(int index)
  {
    return getChild(index);
  }
}
