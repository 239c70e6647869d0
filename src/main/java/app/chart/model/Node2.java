/*
 * Base of every node in the drawing tree: it keeps a name, a visibility flag, a parent link and a
 * property list built around the node, and it leaves rendering to each subclass's accept.
 */
package app.chart.model;

import app.arrays.dynamic.SystemStrings;
import app.graphics.geometry.PointF;
import app.graphics.text.Matrix2;

public abstract class Node2
{
  protected Node2()
  {
  }

  private String name = SystemStrings.EMPTY;
  /**
   * Starts true; the accept methods shown visit nothing for a hidden node.
   */
  private boolean visible=true;
  private Node2 parent;

  private PropertyList bounds = new PropertyList(this);


  public void setName(String n)
  {
    this.name = n;
  }

  public boolean isVisible()
  {
    return visible;
  }

  /**
   * Does nothing by default, so the caller's p1 and p2 come back unchanged.
   */
  public void computeBounds(PointF[] p1, PointF[] p2, Matrix2 transform)
  {

  }

  public abstract void accept(RenderVisitor visitor);

  public void setVisible(boolean newVal)
  {
    this.visible = newVal;
  }

  public Node2 getParent()
  {
    return parent;
  }

  public PropertyList getBounds()
  {
    return this.bounds;
  }


  public String getName()
  {
    return this.name;
  }

  public void setParent(Node2 group)
  {
    this.parent = group;
  }


}
