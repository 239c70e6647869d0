/*
 * Keeps a start and an end Color2 that are created once and never replaced, so the getters hand
 * out the live instances and the copy methods write into them through the given color's copyTo.
 */
package lib.common.geometry;

public class DualPointBuffer {
  private Color2 start = new Color2();
  private Color2 end = new Color2();

  public final Color2 getEnd() {
    return this.end;
  }

  public final Color2 getStart() {
    return this.start;
  }

  public final void copyEndTo(Color2 color) {
    color.copyTo(this.end);
  }

  public final void copyStartTo(Color2 color) {
    color.copyTo(this.start);
  }
}
