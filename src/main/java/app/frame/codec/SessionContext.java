package app.frame.codec;

public class SessionContext {

  // <editor-fold defaultstate="collapsed" desc="Fields">
  private FloatBuffers buffers = new FloatBuffers();
  private Scanner scanner;
  // </editor-fold>
  // <editor-fold defaultstate="collapsed" desc="Constructors">
  public SessionContext() {
    // Seeds only the first sample with -2.0f; the other 65535 entries stay 0.0f.
    buffers.getSamples()[0] = -2.0f;
    // Each context builds its own Scanner, so no two contexts share one.
    scanner = new Scanner();
  }

  // </editor-fold>
  // <editor-fold defaultstate="collapsed" desc="Getters and Setters">
  public Scanner getScanner() {
    return scanner;
  }

  public FloatBuffers getBuffers() {
    return buffers;
  }
  // </editor-fold>
}
