/*
 * When visible, hands itself to visitPath and makes no super.accept call.
 */
package app.chart.model;

import flags.Marker;

@Marker
public class RectNode extends Outline
{
  @Override
  public void accept(RenderVisitor visitor)
  {
    if (this.isVisible())
    {
      visitor.visitPath(this);
    }
  }
}
