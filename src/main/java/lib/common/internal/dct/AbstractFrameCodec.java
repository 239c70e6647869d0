/*
 * Keeps a GlyphGroup and a Matrix2 set through setters and returns them from getAction and
 * getOutline. computeBounds merges the caller's transform with the stored matrix before the Group
 * bounds calculation runs: if both exist, the stored matrix is concatenated onto a copy of the
 * caller's; if the caller passes none, the stored one is used alone.
 */
package lib.common.internal.dct;

import app.graphics.text.Matrix2;
import app.graphics.geometry.PointF;
import app.chart.model.GlyphGroup;
import app.chart.model.Group;
import app.chart.model.StyledShape;

public abstract class AbstractFrameCodec extends Group
  implements StyledShape
{
  protected GlyphGroup frame;
  protected Matrix2 context;

  @Override
  public void computeBounds(PointF[] src, PointF[] dst, Matrix2 transform)
  {
    // Combine the given transform with this object's own one
    if ((transform != null) && (context != null))
    {
      Matrix2 copy = transform.copy();
      copy.concat(context);
      transform = copy;
    }
    else if (transform == null)
    {
      // If both are null, null is passed on.
      transform = context;
    }
    // If only the caller's transform exists, it is passed on unchanged.
    super.computeBounds(src, dst, transform);
  }

  public void setFrame(GlyphGroup value)
  {
    frame = value;
  }

  public void setContext(Matrix2 value)
  {
    context = value;
  }

  @Override
  public Matrix2 getOutline()
  {
    return context;
  }

  @Override
  public GlyphGroup getAction()
  {
    return frame;
  }
}
