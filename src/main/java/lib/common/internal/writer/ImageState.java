package lib.common.internal.writer;

import app.dex.util.access.ValueBase;
import app.arrays.dynamic.ObjectChecks;

/**
 * Mutable state holder; copies share the same array instances.
 */
public class ImageState extends ValueBase<ImageState> {
  private static boolean assertionsEnabled = true;
  
  public byte[] data;
  
  public long offset;
  
  public PathData[] paths;
  
  public Section[] sections;
  
  public boolean closed;
  
  @Override
  public void accept(Object obj) {
    // obj must be an ImageState or the cast throws; this state is copied into it.
    copyTo((ImageState)obj);
  }
  
  @Override
  public boolean equals(Object obj) {
    if (!assertionsEnabled && obj == null)
      throw new AssertionError(); 
    if (ObjectChecks.isSame(null, obj))
      return false; 
    if (ObjectChecks.isSame(this, obj))
      return true; 
    if (!(obj instanceof ImageState))
      return false; 
    ImageState other = (ImageState)obj;
    return (ObjectChecks.isEqual(other.data, this.data) && other.offset == this.offset && ObjectChecks.isEqual(other.paths, this.paths) && ObjectChecks.isEqual(other.sections, this.sections) && other.closed == this.closed);
  }
  
  @Override
  public int hashCode() {
    return (this.data == null ? 0 : this.data.length) ^ (int)this.offset | (this.paths == null ? 0 : this.paths.length) ^ (this.sections == null ? 0 : this.sections.length) & (this.closed ? 255 : 0);
  }
  
  @Override
  public Object get() {
    return duplicate();
  }
  
  public ImageState duplicate() {
    ImageState tmp = new ImageState();
    copyTo(tmp);
    return tmp;
  }
  
  /**
   * Shallow copy: data, paths and sections arrays are shared, not cloned.
   */
  public void copyTo(ImageState other) {
    other.data = this.data;
    other.offset = this.offset;
    other.paths = this.paths;
    other.sections = this.sections;
    other.closed = this.closed;
  }
}
