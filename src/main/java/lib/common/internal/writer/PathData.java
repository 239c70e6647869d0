package lib.common.internal.writer;

import app.dex.util.access.ValueBase;

/**
 * Value type with no fields of its own; ImageState holds an array of these.
 */
public class PathData extends ValueBase<PathData> {
  @Override
  public void accept(Object obj) {
    // No fields, so there is nothing to copy from obj.
  }

  @Override
  public Object get() {
    return new PathData();
  }
}
