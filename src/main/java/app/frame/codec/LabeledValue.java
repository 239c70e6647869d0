/*
 * Carries a label, a timestamp and a flags value as plain fields, set and read through accessors;
 * only the label has no getter.
 */
package app.frame.codec;

public class LabeledValue {

  // <editor-fold defaultstate="collapsed" desc="Fields">
  private String label;
  /**
   * Stored as given, with no unit or range check.
   */
  private long timestamp;
  private int flags;
  // </editor-fold>
  // <editor-fold defaultstate="collapsed" desc="Getters and Setters">
  public long getTimestamp() {
    return timestamp;
  }

  public void setTimestamp(long timestamp) {
    this.timestamp = timestamp;
  }

  public void setLabel(String label) {
    this.label = label;
  }

  public int getFlags() {
    return flags;
  }

  public void setFlags(int flags) {
    this.flags = flags;
  }
  // </editor-fold>
}
