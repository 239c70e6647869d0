/*
 * Groups the settings for one decode: tone and quality values, a scale block, source and target
 * names, and helper objects. Scale, table and layer are created with the state and have only
 * getters, so callers change those shared instances in place.
 */
package app.frame.codec;

public class DecodeState {

  // <editor-fold defaultstate="collapsed" desc="Fields">
  private float gamma;
  private float contrast;
  private float sharpness;
  private float saturation;
  private float brightness;
  private int quality;
  /**
   * Created eagerly, so getScale never returns null.
   */
  private ScaleParams scale = new ScaleParams();
  private String sourceName;
  private String targetName;

  private EmptyHolder holder = new EmptyHolder();
  /**
   * table and layer are separate Params instances, so changes made through getTable do not show up
   * in getLayer.
   */
  private Params table = new Params();
  private Params layer = new Params();
  // </editor-fold>
  // <editor-fold defaultstate="collapsed" desc="Getters and Setters">
  public void setGamma(float gamma) {
    this.gamma = gamma;
  }

  public void setContrast(float contrast) {
    this.contrast = contrast;
  }

  public void setSharpness(float sharpness) {
    this.sharpness = sharpness;
  }

  public void setSaturation(float saturation) {
    this.saturation = saturation;
  }

  public void setBrightness(float brightness) {
    this.brightness = brightness;
  }

  public void setQuality(int quality) {
    this.quality = quality;
  }

  public ScaleParams getScale() {
    return scale;
  }

  public String getSourceName() {
    return sourceName;
  }

  public void setSourceName(String sourceName) {
    this.sourceName = sourceName;
  }

  public String getTargetName() {
    return targetName;
  }

  public void setTargetName(String targetName) {
    this.targetName = targetName;
  }

  public Params getTable() {
    return table;
  }

  /**
   * Never null, because layer is created with the state.
   */
  public Params getLayer() {
    return layer;
  }
  // </editor-fold>
}
