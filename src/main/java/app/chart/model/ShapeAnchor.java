package app.chart.model;

import app.geometry.core.Units;
import app.graphics.geometry.FloatDimension;
import flags.Marker;

@Marker
public class ShapeAnchor extends Group {

  /**
   * The field reference is never replaced; the constructors and attachTo write sizes into this
   * instance's own dimension through copyTo.
   */
  private FloatDimension shape = FloatDimension.EMPTY.copy();
  private int zOrder = 0;
  private boolean locked = false;

  /**
  * Initializes a new instance with the given size and a z-order of 0.
  * @param width The width.
  * @param height The height.
  */
  public ShapeAnchor(float width, float height) {
    this(new FloatDimension(width, height), 0);
  }

  public ShapeAnchor(FloatDimension shape, int zOrder) {
    shape.copyTo(this.shape);
    this.zOrder = zOrder;
  }

  /**
   * Width is held in points and converted to whole pixels only here.
   */
  public int getWidthRounded() {
    return Units.pointsToRoundedPixels(getWidth());
  }

  public float getWidth() {
    return shape.getWidth();
  }

  @Override
  public void accept(RenderVisitor visitor) {
    if(isVisible()) {
      visitor.visitCircle(this);
      // visitClip is paired with visitCircle whether the children finish normally or throw a
      // TextNode, which is rethrown after closing.
      try {
        super.accept(visitor);
      } catch(TextNode e) {
        visitor.visitClip(this);
        throw e;
      }
      visitor.visitClip(this);
    }
  }

  /**
  * Gets the size of the shape.
  */
  public FloatDimension getShape() {
    return shape;
  }

  public void attachTo(FloatDimension value) {
    value.copyTo(this.shape);
  }

  public int getHeightRounded() {
    return Units.pointsToRoundedPixels(getHeight());
  }

  public float getHeight() {
    return shape.getHeight();
  }

  public int getZOrder() {
    return zOrder;
  }

  public void addShape(HyperlinkedShape shape) {
    addChild(shape);
  }

  /**
   * The node becomes the only child.
   */
  public void setRoot(HyperlinkedShape root) {
    clearChildren();
    addChild(root);
  }

  /**
   * The picture becomes the only child.
   */
  public void setShape(PictureShape picture) {
    clearChildren();
    addChild(picture);
  }
}
