package lib.common.geometry;

import app.exceptions.ArgumentNullException;
import com.selnorex.engine.internal.tags.ValueTag;

/**
 * Plain holder of drawing settings. Only the shader setter rejects null; every other field starts
 * unset and can be set back to null.
 */
public class ImageSettings {
  private int strokeWidth;
  private int miterLimit;
  private int blendMode;
  private ValueTag fillPaint;
  private ValueTag strokePaint;
  private ColorModel2 shader;
  private ShapePath transform;

  public int getStrokeWidth() {
    return this.strokeWidth;
  }

  public void setStrokeWidth(int strokeWidth) {
    this.strokeWidth = strokeWidth;
  }

  public int getMiterLimit() {
    return this.miterLimit;
  }

  public void setMiterLimit(int miterLimit) {
    this.miterLimit = miterLimit;
  }

  public int getBlendMode() {
    return this.blendMode;
  }

  public void setBlendMode(int blendMode) {
    this.blendMode = blendMode;
  }

  public ValueTag getFillPaint() {
    return this.fillPaint;
  }

  public void setFillPaint(ValueTag fillPaint) {
    this.fillPaint = fillPaint;
  }

  public ValueTag getStrokePaint() {
    return this.strokePaint;
  }

  public void setStrokePaint(ValueTag strokePaint) {
    this.strokePaint = strokePaint;
  }

  public ColorModel2 getShader() {
    return this.shader;
  }

  /**
   * A null shader fails here with ArgumentNullException, so getShader returns null only before the
   * first assignment.
   */
  public void setShader(ColorModel2 value) {
    if (value == null) {
      throw new ArgumentNullException("value");
    }
    this.shader = value;
  }

  public ShapePath getTransform() {
    return this.transform;
  }

  public void setTransform(ShapePath transform) {
    this.transform = transform;
  }

  // The pixel layout and the palette under the names the codecs read them by.

  public ColorModel2 getColorModel() {
    return getShader();
  }

  public ColorModel2 getPixelFormat() {
    return getShader();
  }

  /**
   * The source value tag, the one getFillPaint holds; getStrokePaint is the output one.
   */
  public ValueTag getInputFormat() {
    return getFillPaint();
  }

  /**
   * Unlike setShader this accepts null, which clears the layout.
   */
  public void setRawDataFormat(ColorModel2 value) {
    this.shader = value;
  }

  public ShapePath getPalette() {
    return getTransform();
  }

  /**
   * The row size in bytes, the value getStrokeWidth holds.
   */
  public void setRawLineSize(int value) {
    setStrokeWidth(value);
  }

  public void setColorModel(ColorModel2 value) {
    setShader(value);
  }

  public void setPixelFormat(ColorModel2 value) {
    setShader(value);
  }

  /**
   * The row size in bytes, as setRawLineSize.
   */
  public void setStride(int value) {
    setStrokeWidth(value);
  }

  /**
   * The source transparency key the raw colour converters take, held as the fill paint.
   */
  public void setRawIndexedColorConverter(ValueTag value) {
    setFillPaint(value);
  }

  /**
   * The transparency key that selects the custom colour converter, held as the stroke paint.
   */
  public void setRawCustomColorConverter(ValueTag value) {
    setStrokePaint(value);
  }

  /**
   * The fallback colour index of the raw converters, held as the miter limit.
   */
  public void setRawFallbackIndex(int value) {
    setMiterLimit(value);
  }
}
