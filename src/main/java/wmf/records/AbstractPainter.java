/*
 * Holds the drawing state shared by painter subclasses and turns their calls into handle-table
 * entries and emitter calls. begin must run first. It stores the header and emitter, builds the
 * handle table for the metafile type, creates the device context and saved-state stack, and then
 * calls the subclass's paint. During paint, subclass calls either update the device context or
 * bounds rectangle, or pass rectangles and points to the emitter after mapping them through the
 * context's combined transform. restoreState pushes the bounds and context on a stack and end pops
 * them back, so the two must be paired.
 */
package wmf.records;

import app.arrays.dynamic.SystemStrings;
import app.collections2.ArrayStack;
import app.dex.util.access.TypeUtil;
import app.exceptions.InvalidOperationException;
import app.graphics.geometry.FloatDimension;
import app.graphics.geometry.FloatRectangle;
import app.graphics.geometry.PointF;
import app.graphics.text.DrawColor;

// base for metafile painters: keeps the device context, the object handle table and the saved states, and forwards drawing to the code emitter
abstract class AbstractPainter {

  /**
   * Replaced by a copy in restoreState and by the popped context in end, so changes a subclass
   * makes between those two calls are undone.
   */
  private DeviceContext state;
  private MetafileImage header;
  protected CodeEmitter target;
  private HandleTable output;
  private ArrayStack stateStack;
  protected boolean flushed;
  /**
   * Holds an empty rectangle until begin sets the default origin and size; setViewOrigin and
   * applyTransform replace it with a new rectangle rather than changing it in place.
   */
  private FloatRectangle transform = FloatRectangle.EMPTY.copyRect(); 
  private PointF origin;

  public AbstractPainter() {
	    this. origin = PointF.DEFAULT.duplicate();
  }
  private void addFontName(String name) {
    FontRecord font = new FontRecord();
    font.setFaceName(name);
    this.output.addObject(font);
  }

  private void emitBrush(DrawColor color) {
    PenRecord pen = new PenRecord();
    // Color PRESET_COLOR_142 gives style flag 5 and no color; any other color is stored as the
    // record's brush.
    if (DrawColor.matches(color, DrawColor.PRESET_COLOR_142)) {
      pen.setStyleFlag(5);
    }
    else {
      pen.setBrush(color);
    }
    this.output.addObject(pen);
  }

  /**
   * Maps fill mode 1 to 0 and 2 to 1; for example mode 2 returns 1, while 0 or 3 throws
   * InvalidOperationException.
   */
  static int toFillModeCode(int mode) {
    switch (mode) {
      case 1:
        return 0;
      case 2:
        return 1;
      default:
        throw new InvalidOperationException(
          SystemStrings.formatString("Unknown GDI fill mode[{0}].", Integer.valueOf(mode)));
    }
  }

  private void emitIdentity() {
    ObjectRecord object2 = new ObjectRecord();
    this.output.addObject(object2);
  }

  private void emitPen(DrawColor color) {
    RecordDecoder decoder = new RecordDecoder();
    // As in emitBrush, PRESET_COLOR_142 is handled apart: it gives kind 1, for which createCommand
    // returns null. Other colors keep kind 0, which yields a solid brush of that color.
    if (DrawColor.matches(color, DrawColor.PRESET_COLOR_142))
      decoder.setNullKind(1);
    else {
      decoder.setBrushColor(color);
    }
    this.output.addObject(decoder);
  }

  /**
   * Maps the top-left and bottom-right corners through the combined transform and rebuilds a
   * rectangle from them. For example, a rect at (10, 20) sized 30 by 40 gives corners (10, 20) and
   * (40, 60) before mapping. Needs the device context, so it only works after begin.
   */
  private FloatRectangle toBoundsRect(FloatRectangle rect) {
    PointF[] points = {
    		new PointF(rect.getX(), rect.getY()),
      new PointF(rect.getX() + rect.getWidth(), rect.getY() + rect.getHeight()) };
    this.state.combinedTransform().transformPoints(points);
    return FloatRectangle.fromCorners(
      points[0].getX(),
      points[0].getY(),
      points[1].getX(),
      points[1].getY());
  }

  final PointF getOrigin() {
    return this.origin;
  }

  final MetafileImage getHeader() {
    return this.header;
  }

  protected final void emitRecord(ChunkHandler record) {
    this.output.addObject(record);
  }

  protected abstract void paint();

  protected final void setMappingMode(int mode) {
    this.state.setMappingMode(mode);
    this.state.updateMappingMode();
  }

  protected final void setBrushFill(DrawColor brush) {
    this.state.setBackColor(brush);
  }

  /**
   * Scales the vector by the combined transform's scale factors before offsetting; for example
   * width 5 with scale X 2 moves by 10.
   */
  protected final void offsetByDimension(FloatDimension vector) {
    this.state.imageWarp().offsetBy(vector.getWidth() * this.state.combinedTransform().getScaleX(),
      vector.getHeight() * this.state.combinedTransform().getScaleY());
  }

  protected final void fillRectangle(FloatRectangle rect) {
    this.target.visitLabel(toBoundsRect(rect));
  }

  /**
   * Only copies the point into the stored origin; no transform is applied here.
   */
  final void transformPoint(PointF point) {
    point.copyTo(this.origin);
  }

  final void begin(MetafileImage header1, CodeEmitter target1, MetafileMarker flags) {
    this.header = header1;
    this.target = target1;
    long index;
    switch (header1.getMetafileType()) {
      case 1:
      case 2:
        this.output = new HandleTable(false);
        // For types 1 and 2 the table gets one empty slot per object the header declares, so an
        // object count of 3 gives three null entries.
        for (index = 0L; TypeUtil.convert(index, 10) < this.header.getObjectCount(); ++index) {
          this.output.addObject(null);
        }
        break;
      case 3:
      case 4:
      case 5:
        // default objects preloaded into the handle table
        this.output = new HandleTable(true);
        DrawColor defaultColor = DrawColor.DEFAULT_COLOR;
        emitPen(defaultColor);
        DrawColor presetColor = DrawColor.PRESET_COLOR_008;
        emitPen(presetColor);
        DrawColor otherPresetColor = DrawColor.PRESET_COLOR_050;
        emitPen(otherPresetColor);
        DrawColor darkGray = new DrawColor(64, 64, 64);
        emitPen(darkGray);
        emitPen(presetColor);
        DrawColor nullColor = DrawColor.PRESET_COLOR_142;
        emitPen(nullColor);
        emitBrush(defaultColor);
        emitBrush(presetColor);
        emitBrush(nullColor);
        emitBrush(nullColor);
        addFontName("Microsoft Sans Serif");
        addFontName("Courier New");
        addFontName("Microsoft Sans Serif");
        addFontName("Tahoma");
        addFontName("Microsoft Sans Serif");
        this.output.addObject(new ShapeTable());
        addFontName("Microsoft Sans Serif");
        addFontName("Microsoft Sans Serif");
        emitIdentity();
        emitIdentity();
        break;
      default:
        throw new InvalidOperationException("Unknown metafile type.");
    }
    // The device context is built only after the handle table exists; the stack and bounds are
    // then reset to the default origin and size.
    this.state = new DeviceContext(this);
    this.stateStack = new ArrayStack();
    this.transform = new FloatRectangle(PointF.DEFAULT.duplicate(), MetafileImage.defaultSize.copy());
    // For every type other than 1, endBlock is called on the emitter, if one is set, before
    // painting.
    if (header1.getMetafileType() != 1) {
      CodeEmitter target = this.target;
      if (target != null)
        target.endBlock();
    }
    // paint runs last, so subclasses see a fully prepared table, context and bounds.
    paint();
  }

  protected final void setBackgroundMode(int mode) {
    this.state.setBackgroundMode(mode);
  }

  protected final void lineTo(PointF point) {
    this.state.setWindowOrigin(point);
    this.state.updateMappingMode();
  }

  /**
   * Pops in reverse of restoreState's pushes: first the context, then the saved bounds, which are
   * copied into the current rectangle instead of replacing it.
   */
  final void end() {
    this.target.beginBlock();
    this.state =(DeviceContext) this.stateStack.pop();
    TypeUtil.castTo(this.stateStack.pop(), FloatRectangle.class).copyInto(this.transform);
  }

  protected final void selectBrush(DrawColor brush) {
    this.state.setTextColor(brush);
  }

  protected final void setClipRegion(FloatDimension region) {
    this.state.setViewportSize(region);
    this.state.updateMappingMode();
  }

  protected final void moveTo(PointF location) {
    setViewOrigin(location);
    this.state.updateMappingMode();
  }

  /**
   * Keeps the current width and height and replaces the position; applyTransform does the reverse.
   * Building a new rectangle leaves any copy pushed by restoreState unchanged.
   */
  final void setViewOrigin(PointF vector) {
    this.transform = new FloatRectangle(
      vector.getX(),
      vector.getY(),
      this.transform.getWidth(),
      this.transform.getHeight());
  }

  /**
   * Sets the same size on both the bounds rectangle and the window, then recomputes the mapping.
   */
  protected final void setWorldTransform(FloatDimension scale) {
    applyTransform(scale);
    this.state.setWindowSize(scale);
    this.state.updateMappingMode();
  }

  protected final void drawRectangle(FloatRectangle rect) {
    this.target.visitMark(toBoundsRect(rect));
  }

  /**
   * Records the end point as the new origin and clears the emitter flag; nothing else is emitted
   * for the line.
   */
  protected final void drawLine(PointF end) {
    transformPoint(end);
    this.target.setFlag(false);
  }

  protected final void clipToRect(FloatRectangle rect) {
    this.target.emitEnd(rect);
  }

  protected final void setTextAlign(int align) {
    this.state.setTextAlign(align);
  }

  final HandleTable getOutput() {
    return this.output;
  }

  protected final void setPaintMode(int mode) {
    this.state.selectObject(mode);
  }

  final void applyTransform(FloatDimension dims) {
    this.transform = new FloatRectangle(
      this.transform.getX(),
      this.transform.getY(),
      dims.getWidth(),
      dims.getHeight());
  }

  /**
   * Emits the point first, then stores it as the origin.
   */
  protected final void extendBounds(PointF point) {
    this.target.emitSingle(point);
    transformPoint(point);
  }

  /**
   * Saves bounds then context, then continues on a copy of the context, so end can drop changes
   * made after this call.
   */
  final void restoreState() {
    this.stateStack.push(this.transform);
    this.stateStack.push(this.state);
    this.state = this.state.copy();
    this.target.beginScope();
  }

  final DeviceContext getState() {
    return this.state;
  }

  final FloatRectangle getBounds() {
    return this.transform;
  }

  protected final void setWindowExtent(FloatDimension size) {
    this.state.setWindowSize(size);
    this.state.updateMappingMode();
  }

  protected final void setWindowBounds(FloatDimension size) {
    applyTransform(size);
    this.state.updateMappingMode();
  }

  /**
   * Removes the handle-table entry at the given index.
   */
  protected final void emitInt(int index) {
    this.output.removeObject(index);
  }
}
