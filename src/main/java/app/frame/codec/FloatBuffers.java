package app.frame.codec;

/**
 * Preallocates 65536 samples and a 3x4 matrix; getters return the live arrays, not copies.
 */
public class FloatBuffers {

  // <editor-fold defaultstate="collapsed" desc="Fields">
  private float[] samples = new float[65536];
  private float[][] matrix = new float[3][4];
  // </editor-fold>
  // <editor-fold defaultstate="collapsed" desc="Getters and Setters">
  public float[] getSamples() {
    return samples;
  }

  public float[][] getMatrix() {
    return matrix;
  }
  // </editor-fold>
}
