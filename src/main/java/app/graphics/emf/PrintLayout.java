/*
 * Holds page-mapping state for a path builder and turns it into a base matrix. The constructor
 * takes scale and unit factors from a FontTable or from PageSettings found in the given
 * Duplicable, then calls reset for the defaults. createBasePath picks a matrix by layoutMode, and
 * modes 7 and 8 also combine baseSize, size, origin and bounds. The setters for those inputs call
 * clearBasePath, and copy clones the object with its own geometry objects before calling copyTo.
 */
package app.graphics.emf;

import codec.state.FontTable;
import codec.state.HeaderState;
import codec.state.MaxpTable;
import codec.state.Position;
import app.codec.exception.StreamException;
import lib.common.geometry.Point3;
import app.dex.util.access.TypeUtil;
import app.jpeg.convert.PathBuilder;
import app.exceptions.NotSupportedException;
import app.graphics.geometry.ArgbColor;
import app.graphics.geometry.FloatDimension;
import app.graphics.geometry.ImageWarp;
import app.graphics.geometry.MutablePoint;
import app.graphics.geometry.PointF;
import app.graphics.geometry.ArgumentException2;
import app.arrays.dynamic.Maths;
import app.page.model.PageSettings;
import app.graphics.text.Matrix2;
import app.render.impl.Duplicable;

public final class PrintLayout extends PathBuilder implements Cloneable {
  private ArgumentException2 baseSize = new ArgumentException2();
  private ArgumentException2 size = new ArgumentException2();
  private HeaderState background;
  private MutablePoint origin = new MutablePoint();
  private MutablePoint bounds = new MutablePoint();
  private int color;
  private PointF transform = new PointF();
  private int rotation;
  private int padding;
  private boolean autoFit;
  private int orientation;
  private Position[] stops;
  private MaxpTable selection;
  private int layoutMode;
  private Margins margins;
  private LayoutListener listener;
  private RawImageData document;
  private int width;
  private int height;
  private int fontSize;
  private int spacing;
  private int resolution;
  private int indent;
  private float scaleX;
  private float scaleY;
  private float unitX;
  private float unitY;

  /**
   * Throws StreamException when the Duplicable has neither a FontTable nor PageSettings; in the
   * PageSettings branch scaleX and scaleY stay 0.
   */
  public PrintLayout(Duplicable duplicable, Notifier notifier) {
    super(notifier);
    FontTable fontTable = TypeUtil.findByType(duplicable, FontTable.class);
    if (fontTable != null) {
      fontTable.getSecondList().getWidth();
      fontTable.getLineGap().getWidth();
      fontTable.getSecondList().getHeight();
      fontTable.getLineGap().getHeight();
      // This is float division: an extraA width of 1920 over an extraB width of 480 gives scaleX
      // 4.0, which mode 3 of createBasePath uses.
      scaleX = (float) fontTable.getExtraA().getWidth() / fontTable.getExtraB().getWidth();
      scaleY = (float) fontTable.getExtraA().getHeight() / fontTable.getExtraB().getHeight();
      // unitX is extraB's width divided by 25.4, then by extraA's width; with 254 and 1000 this is
      // 10 / 1000 = 0.01.
      unitX = (fontTable.getExtraB().getWidth() / 25.4f) / (float) fontTable.getExtraA().getWidth();
      unitY = (fontTable.getExtraB().getHeight() / 25.4f) / (float) fontTable.getExtraA().getHeight();
    } else {
      PageSettings pageSettings = TypeUtil.findByType(duplicable, PageSettings.class);
      if (pageSettings == null) {
        throw new StreamException("Read header error!");
      }
      pageSettings.getConverter().getNumerator();
      // Both units take the same converter numerator, so this branch gives the two axes equal
      // units.
      unitX = pageSettings.getConverter().getNumerator();
      unitY = pageSettings.getConverter().getNumerator();
    }
    // Runs after the field initializers, so the values it sets replace theirs.
    reset();
  }

  @Override
  protected final Matrix2 createBasePath() {
    Matrix2 matrix = new Matrix2();
    float scaleModX = 0;
    float downsizeFactor = 0;
    float scaleFactor = 0;
    // Modes 1 to 6 return a fixed matrix at once, each with a negated y scale that flips the
    // vertical axis; modes 7 and 8 fall through to the translate and scale after the switch.
    switch (layoutMode) {
      case 1:
        return matrix;
      case 2:
        matrix.scale(0.28346458f, -0.28346458f, 0);
        return matrix;
      case 3:
        matrix.scale(scaleX * 0.01f, -scaleY * 0.01f, 0);
        return matrix;
      case 4:
        matrix.scale(0.71999997f, -0.71999997f, 0);
        return matrix;
      case 5:
        matrix.scale(0.072000004f, -0.072000004f, 0);
        return matrix;
      case 6:
        matrix.scale(0.05f, -0.05f, 0);
        return matrix;
      case 7: {
        // Only fitToBaseSize sets autoFit and setLayoutMode clears it, so fitToBaseSize has to be
        // called after setLayoutMode(7).
        if (autoFit) {
          ArgumentException2 baseSize = this.baseSize;
          float baseWidth = Maths.absInt(baseSize.getWidth());
          float baseHeight = Maths.absInt(baseSize.getHeight());
          // keep the aspect ratio: both axes use the smaller extent
          if (baseWidth < baseHeight) {
            downsizeFactor = baseWidth;
          } else {
            downsizeFactor = baseHeight;
          }
          // The shared extent keeps each axis's sign: a base of (-400, 300) gives (-300, 300).
          float modifiedWidth = Maths.signInt(baseSize.getWidth()) * downsizeFactor;
          float modifiedHeight = Maths.signInt(baseSize.getHeight()) * downsizeFactor;
          FloatDimension baseDimension = new FloatDimension(modifiedWidth, modifiedHeight);
          // A size component of exactly 1, the reset default, falls back to the base component;
          // with size (1, 1) and the base above, the scales are -400 / -300 ≈ 1.33 and 300 / 300 =
          // 1.
          float adjustedSizeWidth = (size.getWidth() == 1) ? baseSize.getWidth() : size.getWidth();
          float adjustedSizeHeight = (size.getHeight() == 1) ? baseSize.getHeight() : size.getHeight();
          // A zero base axis yields a scale of 0 instead of a division by zero.
          if (baseDimension.getWidth() == 0) {
            scaleFactor = 0;
          } else {
            scaleFactor = adjustedSizeWidth / baseDimension.getWidth();
          }
          if (baseDimension.getHeight() == 0) {
            scaleModX = 0;
          } else {
            scaleModX = adjustedSizeHeight / baseDimension.getHeight();
          }
        } else {
          // Without autoFit, mode 7 uses the same fixed matrix as mode 2.
          matrix.scale(0.28346458f, -0.28346458f, 0);
          return matrix;
        }
      }
      break;
      case 8: {
        // Scales each axis on its own: size (1, 500) over base (1000, 2000) gives 1000 / 1000 = 1
        // and 500 / 2000 = 0.25.
        float scaledWidth = (size.getWidth() == 1) ? baseSize.getWidth() : size.getWidth();
        float scaledHeight = (size.getHeight() == 1) ? baseSize.getHeight() : size.getHeight();
        if (baseSize.getWidth() == 0) {
          scaleFactor = 0;
        } else {
          scaleFactor = scaledWidth / baseSize.getWidth();
        }
        if (baseSize.getHeight() == 0) {
          scaleModX = 0;
        } else {
          scaleModX = scaledHeight / baseSize.getHeight();
        }
      }
      break;
      default:
        // Any layoutMode outside 1 to 8 is rejected here.
        throw new NotSupportedException();
    }
    // The offset is bounds minus the scaled origin: origin (100, 50), bounds (10, 20) and scales 2
    // and 0.5 give -190 and -5.
    matrix.translate(-origin.getX() * scaleFactor + bounds.getX(), -origin.getY() * scaleModX + bounds.getY(), 0);
    matrix.scale(scaleFactor, scaleModX, 0);
    return matrix;
  }

  public final boolean isScaled() {
    // True for the two modes whose matrix depends on the sizes, origin and bounds.
    return layoutMode == 7 || layoutMode == 8;
  }

  public final void setWidth(int width) {
    this.width = width;
  }

  public final void setHeight(int height) {
    this.height = height;
  }

  public final void setMargins(Margins margins) {
    this.margins = margins;
  }

  public final int getResolution() {
    return resolution;
  }

  /**
   * Keeps the held baseSize instance and takes the argument's values through copyFields, then
   * clears the base path and turns auto-fit on.
   */
  public final void fitToBaseSize(ArgumentException2 baseSize) {
    baseSize.copyFields(this.baseSize);
    clearBasePath();
    autoFit = true;
  }

  public final void clearSelection() {
    selection = null;
  }

  public final void setIndent(int indent) {
    this.indent = indent;
  }

  /**
   * Copies into the held bounds instead of keeping the caller's object, then clears the base path
   * because createBasePath reads bounds.
   */
  public final void resetBounds(MutablePoint bounds) {
    bounds.copyTo(this.bounds);
    clearBasePath();
  }

  public final void setOrientation(int orientation) {
    this.orientation = orientation;
  }

  public final void setSelection(MaxpTable selection) {
    this.selection = selection;
  }

  public final void setSpacing(int spacing) {
    this.spacing = spacing;
  }

  public final void setColor(int color) {
    this.color = color;
  }

  /**
   * Offsets a copy of the origin and commits it through resetOrigin, so the base path is cleared
   * as well; origin (5, 5) moved by (2, -1) becomes (7, 4).
   */
  public final void moveOrigin(MutablePoint point) {
    MutablePoint point2 = origin.copy();
    point2.translate(point.getX(), point.getY());
    resetOrigin(point2.copy());
  }

  public final void setRotation(int rot) {
    this.rotation = rot;
  }

  /**
   * A mode change clears the base path and switches autoFit off.
   */
  public final void setLayoutMode(int mode) {
    layoutMode = mode;
    clearBasePath();
    autoFit = false;
  }

  public final PrintLayout copy() {
    // The clone has its own size, baseSize, bounds and origin objects, and copyTo then runs on it.
    PrintLayout layout = (PrintLayout)cloneChecked();
    copyTo(layout);
    return layout;
  }

  public final ArgumentException2 getSize() {
    return size;
  }

  public final LayoutListener getListener() {
    return listener;
  }

  public final int getIndent() {
    return indent;
  }

  public final int getOrientation() {
    return orientation;
  }

  public final void setResolution(int resolution) {
    this.resolution = resolution;
  }

  /**
   * Works like moveOrigin but on bounds, committing through resetBounds.
   */
  public final void moveBounds(MutablePoint point) {
    MutablePoint point2 = bounds.copy();
    point2.translate(point.getX(), point.getY());
    resetBounds(point2.copy());
  }

  public final void transferSize(ArgumentException2 size) {
    size.copyFields(this.size);
    clearBasePath();
  }

  public final int getPadding() {
    return padding;
  }

  public final int getColor() {
    // Orientation 1 drops the top byte, so 0x80FF0000 reads as 0xFF0000; other orientations, the
    // default 2 among them, return the stored value unchanged.
    if (orientation == 1) {
      return color & 0xFFFFFF;
    } else {
      return color;
    }
  }

  public final void setPadding(int padding) {
    this.padding = padding;
  }

  public final void resetOrigin(MutablePoint point) {
    point.copyTo(origin);
    clearBasePath();
  }

  public final int getSpacing() {
    return spacing;
  }

  public final void setFontSize(int fontSize) {
    this.fontSize = fontSize;
  }

  public final void setDocument(RawImageData data) {
    document = data;
  }

  public final void setTransform(PointF trans) {
    this.transform = trans.duplicate();
  }

  public final void setStops(Position[] stops) {
    this.stops = stops;
  }

  public final void setBackground(HeaderState bg) {
    background = bg;
  }

  public final ArgumentException2 getBaseSize() {
    return baseSize;
  }

  /**
   * The current transform; same as copyPath.
   */
  public final Matrix2 getMatrix() {
    return copyPath();
  }

  /**
   * The current warp; same as getPaint.
   */
  public final ImageWarp getWarp() {
    return getPaint();
  }

  public final void setWarp(ImageWarp warp) {
    setPaint(warp);
  }

  /**
   * The current point; same as getPosition.
   */
  public final Point3 getPoint() {
    return getPosition();
  }

  public final void setPoint(Point3 point) {
    setPosition(point);
  }

  /**
   * Wraps the checked CloneNotSupportedException in an unchecked IllegalStateException, so copy
   * does not have to declare it.
   */
  private Object cloneChecked() {
    try {
      return clone();
    } catch (CloneNotSupportedException e) {
      throw new IllegalStateException(e);
    }
  }

  @Override
  protected final Object clone() throws CloneNotSupportedException {
    // Replaces the four geometry objects with copies so that later edits on either instance do not
    // reach the other; other reference fields stay as super.clone left them.
    PrintLayout scene = (PrintLayout) super.clone();
    scene.size = scene.size.copy();
    scene.baseSize = scene.baseSize.copy();
    scene.bounds = scene.bounds.copy();
    scene.origin = scene.origin.copy();
    return scene;
  }

  @Override
  protected final void reset() {
    super.reset();
    // Defaults are the identity mode, 1x1 sizes that make createBasePath fall back to baseSize,
    // zero origin and bounds, and orientation 2, which leaves getColor unmasked.
    layoutMode = 1;
    baseSize = new ArgumentException2(1, 1);
    size = new ArgumentException2(1, 1);
    origin = new MutablePoint(0, 0);
    bounds = new MutablePoint(0, 0);
    autoFit = false;
    orientation = 2;
    color = 0xFFFFFF;
    // The resolution starts as the ARGB value of ArgbColor.systemText().
    resolution = ArgbColor.systemText().getArgb();
    fontSize = 13;
    setWindingRule(0);
    setArcDirection(1);
    setPosition(new Point3(0.0f, 0.0f));
  }

  public static class LayoutListener {
  }

  /**
   * Holds the top and left values passed to its two setters.
   */
  public static final class Margins {
    private int top;
    private int left;

    public final void setTop(int top) {
      this.top = top;
    }

    public final void setLeft(int left) {
      this.left = left;
    }
  }
}
