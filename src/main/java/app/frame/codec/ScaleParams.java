/*
 * Holds horizontal and vertical scale factors and offsets as floats, each written by its own
 * setter. None of them is read in this class, and DecodeState creates one instance per state.
 */
package app.frame.codec;

public class ScaleParams {

  // <editor-fold defaultstate="collapsed" desc="Fields">
  private float scaleX;
  private float scaleY;
  private float offsetX;
  private float offsetY;
  // </editor-fold>
  // <editor-fold defaultstate="collapsed" desc="Getters and Setters">
  public void setScaleX(float scaleX) {
    this.scaleX = scaleX;
  }

  public void setScaleY(float scaleY) {
    this.scaleY = scaleY;
  }

  public void setOffsetX(float offsetX) {
    this.offsetX = offsetX;
  }

  public void setOffsetY(float offsetY) {
    this.offsetY = offsetY;
  }
  // </editor-fold>
}
